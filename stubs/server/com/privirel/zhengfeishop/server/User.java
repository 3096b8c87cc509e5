// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

/** A shop user, as in seed.json's "users". Third-party bindings are the two id fields (null = not bound). */
public class User {
    public int id;
    public String phone;
    public String nickname;
    /** The IM user name, answered as loginName. */
    public String loginName;
    public int shopId;
    /** MD5 of the password, 32 lower-case hex digits, as the app sends it. */
    public String password;
    /** The demo password in plain text (seed only, for people and tests). */
    public String passwordPlain;
    public String wechatUnionId;
    public String alipayUserId;
}
