/*
 * Reply for one order: a code and a DataBean whose orderSkuList holds the order's goods lines.
 * Each line gives sku_id, name, image and specs_string. The specs stay undecoded text until a
 * caller parses them.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * One order's goods, looked up by order sn (for writing reviews).
 */
public class GetOrdersDetailsBySnBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderSkuListBean> orderSkuList;

        public List<OrderSkuListBean> getOrderSkuList() {
            return orderSkuList;
        }

        /**
         * specs_string is a JSON array of SpecsBean as text.
         */
        public static class OrderSkuListBean {
            /**
             * sku_id is an int, so it reads 0 when unset and cannot tell a missing id from a real
             * 0.
             */
            private int sku_id;
            private String name;
            private String goods_image;
            private String specs_string;

            public int getSku_id() {
                return sku_id;
            }

            public String getName() {
                return name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getSpecs_string() {
                return specs_string;
            }
        }
    }
}
