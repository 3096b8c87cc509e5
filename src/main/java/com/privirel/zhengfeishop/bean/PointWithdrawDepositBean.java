/*
 * Holds a reply code and one data object with two money figures stored as doubles.
 */
package com.privirel.zhengfeishop.bean;

/**
 * Withdrawal figures: canrebate can still be withdrawn, withdrawal has been withdrawn.
 */
public class PointWithdrawDepositBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both figures default to 0.0 when absent; as doubles they can show binary rounding, e.g. 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    public static class DataBean {
        private double canrebate;
        private double withdrawal;

        public double getCanrebate() {
            return canrebate;
        }

        public double getWithdrawal() {
            return withdrawal;
        }
    }
}
