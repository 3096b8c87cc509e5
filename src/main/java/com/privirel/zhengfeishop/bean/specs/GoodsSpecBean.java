/*
 * One selectable spec value, paired with the id of its spec.
 */
package com.privirel.zhengfeishop.bean.specs;

public class GoodsSpecBean {

    public String specValue;
    public int specId;

    public GoodsSpecBean(String specValue, int specId) {
        this.specValue = specValue;
        this.specId = specId;
    }
}
