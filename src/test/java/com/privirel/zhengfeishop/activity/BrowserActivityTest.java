/*
 * Checks that the in-app browser shows the title passed in its intent, loads the given address
 * into its WebView and closes on the back button. It also checks that an address given without a
 * scheme ends up loaded as the test server's full http address.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;

import org.junit.Test;

public class BrowserActivityTest extends AppTestBase {

    @Test
    public void showsTitleAndLoadsTheUrl() {
        String url = server.baseUrl() + "files/tourist/img/page.png";
        BrowserActivity browser = start(BrowserActivity.class,
                new Intent().putExtra(BrowserActivity.URL, url).putExtra(BrowserActivity.TITLE, "扫描结果"));
        assertEquals("扫描结果", ((TextView) browser.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.browser)).getLastLoadedUrl());
        click(browser, R.id.lin_return);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void anAddressWithoutSchemeLoadsTheOneThatAnswers() {
        String url = server.baseUrl() + "files/tourist/img/page.png";
        BrowserActivity browser = start(BrowserActivity.class,
                new Intent().putExtra(BrowserActivity.URL, url.substring("http://".length())));
        waitFor(() -> url.equals(shadowOf((WebView) browser.findViewById(R.id.browser)).getLastLoadedUrl()));
    }
}
