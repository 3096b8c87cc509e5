package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * One page of the user's orders. A row is one order of one seller; order_status is e.g.
 * WAIT_PAY, WAIT_COD (balance to pay), WAIT_SHIP, SHIPPED, WAIT_COMMENT or COMPLETE, and
 * order_status_text its display text.
 */
public class OrderListBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String sn;
        private String seller_name;
        private String order_status;
        private String order_status_text;
        private double order_price;
        private List<SkuListBean> sku_list;

        public String getSn() {
            return sn;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public double getOrder_price() {
            return order_price;
        }

        public List<SkuListBean> getSku_list() {
            return sku_list;
        }

        /**
         * category_name carries the sku's specs as a JSON array text (RefundParticularsBean).
         */
        public static class SkuListBean {
            private int goods_id;
            private int sku_id;
            private String name;
            private String goods_image;
            private String category_name;
            private double purchase_price;
            private int num;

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

            public String getCategory_name() {
                return category_name;
            }

            public double getPurchase_price() {
                return purchase_price;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
