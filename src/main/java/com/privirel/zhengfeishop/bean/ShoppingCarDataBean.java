/*
 * Models a shopping cart response: a code and msg, then a DataBean holding one TotalPriceBean and
 * a list of CartListBean entries. Each CartListBean has a seller id and name, its own PriceBean,
 * coupons and SkuListBean lines. Prices, counts and flags are all kept as Strings, so callers
 * parse them before doing arithmetic and must allow for empty text, which the samples show for
 * several fields. The boolean fields IsSelect_shop and isSelect hold local selection state beside
 * the String checked fields, and setting one never changes the other. Only CartListBean offers a
 * public clone, and its copy is shallow.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

public class ShoppingCarDataBean implements Cloneable{


    /**
     * code : 1
     * msg : 您已进入 技术测试 的店铺
     */

    private String msg;
    private int code;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * totalPrice and each CartListBean.price are separate objects, and nothing here recomputes one
     * from the other, so editing a line's price leaves totalPrice as it was.
     */
    public static class DataBean {
        /**
         * totalPrice : {"discount_price":"","exchange_point":"","total_price":"7488.00","freight_price":"0.00","goods_price":"506.00","cash_back":"","is_free_freight":true,"coupon_price":""}
         */

        public TotalPriceBean totalPrice;
        /**
         * Null until set, so any loop over it has to check for null first.
         */
        public List<CartListBean> cartList;
    }

    /**
     * Has the same ten String fields as CartListBean.PriceBean but is a separate type, so values
     * have to be copied field by field between the two. It implements Cloneable without overriding
     * clone.
     */
    public static class TotalPriceBean implements Cloneable{

        /**
         * discount_price :
         * exchange_point :
         * total_price : 7488.00
         * freight_price : 0.00
         * goods_price : 506.00
         * cash_back :
         * is_free_freight : true
         * coupon_price :
         */

        public String discount_price;
        public String exchange_point;
        /**
         * Amounts are decimal text such as the sample's 7488.00; parsing with BigDecimal keeps the
         * two decimals exact, where float or double can round.
         */
        public String total_price;
        public String freight_price;
        /**
         * Held as text, so code has to compare it as a string such as "true" instead of reading it
         * as a boolean.
         */
        public String is_free_freight;
        public String goods_price;
        public String cash_back;
        public String coupon_price;
        public String original_price;
        public String full_minus;
    }

    /**
     * One cart group with its seller, price, coupons and SKU lines. It is the only class here that
     * overrides clone.
     */
    public static class CartListBean implements Cloneable{
        /**
         * seller_id : 2
         * cart_type : NORMAL
         * promotion_notice :
         * promotion_list :
         * seller_name : 技术测试
         * checked : true
         * shipping_type_id : 2
         * price : {"discount_price":"","exchange_point":"","total_price":"7288.00","freight_price":"0.00","goods_price":"506.00","cash_back":"","is_free_freight":true,"coupon_price":""}
         * cart_type : NORMAL
         * shipping_type_name : 点击配送方式
         * ship_template_child_map : {}
         * weight : 2.00
         */

        public String seller_id;
        public String cart_type;
        public String promotion_notice;
        public String promotion_list;
        public String seller_name;
        /**
         * Text flag, as in the sample's true; the boolean IsSelect_shop next to it is kept
         * separately.
         */
        public String checked;
        /**
         * Also read and written through getGoods and setGoods, which use a different name for the
         * same field.
         */
        public List<SkuListBean> sku_list;
        /**
         * This group's own price object, shared with any clone made by clone().
         */
        public PriceBean price;
        public String shipping_type_id;
        public String shipping_type_name;
        public Object ship_template_child_map;
        public String weight;
        public String invalid;
        public String gift_point;
        public int business_status;//营业状态 0营业 1不营业  2休息
        public List<SellerCouponBean.CouponBean> coupon_list;
        /**
         * Local selection flag that defaults to false; isSelect_shop and setSelect_shop only touch
         * this field, never checked.
         */
        private boolean IsSelect_shop;

        @Override
        public CartListBean clone() {
            CartListBean cartListBean=null;
            try {
                // super.clone copies the fields one level deep, so the copy shares sku_list, price
                // and coupon_list with the original, and a change to a SkuListBean through either
                // one shows in both.
                cartListBean = (CartListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Not reached in practice, because CartListBean implements Cloneable; if it were
                // reached, clone would return null.
                e.printStackTrace();
            }
            return cartListBean;
        }

        /**
         * Same effect as assigning checked directly; it does not pass the value on to the
         * SkuListBean lines.
         */
        public void setCartChecked(String checked) {
            this.checked = checked;
        }

        public List<SkuListBean> getGoods() {
            return sku_list;
        }

        public void setGoods(List<SkuListBean> sku_list) {
            this.sku_list = sku_list;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public boolean isSelect_shop() {
            return IsSelect_shop;
        }

        public void setSelect_shop(boolean select_shop) {
            IsSelect_shop = select_shop;
        }

        public static class PriceBean implements Cloneable{
            /**
             * discount_price :
             * exchange_point :
             * total_price : 7288.00
             * freight_price : 0.00
             * goods_price : 506.00
             * cash_back :
             * is_free_freight : true
             * coupon_price :
             */

            public String discount_price;
            public String exchange_point;
            public String total_price;
            public String freight_price;
            public String is_free_freight;
            public String goods_price;
            public String cash_back;
            public String coupon_price;
            public String original_price;
            public String full_minus;
        }

        /**
         * One SKU line in a cart group. Every value is text except the local isSelect flag and the
         * nested rule and promotion objects.
         */
        public static class SkuListBean implements Cloneable{
            /**
             * is_ship :
             * point :
             * goods_type : NORMAL
             * goods_image : /static/upload/拖把.png
             * error_message :
             * template_id : 2
             * goods_id : 8
             * enable_quantity : 70
             * is_free_freight : false
             * name : 拖把
             * invalid : false
             * num : 1
             * not_join_promotion :
             * service_status :
             * cat_id : 677
             * sku_id : 8
             * checked : true
             * sku_sn : SN20190523182646
             * purchase_num : 10
             * single_list : []
             * original_price : 4.98
             * goods_weight : 0.00
             * subtotal : 49.80
             * purchase_price : 4.98
             * last_modify :
             * seller_id : 2
             * snapshot_id :
             * rule : {"tag":"","freeShipping":"","tips":"","pointGift":"","usePoint":"","goodsGift":"","invalid":false,"couponGift":[],"target":"XZACT","reducedPrice":"","reducedTotalPrice":"","invalidReason":""}
             * spec_list : []
             */

            public String is_ship;
            public String point;
            public String goods_type;
            public String goods_image;
            public String error_message;
            public String template_id;
            public String goods_id;
            public String enable_quantity;
            public String is_free_freight;
            public String name;
            public String invalid;
            /**
             * Quantity as text, also set through setGoods_num; subtotal is not recomputed when it
             * changes, so a new total has to come from somewhere else.
             */
            public String num;
            public String not_join_promotion;
            public String service_status;
            public String cat_id;
            public String sku_id;
            public String checked;//被选中
            public String sku_sn;
            public String purchase_num;//库存
            public String original_price;//商品原价
            public String goods_weight;
            public String subtotal;
            public String purchase_price;//商品价格
            public String last_modify;
            public String seller_id;
            public String snapshot_id;
            public RuleBean rule;
            public String seller_name;
            public String spec_list;
            public List<SingleListBean> single_list;//活动

            /**
             * UI-side flag with no key in the sample; unlike checked it is a real boolean, and it
             * defaults to false.
             */
            private boolean isSelect;

            public void setGoods_num(String goods_num) {
                this.num = goods_num;
            }

            /**
             * Writes this line's checked field only; the checked field on the enclosing
             * CartListBean is left unchanged.
             */
            public void setGoods_checked(String goods_checked) {
                this.checked = goods_checked;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            /**
             * Promotion rule attached to one SKU line; all fields are plain text with no parsing
             * or checks.
             */
            public static class RuleBean implements Cloneable{
                /**
                 * tag :
                 * freeShipping :
                 * tips :
                 * pointGift :
                 * usePoint :
                 * goodsGift :
                 * invalid : false
                 * couponGift : []
                 * target : XZACT
                 * reducedPrice :
                 * reducedTotalPrice :
                 * invalidReason :
                 */

                public String tag;
                public String freeShipping;
                public String tips;
                public String pointGift;
                public String usePoint;
                public String goodsGift;
                public String invalid;
                public String target;
                public String reducedPrice;
                public String reducedTotalPrice;
                public String invalidReason;//失效原因
                public String useCoupon;//限制用券
                public String couponGift;//赠送优惠券
            }

            /**
             * One promotion the line can join; activity_id is text, and a 17-digit value like the
             * sample's would not fit in an int.
             */
            public static class SingleListBean implements Cloneable{
                /**
                 * activity_id : 60563208211234816
                 * end_time : 1606748400
                 * is_check : 0
                 * promotion_type : MULTI_BUY
                 * remian_quantity : 33
                 * start_time : 1591112400
                 * title :
                 */

                public String activity_id;
                /**
                 * The times are text, so compare them only after parsing: as strings, "10" sorts
                 * before "9".
                 */
                public String end_time;
                public String is_check;
                public String promotion_type;
                public String remian_quantity;
                public String start_time;
                public String title;
            }
        }
    }
}
