/*
 * Reply with a status code, a message and one text value in data, read through getters.
 */
package com.privirel.zhengfeishop.bean;

public class UserPhoneBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
