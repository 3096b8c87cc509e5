package com.privirel.zhengfeishop.api;

/**
 * The shop server's address. DevelopActivity sets it; every request reads it when it is made.
 */
public class BaseApi {
    public static String BASE_API = "https://shop.example/";
}
