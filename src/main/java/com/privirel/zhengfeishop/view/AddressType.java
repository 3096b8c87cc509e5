package com.privirel.zhengfeishop.view;

public enum AddressType {
    /**
     * 省份
     */
    PROVINCE,
    /**
     * 城市
     */
    CITY,
    /**
     * 区县
     */
    COUNTY,
    /**
     * 街道
     */
    STREET
}
