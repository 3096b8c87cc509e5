/*
 * Serializable response from a member scan: a code, a msg and a DataBean holding the shop id and
 * name, the member name and the grade name.
 */
package com.privirel.zhengfeishop.bean;

import java.io.Serializable;

public class ScanVipBean implements Serializable {

    /**
     * code : 1
     * msg : 请求成功
     */

    public int code;
    public DataBean data;
    public String msg;

    /**
     * Non-static inner class, so serializing a DataBean also writes out the ScanVipBean that
     * encloses it.
     */
    public class DataBean implements Serializable {
        /**
         * ShopId : 2
         * ShopName : 技术测试
         * MemberGradeName : C三级
         */

        public long ShopId;
        public String ShopName;
        public String memberName;
        public String MemberGradeName;
    }
}
