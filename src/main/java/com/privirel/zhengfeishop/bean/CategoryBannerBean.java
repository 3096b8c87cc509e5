/*
 * Holds three Strings, url, type and value, with no checks on any of them.
 */
package com.privirel.zhengfeishop.bean;

public class CategoryBannerBean {

    public String url;
    public String type;
    public String value;
}
