package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods of a subject or category, one page in rows.
 */
public class CategoryGoodsInfo {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean extends GoodsListInfoBean {
    }
}
