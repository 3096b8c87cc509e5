package com.privirel.zhengfeishop.bean;

/**
 * WeChat's user info reply; only the unionid is used.
 */
public class WXInfoBean {

    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
