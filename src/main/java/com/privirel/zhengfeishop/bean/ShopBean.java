/*
 * Holds one shop's profile as parsed from a reply: its id and name, the logo and banner image
 * texts, the contact phone and statement, an address in five parts from province down to street,
 * its map position and the follower count. Every field is private and has only a getter, with no
 * setter or constructor, so values are set by reflection from matching JSON keys. A key that is
 * absent leaves the Java default (0, 0.0 or null).
 */
package com.privirel.zhengfeishop.bean;

/**
 * A shop's details: the logged-in reply is this object itself, the guest reply wraps it in data
 * (ShopDataBean). shopCollect is the follower count.
 */
public class ShopBean {

    private int shopId;
    private String shopname;
    private String shopLogo;
    private String shopBanner;
    private String linkPhone;
    private String shopStatement;
    private String shopProvince;
    private String shopCity;
    private String shopCounty;
    private String shopTown;
    private String shopAdd;
    /**
     * Latitude and longitude are numbers; an absent key reads as 0.0.
     */
    private double shopLat;
    private double shopLng;
    private int shopCollect;

    public int getShopId() {
        return shopId;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopBanner() {
        return shopBanner;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getShopStatement() {
        return shopStatement;
    }

    public String getShopProvince() {
        return shopProvince;
    }

    public String getShopCity() {
        return shopCity;
    }

    public String getShopCounty() {
        return shopCounty;
    }

    public String getShopTown() {
        return shopTown;
    }

    public String getShopAdd() {
        return shopAdd;
    }

    public double getShopLat() {
        return shopLat;
    }

    public double getShopLng() {
        return shopLng;
    }

    public int getShopCollect() {
        return shopCollect;
    }
}
