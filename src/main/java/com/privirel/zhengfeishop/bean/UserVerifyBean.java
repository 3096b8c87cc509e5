/*
 * Same shape as the phone reply: a status code, a message text and a single data string.
 */
package com.privirel.zhengfeishop.bean;

public class UserVerifyBean {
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
