package com.privirel.zhengfeishop.bean;

/**
 * One entry of a cart or order sku's specs JSON array.
 */
public class CarSpecificationBean {

    private String specName;
    private String specValue;

    public String getSpecName() {
        return specName;
    }

    public String getSpecValue() {
        return specValue;
    }
}
