/*
 * Holds the reply that lists the user's delivery addresses: code and msg report the result and
 * rows holds one RowsBean per address. Values are filled from the reply's keys, because there is
 * no setter or constructor, and are read only through getters. Each row keeps the region as id and
 * name pairs from province down to town, the street part in addr, the contact numbers in tel and
 * mobile, and the position as text in addressLat and addressLng.
 */
package com.privirel.zhengfeishop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses. A row is Serializable (passed in intents) and is also kept as
 * JSON under the "address" setting. defAddr is "1" for the default address; the region ids are
 * numeric strings.
 */
public class SiteListBean {

    private int code;
    private String msg;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Every field is a String, so serializing a row needs no other Serializable types.
     */
    public static class RowsBean implements Serializable {
        private String addrId;
        private String name;
        private String tel;
        private String mobile;
        private String provinceId;
        private String province;
        private String cityId;
        private String city;
        private String countyId;
        private String county;
        private String townId;
        private String town;
        private String addr;
        /**
         * This is text, so the default check is a string comparison with "1", not a numeric one.
         */
        private String defAddr;
        /**
         * Coordinates are kept as text and must be parsed before use as numbers, for example
         * "30.5" becomes 30.5.
         */
        private String addressLat;
        private String addressLng;

        public String getAddrId() {
            return addrId;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvince() {
            return province;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public String getCountyId() {
            return countyId;
        }

        public String getCounty() {
            return county;
        }

        public String getTownId() {
            return townId;
        }

        public String getTown() {
            return town;
        }

        public String getAddr() {
            return addr;
        }

        public String getDefAddr() {
            return defAddr;
        }

        public String getAddressLat() {
            return addressLat;
        }

        public String getAddressLng() {
            return addressLng;
        }
    }
}
