package com.privirel.zhengfeishop.http.event;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The phone's screen size, read once from the first screen.
 */
public class PhoneDevice {
    public static int screenWidth;
    public static int screenHeight;

    public static void setDevice(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
