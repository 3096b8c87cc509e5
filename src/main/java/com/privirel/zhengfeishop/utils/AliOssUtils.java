package com.privirel.zhengfeishop.utils;

import android.content.Context;

/**
 * Uploads pictures to the shop's OSS bucket.
 */
public class AliOssUtils {
    private static AliOssUtils instance;
    private Context context;

    public static synchronized AliOssUtils getInstance() {
        if (instance == null) {
            instance = new AliOssUtils();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
