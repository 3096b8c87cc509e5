package com.privirel.zhengfeishop.bean;

/**
 * The {code, msg} reply of buy-now. It extends AddToCartBean because a caller reads the buy reply
 * through an AddToCartBean cast.
 */
public class BuyBean extends AddToCartBean {
}
