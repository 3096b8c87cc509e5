package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * A shop's goods under one tag (hot, new …), as goods rows.
 */
public class ShopGoodsBean {

    private int code;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean extends GoodsListInfoBean {
    }
}
