/*
 * Result holder whose data carries the shop name, logo and id plus three separate account name
 * strings; data is null until set.
 */
package com.privirel.zhengfeishop.bean;

public class GetShopAccount {

    public int code;
    public String msg;
    public GetShopAccountData data;

    public class GetShopAccountData {
        public String shopname;
        public String shopLogo;
        public int shopId;
        public String memberName;
        public String userName;
        public String loginName;
    }
}
