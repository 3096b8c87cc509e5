/*
 * Reply whose goods arrive under data rather than rows; each DataBean adds nothing to
 * GoodsListInfoBean.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods of the full-discount promotion.
 */
public class DiscountBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GoodsListInfoBean {
    }
}
