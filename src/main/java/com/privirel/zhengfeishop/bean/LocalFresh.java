package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods of one category path, one page in rows.
 */
public class LocalFresh {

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
