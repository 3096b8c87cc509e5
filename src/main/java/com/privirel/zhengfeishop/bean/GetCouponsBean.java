package com.privirel.zhengfeishop.bean;

/**
 * Reply of claiming a coupon; data.receive tells whether the user now holds it.
 */
public class GetCouponsBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean receive;

        public boolean isReceive() {
            return receive;
        }
    }
}
