// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.privirel.zhengfeishop.server.Views.*;

/**
 * An order's detail, after-sales requests (refund only, return and refund, exchange of one sku), the
 * logistics of an order or of an exchange sent back, and the buyer's complaints.
 */
final class AfterSalesRoutes {
    /** The message the app rewrites into "please wait" when a request of that kind is already open. */
    static final String ALREADY_APPLIED = "运行时异常:您已经申请过了";
    static final String REFUND = "仅退款", RETURN = "退货退款", EXCHANGE = "换货";
    /** An after-sales state as the order detail tells it, and as its exchange button reads it. */
    static final Map<String, String> STATE_TEXT = new HashMap<>(), EXCHANGE_TEXT = new HashMap<>();

    static {
        String[] t = {"APPLY", "待审核", "换货审核中", "PASS", "已同意", "换货已同意", "REFUSE", "已拒绝", "申请被驳回",
                "SHIPPED", "商家已发货", "商家已发货", "COMPLETED", "已完成", "换货完成"};
        for (int i = 0; i < t.length; i += 3) {
            STATE_TEXT.put(t[i], t[i + 1]);
            EXCHANGE_TEXT.put(t[i], t[i + 2]);
        }
    }

    static void register(ShopServer s) {
        // One order of the user with its goods, money and after-sales state (OrderDetailsBean).
        s.get("trade/app/trade/order/orderDetail", r -> {
            Order o = myOrder(r, r.param("ordersn", ""));
            return Reply.ok("操作成功", detail(r, o));
        });

        // Files an after-sales request. type 仅退款 / 退货退款 (payMoney up to what was paid; a return needs
        // the goods shipped and a pickup addressId) or 换货 (skuId, num up to the bought number, order
        // received). A second request of the same kind (the same sku for an exchange) that was not refused
        // answers ALREADY_APPLIED.
        s.post("trade/app/refund/refunds/cancelSendOrder", r -> {
            Order o = myOrder(r, r.param("orderSn", ""));
            String type = r.param("type", "").trim();
            if (!type.equals(REFUND) && !type.equals(RETURN) && !type.equals(EXCHANGE)) return Reply.fail("售后类型不正确");
            if ("CANCELLED".equals(o.status) || o.paid <= 0) return Reply.fail("订单未支付，不能申请售后");
            r.require("请选择售后原因", "refundReason");
            Refund x = new Refund();
            if (type.equals(EXCHANGE)) {
                if (!"ROG".equals(o.status)) return Reply.fail("确认收货后才能换货");
                int skuId = r.intParam("skuId", 0);
                Line bought = ShopState.find(o.items, l -> l.skuId == skuId);
                if (bought == null) return Reply.fail("订单中没有该商品");
                int num = r.intParam("num", 0);
                if (num < 1 || num > bought.num) return Reply.fail("换货数量应在1到" + bought.num + "之间");
                if (open(r.state, o.sn, type, skuId) != null) return Reply.fail(ALREADY_APPLIED);
                Line line = copy(bought);
                line.num = num;
                x.items.add(line);
            } else {
                if (type.equals(RETURN) && !shipped(o)) return Reply.fail("商品未发货，请申请仅退款");
                if (open(r.state, o.sn, type, 0) != null) return Reply.fail(ALREADY_APPLIED);
                double pay = r.doubleParam("payMoney", 0);
                if (pay <= 0) return Reply.fail("请输入退款金额");
                if (round(pay) > round(o.paid)) return Reply.fail("退款金额不能超过" + money(o.paid) + "元");
                if (type.equals(RETURN)) {
                    int addrId = r.intParam("addressId", 0);
                    if (ShopState.find(r.state.addresses, a -> a.id == addrId && a.userId == o.userId) == null)
                        return Reply.fail("请选择取件地址");
                    x.addressId = addrId;
                }
                x.price = round(pay);
                for (Line l : o.items) x.items.add(copy(l));
            }
            x.sn = r.state.newSn("R");
            x.orderSn = o.sn;
            x.userId = o.userId;
            x.shopId = o.shopId;
            x.type = type;
            x.status = "APPLY";
            x.reason = r.param("refundReason").trim();
            x.remark = r.param("customerRemark", "").trim();
            x.freightBear = r.param("freightBear");
            x.time = Model.now();
            r.state.refunds.add(x);
            return Reply.ok("申请成功").with("message", "申请已提交，请等待商家处理").with("data", Reply.map()
                    .with("order_sn", o.sn).with("refund_sn", x.sn).with("refund_reason", x.reason)
                    .with("customer_remark", x.remark));
        });

        // The shipment of one of the user's orders (by its sn); traces [] while nothing was sent.
        s.get("system/app/selectExpress/{sn}", r -> {
            Order o = myOrder(r, r.path("sn"));
            return Reply.ok("操作成功", express(ShopState.find(r.state.expresses, e -> o.sn.equals(e.orderSn))));
        });

        // The shipment of the goods a shop sends back for an exchange (num = the after-sales sn).
        s.get("trade/pc/refund/refunds/selectExpress", r -> {
            User me = r.me();
            String num = r.param("num", "").trim();
            Refund x = ShopState.find(r.state.refunds, y -> y.sn.equals(num) && y.userId == me.id);
            if (x == null) return Reply.fail("售后单不存在");
            return Reply.ok("操作成功", express(ShopState.find(r.state.expresses, e -> x.sn.equals(e.refundSn))));
        });

        s.post("trade/app/complaint/save", r -> {
            r.require("请详细描述投诉的原因", "complaintText");
            Order o = myOrder(r, r.param("orderSn", ""));
            Complaint c = new Complaint();
            c.id = r.state.newId();
            c.userId = o.userId;
            c.shopId = o.shopId;
            c.orderSn = o.sn;
            c.tradeSn = o.tradeSn;
            c.text = r.param("complaintText").trim();
            c.status = "PENDING";
            c.time = Model.now();
            r.state.complaints.add(c);
            return Reply.ok("提交成功");
        });

        // The user's complaints, newest first.
        s.get("trade/app/complaint/list", r -> {
            User me = r.me();
            List<Complaint> mine = ShopState.filter(r.state.complaints, c -> c.userId == me.id);
            mine.sort((a, b) -> b.time.compareTo(a.time) != 0 ? b.time.compareTo(a.time) : b.id - a.id);
            List<Reply> rows = new ArrayList<>();
            for (Complaint c : mine) {
                Shop shop = r.state.shop(c.shopId);
                rows.add(Reply.map().with("id", c.id).with("orderSn", c.orderSn).with("tradeSn", c.tradeSn)
                        .with("sellerId", c.shopId).with("sellerName", shop == null ? null : shop.name)
                        .with("status", c.status).with("complaintText", c.text).with("createTime", c.time));
            }
            return Reply.rows("操作成功", rows, rows.size());
        });

        // Withdraws complaints (ids "3" or "3,5") that are still pending or accepted.
        s.post("trade/app/complaint/remove", r -> {
            User me = r.me();
            List<Integer> ids = Req.ids(r.param("ids"));
            if (ids.isEmpty()) return Reply.fail("请选择投诉");
            List<Complaint> gone = new ArrayList<>();
            for (int id : ids) {
                Complaint c = ShopState.find(r.state.complaints, x -> x.id == id && x.userId == me.id);
                if (c == null) return Reply.fail("投诉不存在");
                if (!"PENDING".equals(c.status) && !"ACCEPTED".equals(c.status)) return Reply.fail("该投诉已处理，不能取消");
                gone.add(c);
            }
            r.state.complaints.removeAll(gone);
            return Reply.ok("取消成功");
        });
    }

