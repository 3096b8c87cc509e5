/*
 * Records the cached user name and avatar path in the private "im_configs" preferences, each
 * setter writing its own key.
 */
package com.privirel.zhengfeishop.im.utils;

import android.content.Context;

import com.privirel.zhengfeishop.app.MyApp;

/**
 * What the IM keeps of the last user who was logged out.
 */
public class SharePreferenceManager {
    private static final String NAME = "im_configs";

    public static void setCachedUsername(String userName) {
        // apply() writes to disk in the background, so this call returns without waiting.
        MyApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("cached_username", userName).apply();
    }

    public static void setCachedAvatarPath(String path) {
        MyApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("cached_avatar_path", path).apply();
    }
}
