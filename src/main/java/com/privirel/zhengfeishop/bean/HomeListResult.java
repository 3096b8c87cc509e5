/*
 * Result holder for a list of HomeListData sections, each with its own fields and a goodsList of
 * HomeGoodsData items.
 */
package com.privirel.zhengfeishop.bean;

import java.util.ArrayList;

public class HomeListResult {

    public int code;
    public String msg;
    public ArrayList<HomeListData> data;


    /**
     * HomeListData and HomeGoodsData are non-static inner classes, so each HomeGoodsData needs an
     * enclosing HomeListData, which in turn needs a HomeListResult.
     */
    public class HomeListData {

        public String id;
        public String code;
        public String sort;
        public String name;
        public String category;
        public String icon;
        public String banner;
        public ArrayList<HomeGoodsData> goodsList;


        public class HomeGoodsData {
            public String goodsId;
            public String original;
            public String quantity;
            public String buyCount;
            public String goodsName;
            public String enableQuantity;
            /**
             * price, cost, mktprice and the count fields are Strings, so parse them before
             * comparing, because "100" sorts before "20" as text.
             */
            public String price;
            public String cost;
            public String grade;
            public String small;
            public String viewCount;
            public String mktprice;
            public String sellerId;
            public String sellerName;
            public String thumbnail;
            public String big;


        }
    }
}
