/*
 * Checks that two pages place a title view below the status bar, using the bar height the app's
 * own ScreenUtil reports.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

import org.junit.Test;

public class StatusBarRoomTest extends AppTestBase {

    /** The title's top on screen lies at or below the bottom of the status-bar strip. */
    private static void assertBelowStrip(Activity activity, int titleId) {
        // Idling first lets layout finish, so on-screen positions are final.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        activity.findViewById(titleId).getLocationOnScreen(at);
        int strip = ScreenUtil.getStatusBarHeight(activity);
        // A zero bar height fails too, so a page cannot pass just because no bar was measured; the
        // message prints the title's top and the bar height.
        assertTrue(at[1] + " < " + strip, strip > 0 && at[1] >= strip);
    }

    @Test
    public void titlesLieBelowTheStrip() {
        assertBelowStrip(start(SiteMyActivity.class), R.id.tv_title_name);
        assertBelowStrip(start(SetMyActivity.class), R.id.back);
    }
}
