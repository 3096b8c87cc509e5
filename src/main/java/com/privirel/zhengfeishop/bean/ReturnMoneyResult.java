/*
 * Response holder whose data payload is a single String, next to an int code and a msg.
 */
package com.privirel.zhengfeishop.bean;

public class ReturnMoneyResult {
    public String msg;
    public int code;
    public String data;
}
