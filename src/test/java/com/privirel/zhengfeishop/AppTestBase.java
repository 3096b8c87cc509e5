/*
 * A shared base for Robolectric tests. Before each test it starts a fresh ShopServer, points the
 * app's API and upload endpoints at it and grants storage permissions; after each test it stops
 * the server. Helpers start activities through create, start and resume, click views, and pump the
 * main looper. Replies come back on other threads and reach the screens only when the looper runs.
 */
package com.privirel.zhengfeishop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.api.BaseApi;
import com.privirel.zhengfeishop.server.ShopServer;
import com.privirel.zhengfeishop.utils.AliOssUtils;
import com.privirel.zhengfeishop.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Each test talks to its own shop server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;

    @Before
    public void startServer() {
        server = new ShopServer();
        server.start(0);
        // Both endpoints are static fields, reassigned before every test so the app's requests go
        // to this test's server.
        BaseApi.BASE_API = server.baseUrl();
        AliOssUtils.ENDPOINT = server.baseUrl();
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // A 20 second limit, checked before each pass; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets other threads post their results before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Compares only with the latest toast, so the wait ends as soon as the newest toast has
        // this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seed user in on the server and stores the token as the login screen does. */
    protected String loginSeedUser() {
        String token;
        // Reads the server's state with the state object locked, as the tests do for their other
        // reads of it.
        synchronized (server.state()) {
            token = server.state().issueToken(server.state().userByPhone("13800000000"));
        }
        // Must run before the screen under test is started, so that screen finds the token when it
        // loads.
        SpUtils.getMinstance().putSp("token", token);
        return token;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns the next intent the activity asked to start, or null when it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idles once after the click so that work posted by the click handler runs; results from
        // other threads still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
