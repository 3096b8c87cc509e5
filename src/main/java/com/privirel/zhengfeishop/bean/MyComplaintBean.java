/*
 * Holds a reply code and the complaint rows; each row ties a complaint text and its status to an
 * order through orderSn.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * The user's complaints; status is PENDING, ACCEPTED, CANCELLED or COMPLETE.
 */
public class MyComplaintBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String orderSn;
        /**
         * status is a plain String, not an enum, so a value outside the four listed ones passes
         * through unchecked.
         */
        private String status;
        private String complaintText;

        public int getId() {
            return id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getStatus() {
            return status;
        }

        public String getComplaintText() {
            return complaintText;
        }
    }
}
