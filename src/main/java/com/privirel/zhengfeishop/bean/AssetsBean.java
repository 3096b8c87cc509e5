/*
 * Plain data holder for a response with msg, code and a list of DataBean records. Each record
 * holds order and member figures plus a list of OrderSkuListBean line items. Every field is
 * reached through a plain getter and setter that does no checks, copies or conversions. Fields mix
 * int, double, String and Object types, so similar figures can need different handling. Unset int
 * fields read 0 and unset object fields read null, so 0 cannot be told apart from a value that was
 * never set.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

public class AssetsBean {

    /**
     * msg and code are stored exactly as given; this class gives no meaning to any code value, and
     * code reads 0 if it is never set.
     */
    private String msg;
    private int code;
    /**
     * Null until setData is called, so callers that iterate over it must check for null first.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record in data. Its int ids and figures sit beside Object fields whose runtime type
     * depends on what was set into them.
     */
    public static class DataBean {

        /**
         * Fields typed Object, such as avatar, is_withdrawtext, member_id_lv2,
         * grade1_sellback_price and payMoney, accept any value including null. Check them with
         * instanceof before casting, because a wrong cast throws ClassCastException.
         */
        private Object avatar;
        private Object is_withdrawtext;
        /**
         * id, bill_id and buyer_member_id are primitive ints, so a record that never had them set
         * reads 0 rather than null.
         */
        private int id;
        private String order_sn;
        /**
         * grade1_rebate and grade2_rebate are whole numbers, so a fractional value would have to
         * be cut off before it could be stored here.
         */
        private int grade1_rebate;
        private int grade2_rebate;
        /**
         * member_id_lv1 is an int while member_id_lv2 is an Object, so code that handles both
         * levels cannot treat them the same way.
         */
        private int member_id_lv1;
        private Object member_id_lv2;
        /**
         * order_price is an int, commi_price a double and cashback a String, so combining them
         * needs a conversion for each. For example, cashback must go through Double.parseDouble
         * before it can be added to commi_price, and that call throws NumberFormatException on
         * non-numeric text.
         */
        private int order_price;
        private Object grade1_sellback_price;
        private int bill_id;
        private int buyer_member_id;
        private String buyer_member_name;
        /**
         * create_time is kept as a String, with no parsing or format check here.
         */
        private String create_time;
        /**
         * is_return is an int flag while is_withdraw is a String and is_withdrawtext an Object, so
         * each needs its own kind of comparison.
         */
        private int is_return;
        private String is_withdraw;
        private double commi_price;
        /**
         * orderstatus and orderstatustext are separate Strings; setting one does not update the
         * other.
         */
        private String orderstatus;
        private String orderstatustext;
        private Object payMoney;
        private String cashback;
        /**
         * Null until setOrderSkuList is called; getOrderSkuList hands back this same list object,
         * so its line items can be changed in place.
         */
        private List<OrderSkuListBean> orderSkuList;

        public Object getAvatar() {
            return avatar;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getGrade1_rebate() {
            return grade1_rebate;
        }

        public void setGrade1_rebate(int grade1_rebate) {
            this.grade1_rebate = grade1_rebate;
        }

        public int getGrade2_rebate() {
            return grade2_rebate;
        }

        public void setGrade2_rebate(int grade2_rebate) {
            this.grade2_rebate = grade2_rebate;
        }

        public int getMember_id_lv1() {
            return member_id_lv1;
        }

        public void setMember_id_lv1(int member_id_lv1) {
            this.member_id_lv1 = member_id_lv1;
        }

        public Object getMember_id_lv2() {
            return member_id_lv2;
        }

        public void setMember_id_lv2(Object member_id_lv2) {
            this.member_id_lv2 = member_id_lv2;
        }

        public int getOrder_price() {
            return order_price;
        }

        public void setOrder_price(int order_price) {
            this.order_price = order_price;
        }

        public Object getGrade1_sellback_price() {
            return grade1_sellback_price;
        }

        public void setGrade1_sellback_price(Object grade1_sellback_price) {
            this.grade1_sellback_price = grade1_sellback_price;
        }

        public int getBill_id() {
            return bill_id;
        }

        public void setBill_id(int bill_id) {
            this.bill_id = bill_id;
        }

        public int getBuyer_member_id() {
            return buyer_member_id;
        }

        public void setBuyer_member_id(int buyer_member_id) {
            this.buyer_member_id = buyer_member_id;
        }

        public String getBuyer_member_name() {
            return buyer_member_name;
        }

        public void setBuyer_member_name(String buyer_member_name) {
            this.buyer_member_name = buyer_member_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

        public String getIs_withdraw() {
            return is_withdraw;
        }

        public void setIs_withdraw(String is_withdraw) {
            this.is_withdraw = is_withdraw;
        }

        public Object getIs_withdrawtext() {
            return is_withdrawtext;
        }

        public void setIs_withdrawtext(Object is_withdrawtext) {
            this.is_withdrawtext = is_withdrawtext;
        }

        /**
         * Returns the double as stored. Sums of these values can pick up binary rounding, for
         * example 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double getCommi_price() {
            return commi_price;
        }

        public void setCommi_price(double commi_price) {
            this.commi_price = commi_price;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getOrderstatustext() {
            return orderstatustext;
        }

        public void setOrderstatustext(String orderstatustext) {
            this.orderstatustext = orderstatustext;
        }

        public Object getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(Object payMoney) {
            this.payMoney = payMoney;
        }

        public String getCashback() {
            return cashback;
        }

        public void setCashback(String cashback) {
            this.cashback = cashback;
        }

        public List<OrderSkuListBean> getOrderSkuList() {
            return orderSkuList;
        }

        public void setOrderSkuList(List<OrderSkuListBean> orderSkuList) {
            this.orderSkuList = orderSkuList;
        }

        /**
         * One line item of a record: ids and num are ints, prices and the weight are Strings, and
         * many other fields are Object.
         */
        public static class OrderSkuListBean {

            /**
             * orderid and ordersn are Object here, while DataBean keeps its own order_sn as a
             * String, so do not assume they hold the same type.
             */
            private Object orderid;
            private Object ordersn;
            /**
             * seller_id, goods_id, sku_id and cat_id read 0 when unset, while sku_sn, seller_name
             * and name read null.
             */
            private int seller_id;
            private String seller_name;
            private int goods_id;
            private int sku_id;
            private String sku_sn;
            private int cat_id;
            private Object category_name;
            /**
             * num is an int count but the prices are Strings, so a total such as num times
             * purchase_price needs the price parsed first. For example, 3 and "12.50" give 37.5.
             */
            private int num;
            private String goods_weight;
            /**
             * original_price, purchase_price, actual_pay_total, subtotal and goods_weight are
             * stored as text. This class does no parsing or range check, so a non-numeric value
             * fails only where a caller parses it.
             */
            private String original_price;
            private String purchase_price;
            private String actual_pay_total;
            private String subtotal;
            private String name;
            private String goods_image;
            /**
             * spec_list, point, snapshot_id, return_num, goods_operate_allowable_vo,
             * promotion_tags, purchase_num and orderstatus_text are Object, so whoever reads them
             * has to check their type.
             */
            private Object spec_list;
            private Object point;
            private Object snapshot_id;
            private String service_status;
            private Object return_num;
            private Object goods_operate_allowable_vo;
            private Object promotion_tags;
            private Object purchase_num;
            private Object orderstatus_text;
            /**
             * List<?> lets these fields take a list of any element type, but elements can be read
             * only as Object, and nothing except null can be added through these references.
             */
            private List<?> single_list;
            private List<?> group_list;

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

            public Object getPromotion_tags() {
                return promotion_tags;
            }

            public void setPromotion_tags(Object promotion_tags) {
                this.promotion_tags = promotion_tags;
            }

            public Object getPurchase_num() {
                return purchase_num;
            }

            public void setPurchase_num(Object purchase_num) {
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

            /**
             * Returns the stored list itself, or null if setSingle_list was never called.
             */
            public List<?> getSingle_list() {
                return single_list;
            }

            /**
             * Accepts a list of any element type, so the compiler cannot check what its elements
             * are.
             */
            public void setSingle_list(List<?> single_list) {
                this.single_list = single_list;
            }

            public List<?> getGroup_list() {
                return group_list;
            }

            public void setGroup_list(List<?> group_list) {
                this.group_list = group_list;
            }
        }
    }
}
