package com.privirel.zhengfeishop.bean;

/**
 * Figures of the distribution centre: day, month and all are the commission earned today, this
 * month and in total, money what can be withdrawn; lv1 and lv2 count the first- and second-level
 * members (as text).
 */
public class PointMyShowBean {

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
        private String avatar;
        private String userName;
        private String loginName;
        private double day;
        private double month;
        private double all;
        private double money;
        private String lv1;
        private String lv2;

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginName() {
            return loginName;
        }

        public double getDay() {
            return day;
        }

        public double getMonth() {
            return month;
        }

        public double getAll() {
            return all;
        }

        public double getMoney() {
            return money;
        }

        public String getLv1() {
            return lv1;
        }

        public String getLv2() {
            return lv2;
        }
    }
}
