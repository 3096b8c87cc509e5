/*
 * Both public methods visit the internal cache folder and, when external storage is mounted, the
 * external one, recursing through subfolders; getFormatSize turns the byte total into text in
 * steps of 1024.
 */
package com.privirel.zhengfeishop.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clears the app's cache folders (internal, and external when mounted).
 */
public class CleanDataUtils {

    /** The total size of the cache folders, e.g. "0B", "12.50KB", "3.20MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        // A folder that is null, missing or unreadable adds 0 instead of failing.
        long size = getFolderSize(context.getCacheDir());
        if (externalMounted()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** Deletes everything inside the cache folders; the folders themselves stay. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null, and listFiles gives null for an unreadable folder;
        // both mean there is nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder is emptied before its own delete, since File.delete fails on a
                // non-empty folder; failed deletes are ignored.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 1536 bytes gives "1.50KB"; 3355443 bytes is 3276.8 KB, which is divided again
        // to give "3.20MB"; anything past TB stays in TB.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
