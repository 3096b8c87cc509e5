package com.privirel.zhengfeishop.bean;

/**
 * One entry of a sku's specs JSON array: {specId, specName, specValue, specImage}.
 */
public class SpecsBean {

    private String specName;
    private String specValue;
    private String specImage;

    public String getSpecName() {
        return specName;
    }

    public String getSpecValue() {
        return specValue;
    }

    public String getSpecImage() {
        return specImage;
    }

    @Override
    public String toString() {
        return specName + ":" + specValue;
    }
}
