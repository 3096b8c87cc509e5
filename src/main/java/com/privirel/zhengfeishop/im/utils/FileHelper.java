/*
 * Builds a user's avatar file path under StorageUtil's root folder.
 */
package com.privirel.zhengfeishop.im.utils;

public class FileHelper {

    public static String getUserAvatarPath(String userName) {
        return StorageUtil.getRootDir() + "/avatar/" + userName + ".png";
    }
}
