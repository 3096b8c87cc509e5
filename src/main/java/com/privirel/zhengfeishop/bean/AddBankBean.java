package com.privirel.zhengfeishop.bean;

/**
 * The bank a card number belongs to: banktype "DC" for a debit card, "CC" for a credit card.
 */
public class AddBankBean {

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
        private int id;
        private String bankname;
        private String banktype;

        public int getId() {
            return id;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBanktype() {
            return banktype;
        }
    }
}
