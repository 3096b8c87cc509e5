/*
 * Response holder whose rows field is a single ShopBindData object, not a list.
 */
package com.privirel.zhengfeishop.bean;

public class ShopBindResult {
    public int code;
    public String msg;
    public ShopBindData rows;

    public class ShopBindData {
        public String memberName;
        public String whether;
    }
}
