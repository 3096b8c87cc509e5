/*
 * Plain response holder with an int code and two separate texts, message and msg.
 */
package com.privirel.zhengfeishop.bean;

public class ReceiveResult {
    public String message;
    public int code;
    public String msg;
}
