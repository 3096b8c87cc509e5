package com.privirel.zhengfeishop.bean;

/**
 * The plain {code, msg} reply; the login reply adds token, loginName and userId.
 */
public class LoginBean {
    private int code;
    private String msg;
    private String token;
    private String loginName;
    private int userId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getUserId() {
        return userId;
    }
}