    /** The user's order of that sn, or a {code:500} answer. */
    static Order myOrder(Req r, String sn) {
        User me = r.me();
        Order o = ShopState.find(r.state.orders, x -> x.sn.equals(sn.trim()) && x.userId == me.id);
        if (o == null) throw new Reply.Fail("订单不存在");
        return o;
    }

    static boolean shipped(Order o) {
        return "SHIPPED".equals(o.status) || "ROG".equals(o.status) || "COMPLETE".equals(o.status);
    }

    /** The request of that kind on the order (skuId for an exchange) that was not refused, or null. */
    static Refund open(ShopState st, String orderSn, String type, int skuId) {
        for (Refund x : st.refunds) {
            if (!x.orderSn.equals(orderSn) || !x.type.equals(type) || "REFUSE".equals(x.status)) continue;
            if (skuId == 0 || ShopState.find(x.items, l -> l.skuId == skuId) != null) return x;
        }
        return null;
    }

    /** The last request on the order of one of the kinds (and sku, if not 0), or null. */
    static Refund latest(ShopState st, String orderSn, int skuId, String... types) {
        Refund last = null;
        for (Refund x : st.refunds) {
            if (!x.orderSn.equals(orderSn) || !java.util.Arrays.asList(types).contains(x.type)) continue;
            if (skuId == 0 || ShopState.find(x.items, l -> l.skuId == skuId) != null) last = x;
        }
        return last;
    }

