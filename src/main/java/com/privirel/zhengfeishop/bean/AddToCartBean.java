package com.privirel.zhengfeishop.bean;

/**
 * The {code, msg} reply of adding to the cart; msg carries the reason when it fails.
 */
public class AddToCartBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
