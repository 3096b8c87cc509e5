/*
 * Plain holder of two Strings, Skuid and Sku, whose getters and setters store and return them
 * unchanged.
 */
package com.privirel.zhengfeishop.bean;

public class SkuBean {
    private String Skuid;
    private String Sku;

    public String getSkuid() {
        return Skuid;
    }

    public void setSkuid(String skuid) {
        Skuid = skuid;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }
}
