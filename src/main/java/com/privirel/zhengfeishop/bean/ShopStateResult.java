/*
 * Holds the reply for a shop's business state; code has no getter, so callers can read only msg
 * and the status inside data.
 */
package com.privirel.zhengfeishop.bean;

/**
 * A shop's business state: data.businessStatus 0 open, 1 closed, 2 paused.
 */
public class ShopStateResult {

    private int code;
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int businessStatus;

        public int getBusinessStatus() {
            return businessStatus;
        }
    }
}
