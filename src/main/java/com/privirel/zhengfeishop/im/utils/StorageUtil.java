package com.privirel.zhengfeishop.im.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder the IM screens keep their files in: rootDir, or the app's files folder when null.
 */
public class StorageUtil {
    private static String rootDir;

    public static void init(Context context, String root) {
        rootDir = root != null ? root : context.getFilesDir().getAbsolutePath();
        new File(rootDir).mkdirs();
    }

    public static String getRootDir() {
        return rootDir;
    }
}
