/*
 * Plain status reply: a code and a msg, both read through getters.
 */
package com.privirel.zhengfeishop.bean;

public class DeleteMyShopBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
