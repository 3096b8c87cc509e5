package com.privirel.zhengfeishop.bean;

/**
 * WeChat's reply to exchanging a sign-in code for an access token (keys as WeChat sends them).
 */
public class WXGetOpenIdBean {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
