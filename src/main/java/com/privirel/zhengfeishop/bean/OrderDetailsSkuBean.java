/*
 * Holds a reply code and the sku rows of one goods, each with its id, sn, specs, picture, weight
 * and price.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * The skus of one goods; specs is a JSON array of SpecsBean as text.
 */
public class OrderDetailsSkuBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int skuId;
        private String sn;
        /**
         * specs stays unparsed text here; turning it into SpecsBean entries is left to the code
         * that reads this bean.
         */
        private String specs;
        private String thumbnail;
        /**
         * weight is text while price is a double, so an absent price reads 0.0 and an absent
         * weight reads null.
         */
        private String weight;
        private double price;

        public int getSkuId() {
            return skuId;
        }

        public String getSn() {
            return sn;
        }

        public String getSpecs() {
            return specs;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getWeight() {
            return weight;
        }

        public double getPrice() {
            return price;
        }
    }
}
