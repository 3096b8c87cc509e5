/*
 * Carries a refund response: msg and message texts, a code, and a DataBean with the refund's order
 * number, reason, account and bank details. Each method is a plain getter or setter with no
 * checks, so every unset field reads null. Unlike ReturnMoneyResult and the other holders with an
 * int code, this code is a String.
 */
package com.privirel.zhengfeishop.bean;

public class RefundBean {


    private String msg;
    /**
     * A String, so it reads null when unset, not 0; compare it with equals, because == on Strings
     * only checks that both are the same object.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Refund details; order_sn is text because an 18-digit number like the sample's is too large
     * for an int.
     */
    public static class DataBean {
        /**
         * order_sn : 201907019305203114
         * sku_id : null
         * return_num : null
         * refund_reason : 1
         * return_account : null
         * account_type : null
         * customer_remark : null
         * bank_name : null
         * bank_account_number : null
         * bank_account_name : null
         * bank_deposit_name : null
         * refund_sn : null
         * refuse_type : null
         */

        private String order_sn;
        /**
         * The sample gives these fields as null, so they are typed Object and accept any value;
         * callers must check the type before casting.
         */
        private Object sku_id;
        private Object return_num;
        /**
         * Text, although the sample value 1 looks numeric, so it has to be parsed before any
         * numeric comparison.
         */
        private String refund_reason;
        private Object return_account;
        private Object account_type;
        private Object customer_remark;
        /**
         * The four bank fields are independent setters, and nothing here checks that they are
         * filled in together.
         */
        private Object bank_name;
        private Object bank_account_number;
        private Object bank_account_name;
        private Object bank_deposit_name;
        private Object refund_sn;
        /**
         * A String, unlike the Object fields next to it, so only text or null can be stored.
         */
        private String refuse_type;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public Object getSku_id() {
            return sku_id;
        }

        public void setSku_id(Object sku_id) {
            this.sku_id = sku_id;
        }

        public Object getReturn_num() {
            return return_num;
        }

        public void setReturn_num(Object return_num) {
            this.return_num = return_num;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public Object getReturn_account() {
            return return_account;
        }

        public void setReturn_account(Object return_account) {
            this.return_account = return_account;
        }

        public Object getAccount_type() {
            return account_type;
        }

        public void setAccount_type(Object account_type) {
            this.account_type = account_type;
        }

        public Object getCustomer_remark() {
            return customer_remark;
        }

        public void setCustomer_remark(Object customer_remark) {
            this.customer_remark = customer_remark;
        }

        public Object getBank_name() {
            return bank_name;
        }

        public void setBank_name(Object bank_name) {
            this.bank_name = bank_name;
        }

        public Object getBank_account_number() {
            return bank_account_number;
        }

        public void setBank_account_number(Object bank_account_number) {
            this.bank_account_number = bank_account_number;
        }

        public Object getBank_account_name() {
            return bank_account_name;
        }

        public void setBank_account_name(Object bank_account_name) {
            this.bank_account_name = bank_account_name;
        }

        public Object getBank_deposit_name() {
            return bank_deposit_name;
        }

        public void setBank_deposit_name(Object bank_deposit_name) {
            this.bank_deposit_name = bank_deposit_name;
        }

        public Object getRefund_sn() {
            return refund_sn;
        }

        public void setRefund_sn(Object refund_sn) {
            this.refund_sn = refund_sn;
        }

        public String getRefuse_type() {
            return refuse_type;
        }

        public void setRefuse_type(String refuse_type) {
            this.refuse_type = refuse_type;
        }
    }
}
