/*
 * Integer codes that mark which third-party account a login uses.
 */
package com.privirel.zhengfeishop.bean;

public class ThirdLoginType {
    //微信登陆
    public static final int WECHAT = 1;
    //阿里登陆
    public static final int ALi = 2;
}
