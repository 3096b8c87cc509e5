/*
 * Reply of commission totals: a code and a DataBean with both totals as strings. Amounts reach the
 * caller as the server wrote them and must be parsed before any sum.
 */
package com.privirel.zhengfeishop.bean;

/**
 * Commission totals: yesbills settled, nobills not yet settled.
 */
public class CommissionBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String yesbills;
        private String nobills;

        public String getYesbills() {
            return yesbills;
        }

        public String getNobills() {
            return nobills;
        }
    }
}
