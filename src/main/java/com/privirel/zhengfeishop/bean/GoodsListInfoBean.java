package com.privirel.zhengfeishop.bean;

/**
 * One goods row as the goods lists show it (search feed, subject rows, shop goods). goodsId is a
 * String because it travels as the "goodsId" String extra; memberPrice stays null for goods
 * without a member price, which hides the VIP row.
 */
public class GoodsListInfoBean {

    private String goodsId;
    private String goodsName;
    private String thumbnail;
    private String price;
    private String memberPrice;
    private String buyCount;
    private String sellerId;
    private String sellerName;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPrice() {
        return price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }
}
