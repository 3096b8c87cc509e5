/*
 * Holds one page of shop search results: code and msg, the total and pages counts, and rows of
 * shops. Each shop has its location, rating text, distance and a list of goods with their prices
 * as text.
 */
package com.privirel.zhengfeishop.bean;

import java.util.ArrayList;

public class ShopSearchResult {

    public int code;
    public String msg;
    /**
     * memberId : 4
     * memberName :
     * shopId : 2
     * sellerId : null
     * sellerName : 这是商家账号
     * shopLogo : null
     * shopName : 技术测试
     * shopAdd : null
     * shopLng : 115.3
     * shopLat : 46.1
     * shopPraiseRate : null
     * distance : null
     * goodsList : []
     */
    public int total;
    public int pages;
    /**
     * ShopListBean and ShopGoodsBean are non-static inner classes, so each instance is tied to an
     * enclosing instance.
     */
    public ArrayList<ShopListBean> rows;

    public class ShopListBean {
        public int memberId;
        public String memberName;
        public String loginName;
        public int shopId;
        public String sellerId;
        public String sellerName;
        public String shopLogo;
        public String shopName;
        public String shopAdd;
        public double shopLng;
        public double shopLat;
        public String shopPraiseRate;
        /**
         * A boxed Float, so it stays null when no distance is set, while shopLng and shopLat read
         * 0.0.
         */
        public Float distance;
        public ArrayList<ShopGoodsBean> goodsList;

        public class ShopGoodsBean {
            public String big;
            public int categoryId;
            public String goodsId;
            public String goodsName;
            public String original;
            /**
             * Prices are text, so they must be parsed before any comparison or arithmetic.
             */
            public String price;
            public int sellerId;
            public String sellerName;
            public String small;
            public String thumbnail;
        }
    }

}
