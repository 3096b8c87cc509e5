package com.privirel.zhengfeishop.bean;

/**
 * Collection state and the reply of removing a collection. For the state, msg is "0" (not
 * collected) or "1" (collected).
 */
public class WhetherToCollect {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
