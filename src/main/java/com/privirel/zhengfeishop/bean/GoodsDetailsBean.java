/*
 * Reply of one goods item: code, msg and a DataBean with the goods' name, prices, shop, pictures,
 * skus and parameter table. Goods-level prices are strings while a sku's price is a double, so
 * comparing them needs a parse on one side. Each sku carries its own enableQuantity, thumbnail and
 * weight.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods details reply. data keys are snake_case; inside goods_sku and es_shop_details they are
 * camelCase. market_enable 0 means off the shelf and business_status 2 a shop that has paused
 * business. A sku's specs and goodsSkuMemberGradeJson are JSON arrays as text (SpecsBean,
 * VipGradeGoodsBean).
 */
public class GoodsDetailsBean {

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
        private int goods_id;
        private String goods_name;
        /**
         * seller_id is text while goods_id is an int, so the two ids cannot be handled alike.
         */
        private String seller_id;
        private String seller_name;
        /**
         * price and mktprice stay text; any difference or discount must be computed after parsing
         * both.
         */
        private String price;
        private String mktprice;
        private String point;
        /**
         * grade is text, unlike the int comment_num beside it.
         */
        private String grade;
        private int comment_num;
        private int market_enable;
        /**
         * business_status is public and has no getter, so callers read the field itself. It is the
         * only DataBean field like this.
         */
        public int business_status;
        /**
         * buy_count is a primitive and reads 0 when unset.
         */
        private int buy_count;
        /**
         * false_buy_count is a boxed Integer, so it is null when the reply leaves it out, and
         * unboxing it then, for example by adding it to buy_count, throws NullPointerException.
         */
        private Integer false_buy_count;
        private String intro;
        private List<GalleryListBean> gallery_list;
        /**
         * One entry per sku. No field here marks a default sku, so a caller picks one itself.
         */
        private List<GoodsSkuBean> goods_sku;
        private EsShopDetailsBean es_shop_details;
        private List<ParamListBean> param_list;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getPrice() {
            return price;
        }

        public String getMktprice() {
            return mktprice;
        }

        public String getPoint() {
            return point;
        }

        public String getGrade() {
            return grade;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getMarket_enable() {
            return market_enable;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public Integer getFalse_buy_count() {
            return false_buy_count;
        }

        public String getIntro() {
            return intro;
        }

        public List<GalleryListBean> getGallery_list() {
            return gallery_list;
        }

        public List<GoodsSkuBean> getGoods_sku() {
            return goods_sku;
        }

        public EsShopDetailsBean getEs_shop_details() {
            return es_shop_details;
        }

        public List<ParamListBean> getParam_list() {
            return param_list;
        }

        /**
         * Each picture keeps only its original field.
         */
        public static class GalleryListBean {
            private String original;

            public String getOriginal() {
                return original;
            }
        }

        public static class GoodsSkuBean {
            /**
             * skuId is an int, while sn is a separate text code for the same sku.
             */
            private int skuId;
            private String sn;
            private String specs;
            private String thumbnail;
            private String weight;
            /**
             * A double holds binary fractions, so 0.1 + 0.2 gives 0.30000000000000004; format or
             * round the price before showing or comparing it.
             */
            private double price;
            /**
             * enableQuantity is an int and reads 0 when unset.
             */
            private int enableQuantity;
            private String goodsSkuMemberGradeJson;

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

            public int getEnableQuantity() {
                return enableQuantity;
            }

            public String getGoodsSkuMemberGradeJson() {
                return goodsSkuMemberGradeJson;
            }
        }

        public static class EsShopDetailsBean {
            private String shopname;
            private String shopLogo;
            /**
             * The shop's counts and rates all stay strings, so a caller must parse them before
             * doing any arithmetic or comparison.
             */
            private String goodsNum;
            private String shopCollect;
            private String shopCredit;
            private String shopPraiseRate;
            private String shopDesc;

            public String getShopname() {
                return shopname;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getShopCollect() {
                return shopCollect;
            }

            public String getShopCredit() {
                return shopCredit;
            }

            public String getShopPraiseRate() {
                return shopPraiseRate;
            }

            public String getShopDesc() {
                return shopDesc;
            }
        }

        /**
         * One goods parameter (name and value) of the parameter table.
         */
        public static class ParamListBean {
            private String param_name;
            private String param_value;

            public String getParam_name() {
                return param_name;
            }

            public String getParam_value() {
                return param_value;
            }
        }
    }
}
