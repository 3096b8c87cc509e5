/*
 * Holds a reply code and the withdrawal rows; each row pairs the requested amount and its status
 * with the bank details in bankParamsVO.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Withdrawal records. status is APPLY, VIA_AUDITING (approved, being paid), FAIL_AUDITING
 * (rejected) or TRANSFER_ACCOUNTS (paid). applytime is the application time in seconds; apply_time,
 * inspect_time and transfer_time are the same steps as display text.
 */
public class PartDetailBean {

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
        private String apply_money;
        private String status;
        /**
         * applytime is an int, so multiply by 1000L, not 1000, to get milliseconds: 1600000000 ×
         * 1000 overflows int.
         */
        private int applytime;
        /**
         * apply_time is display text for the same step as applytime; neither is derived from the
         * other in this class.
         */
        private String apply_time;
        private String inspect_time;
        private String transfer_time;
        /**
         * bankParamsVO stays null when the reply has no bank object.
         */
        private BankParamsVOBean bankParamsVO;

        public int getId() {
            return id;
        }

        public String getApply_money() {
            return apply_money;
        }

        public String getStatus() {
            return status;
        }

        public int getApplytime() {
            return applytime;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getInspect_time() {
            return inspect_time;
        }

        public String getTransfer_time() {
            return transfer_time;
        }

        public BankParamsVOBean getBankParamsVO() {
            return bankParamsVO;
        }

        public static class BankParamsVOBean {
            private String bank_name;
            private String opening_num;

            public String getBank_name() {
                return bank_name;
            }

            public String getOpening_num() {
                return opening_num;
            }
        }
    }
}
