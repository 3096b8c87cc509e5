package com.privirel.zhengfeishop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its delivery address and goods. data travels in intents, so it and its goods
 * rows are Serializable. orderStatus is e.g. WAIT_PAY, WAIT_SHIP, SHIPPED, ROG (received) or
 * COMPLETE; a goods row's exchange is its exchange state as text ("未申请", "申请被驳回", …).
 */
public class OrderDetailsBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String orderStatus;
        public String addressId;
        private String shipName;
        private String shipTel;
        private String shipProvince;
        private String shipCity;
        private String shipCounty;
        private String shipTown;
        private String shipAddr;
        private List<OrderSkuListBean> orderSkuList;

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getShipName() {
            return shipName;
        }

        public String getShipTel() {
            return shipTel;
        }

        public String getShipProvince() {
            return shipProvince;
        }

        public String getShipCity() {
            return shipCity;
        }

        public String getShipCounty() {
            return shipCounty;
        }

        public String getShipTown() {
            return shipTown;
        }

        public String getShipAddr() {
            return shipAddr;
        }

        public List<OrderSkuListBean> getOrderSkuList() {
            return orderSkuList;
        }

        /**
         * specs_string is a JSON array of CarSpecificationBean as text.
         */
        public static class OrderSkuListBean implements Serializable {
            private int goods_id;
            private int sku_id;
            private String name;
            private String goods_image;
            private String specs_string;
            private String purchase_price;
            private int num;
            private String exchange;

            public int getGoods_id() {
                return goods_id;
            }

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

            public String getPurchase_price() {
                return purchase_price;
            }

            public int getNum() {
                return num;
            }

            public String getExchange() {
                return exchange;
            }
        }
    }
}
