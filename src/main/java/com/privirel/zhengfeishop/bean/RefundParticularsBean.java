package com.privirel.zhengfeishop.bean;

/**
 * One entry of an order or refund goods' spec JSON array.
 */
public class RefundParticularsBean {

    private String specName;
    private String specValue;

    public String getSpecName() {
        return specName;
    }

    public String getSpecValue() {
        return specValue;
    }

    @Override
    public String toString() {
        return specName + ":" + specValue;
    }
}
