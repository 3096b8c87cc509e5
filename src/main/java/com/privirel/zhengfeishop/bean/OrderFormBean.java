package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * One page of the user's after-sales records. refund_type is the kind asked for ("仅退款",
 * "退货退款" or "换货"); refund_status is APPLY (waiting), PASS (approved), REFUSE (rejected),
 * SHIPPED (exchange sent back to the buyer, to be confirmed) or COMPLETED. A goods row's specJson
 * is a JSON array of RefundParticularsBean as text.
 */
public class OrderFormBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String refund_sn;
        private String order_sn;
        private String refund_type;
        private String refund_status;
        private double refund_price;
        private List<GoodsListBean> goods_list;

        public String getRefund_sn() {
            return refund_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public double getRefund_price() {
            return refund_price;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            private String goodsName;
            private String goodsImage;
            private String specJson;
            private double price;

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsImage() {
                return goodsImage;
            }

            public String getSpecJson() {
                return specJson;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
