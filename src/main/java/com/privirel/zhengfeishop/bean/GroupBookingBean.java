/*
 * Holds a reply code and a list of group-buy rows; no field has a setter, so values are only read
 * once filled.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * The group-buy goods on offer.
 */
public class GroupBookingBean {
    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Ids are kept as text, and a price the reply omits stays 0.0, so 0 does not tell a free item
     * from a missing price.
     */
    public static class RowsBean {
        private String goodsId;
        private String goodsName;
        private double price;
        private String activityId;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public String getActivityId() {
            return activityId;
        }
    }
}
