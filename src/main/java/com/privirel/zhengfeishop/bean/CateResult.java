/*
 * Result holder with a code, a message and one CateData whose banner and category are plain
 * Strings.
 */
package com.privirel.zhengfeishop.bean;

public class CateResult {

    public int code;
    public String msg;

    public CateData data;

    public class CateData {
        public String banner;
        public String category;
    }

}
