package com.privirel.zhengfeishop.bean;

/**
 * The user's bank card for withdrawals; bank_name is null while no card is bound. opening_num is
 * the card's last digits.
 */
public class BankCardMessageBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int bid;
        private String bank_name;
        private String banklogo;
        private String opening_num;

        public int getBid() {
            return bid;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBanklogo() {
            return banklogo;
        }

        public String getOpening_num() {
            return opening_num;
        }
    }
}
