package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods search reply: one page of goods in data, the total hit count in data_total and the
 * requested page size in page_size.
 */
public class GoodsListBean {

    private int data_total;
    private int page_size;
    private List<DataBean> data;

    public int getData_total() {
        return data_total;
    }

    public int getPage_size() {
        return page_size;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GoodsListInfoBean {
    }
}
