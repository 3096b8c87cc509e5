package com.privirel.zhengfeishop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its delivery address, money and goods. data travels in intents, so it and its
 * goods rows are Serializable. orderStatus is the stored state: CONFIRM (to pay), PAID_OFF,
 * SHIPPED, ROG (received), COMPLETE or CANCELLED; money values are texts like "68.00"; a goods
 * row's exchange is its exchange state as text ("未申请", "申请被驳回", …).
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
        private String orderSn;
        private String tradeSn;
        private String sellerId;
        private String sellerName;
        private String memberId;
        private String orderStatus;
        private String orderStatusText;
        private String afterSale;
        private String createTime;
        private String goodsPrice;
        private String shippingPrice;
        private String orderPrice;
        private String paidMoney;
        private String needPayMoney;
        public String addressId;
        private String shipName;
        private String shipTel;
        private String shipProvince;
        private String shipCity;
        private String shipCounty;
        private String shipTown;
        private String shipAddr;
        private List<OrderSkuListBean> orderSkuList;

        public String getOrderSn() {
            return orderSn;
        }

        public String getTradeSn() {
            return tradeSn;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        /** The latest refund or return of the order as text ("仅退款 待审核"), or null. */
        public String getAfterSale() {
            return afterSale;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        /** What has been paid, the most a refund can give back. */
        public String getPaidMoney() {
            return paidMoney;
        }

        /** The balance still to pay ("0.00" when none). */
        public String getNeedPayMoney() {
            return needPayMoney;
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
