/*
 * Holds the reply for one commission order: a status code and a DataBean with the order's sn,
 * status text, amounts, times, refund reason and sku lines. Values are kept exactly as they
 * arrive. Nothing here parses the price or time strings, so a caller that adds amounts or compares
 * times must parse them first.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * One commission order in detail; the amounts and times are display text.
 */
public class AssetsDetailsBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ordersn;
        private String orderStatusText;
        private String orderPrice;
        private String commiPrice;
        private String paymentTime;
        private String billsTime;
        /**
         * refundReason is plain text, and no other DataBean field marks a refund, so callers can
         * only judge from its content.
         */
        private String refundReason;
        private List<OrderSkuListBean> orderSkuList;

        public String getOrdersn() {
            return ordersn;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getCommiPrice() {
            return commiPrice;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getBillsTime() {
            return billsTime;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public List<OrderSkuListBean> getOrderSkuList() {
            return orderSkuList;
        }

        /**
         * One sku line of the order: seller, goods name and image, original price as text, and the
         * count bought.
         */
        public static class OrderSkuListBean {
            private String seller_name;
            private String name;
            private String goods_image;
            private String original_price;
            /**
             * num is the only number in a line; as an int it reads 0 when left unset.
             */
            private int num;

            public String getSeller_name() {
                return seller_name;
            }

            public String getName() {
                return name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
