/*
 * Response holder whose data is ShopData, an inner subclass that adds nothing to ShopBean.
 */
package com.privirel.zhengfeishop.bean;

public class ShopDataBean {

    public int code;
    public String msg;
    public ShopData data;

    public class ShopData extends ShopBean {

    }
}
