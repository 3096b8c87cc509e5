/*
 * Login response holding a code, a msg and ThirdLoginData with the user id, login name, shop id,
 * token and a long expire value.
 */
package com.privirel.zhengfeishop.bean;

public class ThirdLoginResult {
    public int code;
    public String msg;
    public ThirdLoginData data;

    public class ThirdLoginData {
        public int userId;
        public String loginName;
        public int shopId;
        public String token;
        public long expire;
    }

}
