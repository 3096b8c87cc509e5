package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods that pay a rebate: goodsprice is the goods price and goodsmake the rebate earned on one
 * sale.
 */
public class IncomeShopBean {

    private int code;
    private String msg;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String goodsurl;
        private String goodsname;
        private double goodsprice;
        private double goodsmake;

        public String getGoodsurl() {
            return goodsurl;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public double getGoodsprice() {
            return goodsprice;
        }

        public double getGoodsmake() {
            return goodsmake;
        }
    }
}
