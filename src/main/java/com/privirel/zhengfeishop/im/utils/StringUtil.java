/*
 * Helpers for blank checks, distance labels and masking the middle of a name.
 */
package com.privirel.zhengfeishop.im.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty too.
        return s == null || s.trim().length() == 0;
    }

    /**
     * A distance in metres as "850m" or, from 1 km, "1.2km".
     */
    public static String getDistance(float meters) {
        if (meters < 1000) {
            // The cast truncates, so 999.9 gives "999m".
            return (int) meters + "m";
        }
        return String.format(java.util.Locale.CHINA, "%.1fkm", meters / 1000);
    }

    /**
     * The name with its middle hidden: "张三丰" → "张*丰", "13800000000" → "138*****000".
     */
    public static String getUserNameEncrypt(String name) {
        if (isEmpty(name) || name.length() < 2) {
            return name;
        }
        // Over six characters keep three at each end, otherwise one: "abcdefg" becomes "abc*efg".
        int keep = name.length() > 6 ? 3 : 1;
        if (name.length() == 2) {
            // Two characters have no middle, so "ab" gives "a*".
            return name.charAt(0) + "*";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, keep));
        for (int i = keep; i < name.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(name.substring(name.length() - keep)).toString();
    }
}
