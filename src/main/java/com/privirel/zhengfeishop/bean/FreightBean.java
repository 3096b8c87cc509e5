/*
 * Result holder with a code, a message and a freight amount stored as a double.
 */
package com.privirel.zhengfeishop.bean;

public class FreightBean {

    public int code;
    public double freight;
    public String msg;
}
