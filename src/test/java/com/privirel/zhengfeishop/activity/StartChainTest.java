/*
 * Covers the launch flow: the splash screen's route, chosen by stored guidance and login values,
 * and its skip button. It also covers the guide pages with their privacy dialog, the policy page,
 * and the relogin dialog the main page shows when an IM login-state event arrives. Stored values
 * go through SpUtils and carry over between splash runs within one test, so later steps add to
 * what earlier ones wrote.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

public class StartChainTest extends AppTestBase {

    /**
     * Starts a fresh splash and advances the main looper four seconds so its delayed route runs.
     * The splash must have finished, and the intent it started is returned.
     */
    private Intent splashTarget() {
        BootPageActivity boot = start(BootPageActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(boot.isFinishing());
        return nextStarted(boot);
    }

    @Test
    public void splashRoutesByGuidanceAndToken() {
        // Nothing is stored yet, so the splash goes to the guide.
        assertEquals(GuidePageActivity.class.getName(), splashTarget().getComponent().getClassName());

        SpUtils.getMinstance().putSp("guidance", "1");
        // Guidance is set but there is no token, so the splash goes to login.
        assertEquals(LoginActivity.class.getName(), splashTarget().getComponent().getClassName());

        SpUtils.getMinstance().putSp("token", "t");
        SpUtils.getMinstance().putSp("login_user_name", "13800000000");
        // With a token and a user name the splash goes to the main page; idling afterwards lets
        // the IM login callback mark it as succeeded.
        assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginUserManager.getInstance().isLoginImSuccess());
    }

    @Test
    public void skipGoesAtOnce() {
        BootPageActivity boot = start(BootPageActivity.class);
        click(boot, R.id.skip_page);
        assertEquals(GuidePageActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
    }

    @Test
    public void guideAgreeThenExperienceOpensLogin() {
        GuidePageActivity guide = start(GuidePageActivity.class);
        Dialog privacy = ShadowAlertDialog.getLatestDialog();
        // The privacy dialog is up as soon as the guide starts, and agreeing dismisses it.
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_agree).performClick();
        assertFalse(privacy.isShowing());

        View experience = guide.findViewById(R.id.experience_text);
        assertEquals(View.GONE, experience.getVisibility());
        ((ViewPager) guide.findViewById(R.id.page_guide)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, experience.getVisibility());
        // Entering stores guidance "1", which the splash test shows makes later launches go to
        // login instead of the guide, and opens login.
        experience.performClick();
        assertEquals("1", SpUtils.getMinstance().getSp("guidance"));
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void guideDisagreeCloses() {
        GuidePageActivity guide = start(GuidePageActivity.class);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void policyPageShowsTitleAndArticle() {
        PolicyActivity policy = start(PolicyActivity.class,
                new Intent().putExtra("whichHtml", "protity"));
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) policy.findViewById(R.id.web_policy));
        // The whichHtml value protity selects the privacy-policy title and the article URL loaded
        // into the WebView.
        assertEquals("https://shop.example/system/article/h5/124/0", web.getLastLoadedUrl());
    }

    @Test
    public void reloginDialogKeepsGuidanceAndArea() {
        SpUtils sp = SpUtils.getMinstance();
        sp.putSp("token", "t");
        sp.putSp("localName", "北京市");
        sp.putInt("location", 110000);
        MainActivity main = start(MainActivity.class);
        // A login-state change event built with a null argument is posted through the IM event
        // bus. Idling delivers it to the main page, which shows the relogin dialog.
        cn.jpush.im.android.api.EventPoster.post(new LoginStateChangeEvent(null));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.jmui_commit_btn).performClick();
        // Committing clears the token to an empty string but leaves the stored area values, and
        // guidance reads "1" though this test never wrote it. The main page then finishes and
        // login starts.
        assertEquals("", sp.getSp("token"));
        assertEquals("1", sp.getSp("guidance"));
        assertEquals("北京市", sp.getSp("localName"));
        assertEquals(110000, sp.getInt("location"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
