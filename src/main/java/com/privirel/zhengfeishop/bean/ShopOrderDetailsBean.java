package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * The checked cart items prepared for an order, grouped by seller, with the order totals. Amounts
 * are numbers except price.pack_price, which is text ("" or "0.00" when there is none).
 */
public class ShopOrderDetailsBean {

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

    public static class DataBean {
        private List<CartListBean> cartList;
        private TotalPriceBean totalPrice;

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public TotalPriceBean getTotalPrice() {
            return totalPrice;
        }

        /**
         * cash_on_delivery is 1 when the buyer chose to pay on delivery for this seller, and
         * open_cash_on_delivery 1 when the seller offers it.
         */
        public static class CartListBean {
            private int seller_id;
            private String seller_name;
            public Integer cash_on_delivery;
            private Integer open_cash_on_delivery;
            private PriceBean price;
            private List<SkuListBean> sku_list;
            private List<CouponListBean> coupon_list;

            public int getSeller_id() {
                return seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public Integer getOpen_cash_on_delivery() {
                return open_cash_on_delivery;
            }

            public PriceBean getPrice() {
                return price;
            }

            public List<SkuListBean> getSku_list() {
                return sku_list;
            }

            public List<CouponListBean> getCoupon_list() {
                return coupon_list;
            }

            /**
             * pay_ratio is the share paid in advance on delivery orders (0.3 = 30%).
             */
            public static class PriceBean {
                private double goods_price;
                private double freight_price;
                private String pack_price;
                private double pay_ratio;

                public double getGoods_price() {
                    return goods_price;
                }

                public double getFreight_price() {
                    return freight_price;
                }

                public String getPack_price() {
                    return pack_price;
                }

                public double getPay_ratio() {
                    return pay_ratio;
                }
            }

            /**
             * specs is a JSON array of CarSpecificationBean as text; is_ship is 1 when the chosen
             * address can be delivered to.
             */
            public static class SkuListBean {
                private String goods_image;
                private String name;
                private String specs;
                private double purchase_price;
                private int num;
                private int is_ship;

                public String getGoods_image() {
                    return goods_image;
                }

                public String getName() {
                    return name;
                }

                public String getSpecs() {
                    return specs;
                }

                public double getPurchase_price() {
                    return purchase_price;
                }

                public int getNum() {
                    return num;
                }

                public int getIs_ship() {
                    return is_ship;
                }
            }

            /**
             * A coupon the buyer holds for this seller: enable "1" when usable on this order,
             * selected "1" when applied. select is the screen's own choice and is not sent.
             */
            public static class CouponListBean {
                public String enable;
                public String selected;
                public String seller_id;
                public String member_coupon_id;
                public String amount;
                private boolean select;

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }

        public static class TotalPriceBean {
            private double total_price;
            private double goods_price;
            private Double pack_price;

            public double getTotal_price() {
                return total_price;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public Double getPack_price() {
                return pack_price;
            }
        }
    }
}
