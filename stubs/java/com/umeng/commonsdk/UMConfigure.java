// Stand-in for the Umeng common SDK configuration: init is only recorded in CALLS, nothing is set up.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMConfigure {

    /** Recorded calls, e.g. "init(appKey, channel, 1, pushSecret)". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        CALLS.add("init(" + appKey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
    }
}
