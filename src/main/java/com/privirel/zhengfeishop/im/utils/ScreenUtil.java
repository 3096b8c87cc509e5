package com.privirel.zhengfeishop.im.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.privirel.zhengfeishop.app.MyApp;

/**
 * Screen sizes and unit conversion from the application's display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return MyApp.getContext() != null ? MyApp.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, rounded: dip2px(15) is 45 at density 3. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    /** Dialogs take 85% of the screen width. */
    public static int getDialogWidth() {
        return (int) (metrics().widthPixels * 0.85f);
    }

    /** Height of the status bar from the framework dimension, 0 if it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
