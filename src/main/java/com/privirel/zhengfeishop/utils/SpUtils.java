/*
 * Wraps the private SharedPreferences file "shop_sp" behind a lazily created singleton. Each call
 * looks the file up again through the application context. Writes use apply, which saves to disk
 * asynchronously, while later reads see the new value at once.
 */
package com.privirel.zhengfeishop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privirel.zhengfeishop.app.MyApp;

/**
 * The app's one key-value store. A missing String reads "", a missing int -1.
 */
public class SpUtils {
    private static SpUtils minstance;

    /**
     * Synchronized so that two threads racing here cannot create two instances.
     */
    public static synchronized SpUtils getMinstance() {
        if (minstance == null) {
            minstance = new SpUtils();
        }
        return minstance;
    }

    private SharedPreferences sp() {
        return MyApp.getContext().getSharedPreferences("shop_sp", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads "", so a stored empty string and an absent key look the same.
     */
    public String getSp(String key) {
        return sp().getString(key, "");
    }

    public void putSp(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp().getInt(key, -1);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads false.
     */
    public boolean getboolen(String key) {
        return sp().getBoolean(key, false);
    }

    public void setboolen(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in this file.
     */
    public void clear() {
        sp().edit().clear().apply();
    }
}
