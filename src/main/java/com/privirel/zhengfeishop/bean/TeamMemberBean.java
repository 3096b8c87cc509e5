/*
 * Holds a team response: a code, a msg and a DataBean that pairs one CyxxBean record with a list
 * of GoodsFxBean goods entries. Every class is a holder of private fields whose getters and
 * setters store and return values unchanged, so nothing is checked or computed, and lists come
 * back without copying. Numeric fields use int or double where the sample shows plain numbers, and
 * String or Object elsewhere, so callers must know each field's type before doing arithmetic.
 * Unset int and double fields read 0, and object fields read null.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

public class TeamMemberBean {


    /**
     * code : 1
     * msg : 请求成功
     */

    private int code;
    private DataBean data;
    private String msg;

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

    public static class DataBean {

        /**
         * A single record, not a list, and null until set, so callers check it before reading its
         * fields.
         */
        private CyxxBean cyxx;
        /**
         * getGoodsFx returns this same list object, so a caller that edits it changes the bean's
         * list too.
         */
        private List<GoodsFxBean> goodsFx;

        public CyxxBean getCyxx() {
            return cyxx;
        }

        public void setCyxx(CyxxBean cyxx) {
            this.cyxx = cyxx;
        }

        public List<GoodsFxBean> getGoodsFx() {
            return goodsFx;
        }

        public void setGoodsFx(List<GoodsFxBean> goodsFx) {
            this.goodsFx = goodsFx;
        }

        /**
         * One record's counters and settings; the keys in the sample above map one to one onto
         * these fields, except name, which the sample does not list.
         */
        public static class CyxxBean {
            /**
             * id : 25
             * lv1_id : 1
             * lv2_id : 0
             * current_tpl_name : 默认分佣设置
             * current_tpl_id : 39
             * downline : 15
             * rebate_total : 147.886
             * url : https://branch.io/deep_view/
             * order_num : 485
             * turnover_price : 1959
             * item : null
             * create_time : 2019-08-08 12:30:59
             */

            private int id;
            /**
             * Both level ids are ints that read 0 when absent, and the sample's lv2_id is also 0,
             * so a 0 cannot tell an unset value from a real zero.
             */
            private int lv1_id;
            private int lv2_id;
            private String name;
            private String current_tpl_name;
            private int current_tpl_id;
            private int downline;
            /**
             * Text, so a fractional value like the sample's 147.886 keeps all three decimals
             * exactly; parse it before doing arithmetic.
             */
            private String rebate_total;
            private String url;
            private int order_num;
            /**
             * An int, so only whole numbers fit; the sample 1959 has no fraction, but a value such
             * as 19.5 cannot be stored here.
             */
            private int turnover_price;
            /**
             * The sample gives it as null, so it is typed Object and callers check its runtime
             * type before casting.
             */
            private Object item;
            /**
             * Date-time text in the sample's yyyy-MM-dd HH:mm:ss shape, kept unparsed; parse it
             * before comparing or sorting by time.
             */
            private String create_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getLv1_id() {
                return lv1_id;
            }

            public void setLv1_id(int lv1_id) {
                this.lv1_id = lv1_id;
            }

            public int getLv2_id() {
                return lv2_id;
            }

            public void setLv2_id(int lv2_id) {
                this.lv2_id = lv2_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCurrent_tpl_name() {
                return current_tpl_name;
            }

            public void setCurrent_tpl_name(String current_tpl_name) {
                this.current_tpl_name = current_tpl_name;
            }

            public int getCurrent_tpl_id() {
                return current_tpl_id;
            }

            public void setCurrent_tpl_id(int current_tpl_id) {
                this.current_tpl_id = current_tpl_id;
            }

            public int getDownline() {
                return downline;
            }

            public void setDownline(int downline) {
                this.downline = downline;
            }

            public String getRebate_total() {
                return rebate_total;
            }

            public void setRebate_total(String rebate_total) {
                this.rebate_total = rebate_total;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getOrder_num() {
                return order_num;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }

            public int getTurnover_price() {
                return turnover_price;
            }

            public void setTurnover_price(int turnover_price) {
                this.turnover_price = turnover_price;
            }

            public Object getItem() {
                return item;
            }

            public void setItem(Object item) {
                this.item = item;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }

        /**
         * One goods entry with seller, price, quantity, commission and order fields. Like
         * CyxxBean, it mixes int, double, String and Object types field by field, with getters and
         * setters that store values as given.
         */
        public static class GoodsFxBean {
            /**
             * seller_id : 1
             * seller_name : 平台自营
             * goods_id : 12
             * orderid : null
             * goods_weight : 0
             * original_price : 139
             * purchase_price : 139
             * num : 1
             * subtotal : 139
             * name : 测试商品3
             * spec_list : null
             * point : null
             * snapshot_id : null
             * service_status :
             * purchase_num : 957
             * actual_pay_total :
             * return_num : null
             * cat_id : 12
             * category_name : null
             * sku_id : 51
             * sku_sn : null
             * orderstatus_text : null
             * ordersn : null
             * commi_price : 0.01
             * money : 1.39
             * recomtime : 2019-08-08 12:30:59
             * single_list : null
             * group_list : []
             * promotion_tags : []
             * goods_operate_allowable_vo : null
             */

            private int seller_id;
            private String seller_name;
            private int goods_id;
            /**
             * Object because the sample shows null; the same holds for ordersn and
             * orderstatus_text further down.
             */
            private Object orderid;
            private String goods_weight;
            private String original_price;
            private String purchase_price;
            /**
             * An int, while subtotal is text; nothing here multiplies num by a price, so the
             * sample's num 1 and subtotal 139 are stored as given.
             */
            private int num;
            private String subtotal;
            private String name;
            /**
             * Has a getter and setter but no key in the sample, so it stays null unless set.
             */
            private String goods_image;
            private Object spec_list;
            private Object point;
            private Object snapshot_id;
            private String service_status;
            /**
             * An int, unlike the String purchase_num in ShoppingCarDataBean's SkuListBean.
             */
            private int purchase_num;
            private String actual_pay_total;
            private Object return_num;
            private int cat_id;
            private Object category_name;
            /**
             * An int here but a String in ShoppingCarDataBean's SkuListBean, so matching the two
             * needs a conversion such as Integer.parseInt or String.valueOf.
             */
            private int sku_id;
            private String sku_sn;
            private Object orderstatus_text;
            private Object ordersn;
            /**
             * A double, unlike the String money next to it; binary floating point cannot hold 0.01
             * exactly, so sums of many commi_price values can drift by tiny amounts.
             */
            private double commi_price;
            /**
             * Text such as the sample's 1.39; parsing it with BigDecimal keeps the cents exact.
             */
            private String money;
            /**
             * Date-time text in the same shape as CyxxBean.create_time.
             */
            private String recomtime;
            /**
             * Declared as List<?>, so the getters give elements back only as Object, and the
             * setters accept a list of any element type.
             */
            private List<?> single_list;
            private List<?> group_list;
            private List<?> promotion_tags;
            /**
             * Object because the sample shows null; callers check its runtime type before use.
             */
            private Object goods_operate_allowable_vo;

            public Object getOrderid() {
                return orderid;
            }

            public void setOrderid(Object orderid) {
                this.orderid = orderid;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public void setSeller_name(String seller_name) {
                this.seller_name = seller_name;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public int getSku_id() {
                return sku_id;
            }

            public void setSku_id(int sku_id) {
                this.sku_id = sku_id;
            }

            public String getSku_sn() {
                return sku_sn;
            }

            public void setSku_sn(String sku_sn) {
                this.sku_sn = sku_sn;
            }

            public int getCat_id() {
                return cat_id;
            }

            public void setCat_id(int cat_id) {
                this.cat_id = cat_id;
            }

            public Object getCategory_name() {
                return category_name;
            }

            public void setCategory_name(Object category_name) {
                this.category_name = category_name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getGoods_weight() {
                return goods_weight;
            }

            public void setGoods_weight(String goods_weight) {
                this.goods_weight = goods_weight;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getPurchase_price() {
                return purchase_price;
            }

            public void setPurchase_price(String purchase_price) {
                this.purchase_price = purchase_price;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public Object getSpec_list() {
                return spec_list;
            }

            public void setSpec_list(Object spec_list) {
                this.spec_list = spec_list;
            }

            public Object getPoint() {
                return point;
            }

            public void setPoint(Object point) {
                this.point = point;
            }

            public Object getSnapshot_id() {
                return snapshot_id;
            }

            public void setSnapshot_id(Object snapshot_id) {
                this.snapshot_id = snapshot_id;
            }

            public String getService_status() {
                return service_status;
            }

            public void setService_status(String service_status) {
                this.service_status = service_status;
            }

            public Object getGoods_operate_allowable_vo() {
                return goods_operate_allowable_vo;
            }

            public void setGoods_operate_allowable_vo(Object goods_operate_allowable_vo) {
                this.goods_operate_allowable_vo = goods_operate_allowable_vo;
            }

            public int getPurchase_num() {
                return purchase_num;
            }

            public void setPurchase_num(int purchase_num) {
                this.purchase_num = purchase_num;
            }

            public String getActual_pay_total() {
                return actual_pay_total;
            }

            public void setActual_pay_total(String actual_pay_total) {
                this.actual_pay_total = actual_pay_total;
            }

            public Object getReturn_num() {
                return return_num;
            }

            public void setReturn_num(Object return_num) {
                this.return_num = return_num;
            }

            public Object getOrderstatus_text() {
                return orderstatus_text;
            }

            public void setOrderstatus_text(Object orderstatus_text) {
                this.orderstatus_text = orderstatus_text;
            }

            public Object getOrdersn() {
                return ordersn;
            }

            public void setOrdersn(Object ordersn) {
                this.ordersn = ordersn;
            }

            public double getCommi_price() {
                return commi_price;
            }

            public void setCommi_price(double commi_price) {
                this.commi_price = commi_price;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getRecomtime() {
                return recomtime;
            }

            public void setRecomtime(String recomtime) {
                this.recomtime = recomtime;
            }

            public List<?> getSingle_list() {
                return single_list;
            }

            public void setSingle_list(List<?> single_list) {
                this.single_list = single_list;
            }

            public List<?> getGroup_list() {
                return group_list;
            }

            public void setGroup_list(List<?> group_list) {
                this.group_list = group_list;
            }

            public List<?> getPromotion_tags() {
                return promotion_tags;
            }

            public void setPromotion_tags(List<?> promotion_tags) {
                this.promotion_tags = promotion_tags;
            }
        }
    }
}
