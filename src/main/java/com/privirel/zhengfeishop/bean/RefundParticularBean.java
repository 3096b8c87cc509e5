/*
 * Holds a reply code and data, which wraps refund, which holds goods_list; a goods row is reached
 * through getData().getRefund().getGoods_list(), and any level can be null.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * One after-sales record in detail: data.refund with its goods rows (specJson is a JSON array of
 * RefundParticularsBean as text).
 */
public class RefundParticularBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RefundBean refund;

        public RefundBean getRefund() {
            return refund;
        }

        public static class RefundBean {
            private List<GoodsListBean> goods_list;

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean {
                /**
                 * goodsId is an int here, while the goods lists keep goodsId as a String, so use
                 * String.valueOf where a String is needed.
                 */
                private int goodsId;
                private String goodsName;
                private String goodsImage;
                /**
                 * specJson stays text; each parsed RefundParticularsBean entry prints as
                 * "specName:specValue".
                 */
                private String specJson;
                /**
                 * price is a double and reads 0.0 when absent.
                 */
                private double price;

                public int getGoodsId() {
                    return goodsId;
                }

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
}
