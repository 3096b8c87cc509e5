// Stand-in for the Umeng analytics agent: each call is only recorded in CALLS, nothing is reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Recorded calls, e.g. "onResume(MainActivity)" or "setPageCollectionMode(MANUAL)". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public enum PageMode {
        AUTO, MANUAL
    }

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        CALLS.add("onResume(" + name(context) + ")");
    }

    public static void onPause(Context context) {
        CALLS.add("onPause(" + name(context) + ")");
    }

    public static void setPageCollectionMode(PageMode mode) {
        CALLS.add("setPageCollectionMode(" + mode + ")");
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
