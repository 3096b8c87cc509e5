/*
 * dp goes through ScreenUtil, sp through the context's own metrics.
 */
package com.privirel.zhengfeishop.utils;

import android.content.Context;

import com.privirel.zhengfeishop.im.utils.ScreenUtil;

/**
 * dp and sp to pixels, rounded.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Uses the application's metrics via ScreenUtil, not the context's.
        return ScreenUtil.dip2px(dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity follows the user's font size setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