    static Line copy(Line l) {
        Line c = new Line();
        c.skuId = l.skuId;
        c.goodsId = l.goodsId;
        c.num = l.num;
        c.name = l.name;
        c.image = l.image;
        c.specs = l.specs;
        c.price = l.price;
        return c;
    }

    /** An order as OrderDetailsBean.data reads it. */
    static Reply detail(Req r, Order o) {
        Shop shop = r.state.shop(o.shopId);
        List<Reply> skus = new ArrayList<>();
        for (Line l : o.items) {
            Refund ex = latest(r.state, o.sn, l.skuId, EXCHANGE);
            skus.add(Reply.map().with("goods_id", l.goodsId).with("sku_id", l.skuId).with("name", l.name)
                    .with("goods_image", r.img(l.image)).with("specs_string", l.specs)
                    .with("purchase_price", money(l.price)).with("num", l.num)
                    .with("exchange", ex == null ? "未申请" : EXCHANGE_TEXT.get(ex.status)));
        }
        Refund last = latest(r.state, o.sn, 0, REFUND, RETURN);
        String status = OrderRoutes.listStatus(o);
        return Reply.map().with("orderSn", o.sn).with("tradeSn", o.tradeSn).with("sellerId", "" + o.shopId)
                .with("sellerName", shop == null ? null : shop.name).with("memberId", "" + o.userId)
                .with("orderStatus", o.status).with("orderStatusText", OrderRoutes.STATUS_TEXT.get(status))
                .with("afterSale", last == null ? null : last.type + " " + STATE_TEXT.get(last.status))
                .with("createTime", o.time).with("addressId", "" + o.addressId).with("shipName", o.shipName)
                .with("shipTel", o.shipMobile).with("shipProvince", o.shipProvince).with("shipCity", o.shipCity)
                .with("shipCounty", o.shipCounty).with("shipTown", o.shipTown).with("shipAddr", o.shipAddr)
                .with("goodsPrice", money(o.goodsPrice)).with("shippingPrice", money(o.freight))
                .with("orderPrice", money(o.orderPrice)).with("paidMoney", money(o.paid))
                .with("needPayMoney", money(Math.max(0, OrderRoutes.needPay(o)))).with("orderSkuList", skus);
    }

    /** A shipment as LogisticsMessageBean.data reads it (no traces when there is none). */
    static Reply express(Express e) {
        List<Reply> traces = new ArrayList<>();
        if (e == null) return Reply.map().with("traces", traces);
        for (Trace t : e.traces) traces.add(Reply.map().with("acceptTime", t.acceptTime).with("acceptStation", t.acceptStation));
        return Reply.map().with("expressName", e.expressName).with("expressCode", e.expressCode).with("traces", traces);
    }

    private AfterSalesRoutes() {}
}
