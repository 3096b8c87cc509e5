// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privirel.zhengfeishop.server.CartRoutes.Summary;
import com.privirel.zhengfeishop.server.Model.*;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.privirel.zhengfeishop.server.Views.*;

/**
 * Invoices, placing orders (addorder), pay requests (/trade/apply: the pay parameters; payment never
 * completes here), the order list by status, after-sales records and confirming receipt of an exchange.
 */
final class OrderRoutes {
    static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        String[] t = {"WAIT_PAY", "待付款", "WAIT_COD", "待付尾款", "WAIT_SHIP", "待发货", "WAIT_ROG", "待收货",
                "WAIT_COMMENT", "待评价", "COMPLETE", "已完成", "CANCELLED", "已取消", "APPLY", "申请中", "PASS", "审核通过",
                "REFUSE", "已拒绝", "SHIPPED", "商家已发货", "COMPLETED", "已完成"};
        for (int i = 0; i < t.length; i += 2) STATUS_TEXT.put(t[i], t[i + 1]);
    }

    static void register(ShopServer s) {
        // Which invoice kinds the shops (ids "3" or "5,3") all offer: 1 on, 0 off.
        s.get("member/app/receipt/{ids}/check/receipt", r -> {
            int ordin = 1, elec = 1, tax = 1;
            List<Integer> ids = Req.ids(r.path("ids"));
            if (ids.isEmpty()) return Reply.fail("店铺不存在");
            for (int id : ids) {
                Shop shop = ShopRoutes.shop(r, id);
                ordin &= shop.ordinReceipt;
                elec &= shop.elecReceipt;
                tax &= shop.taxReceipt;
            }
            return Reply.ok("获取成功").with("shopReceiptDTO", Reply.map().with("ordin_receipt_status", ordin)
                    .with("elec_receipt_status", elec).with("tax_receipt_status", tax));
        });

        s.post("member/app/receipt/insertOrUpdateReceipt", r -> {
            r.require("请输入发票抬头", "receiptTitle");
            User me = r.me();
            String type = r.param("receiptType", "ELECTRO").trim();
            if (!type.equals("ELECTRO") && !type.equals("VATORDINARY")) return Reply.fail("发票类型不正确");
            if (type.equals("VATORDINARY") && !r.has("taxNo")) return Reply.fail("请输入纳税人识别号");
            int id = r.intParam("receiptId", 0);
            Receipt rc = ShopState.find(r.state.receipts, x -> x.id == id && x.userId == me.id);
            if (rc == null) {
                rc = new Receipt();
                rc.id = r.state.newId();
                rc.userId = me.id;
                r.state.receipts.add(rc);
            }
            rc.type = type;
            rc.title = r.param("receiptTitle").trim();
            rc.taxNo = r.has("taxNo") ? r.param("taxNo").trim() : null;
            return Reply.ok("保存成功");
        });

        // The user's saved invoice titles; the last path part is the kind asked for (the app asks ELECTRO
        // and updates the first one it gets, whatever kind it saves next), so titles of both kinds come back.
        s.get("member/app/receipt/{type}", r -> {
            User me = r.me();
            String type = r.path("type");
            List<Receipt> mine = ShopState.filter(r.state.receipts, x -> x.userId == me.id);
            mine.sort((a, b) -> Boolean.compare(!type.equals(a.type), !type.equals(b.type)));
            List<Reply> list = new ArrayList<>();
            for (Receipt x : mine) list.add(Reply.map().with("receiptId", x.id).with("receiptType", x.type)
                    .with("receiptTitle", x.title).with("taxNo", x.taxNo).with("memberId", x.userId));
            return Reply.ok("操作成功").with("esMemberReceipt", list);
        });

        // Places one order per shop from the checked lines of the way; msg is the trade serial to pay.
        s.post("trade/app/trade/order/addorder", r -> {
            r.require("请选择收货地址", "addrid");
            User me = r.me();
            String way = CartRoutes.way(r);
            int addrId = r.intParam("addrid", 0);
            Address a = ShopState.find(r.state.addresses, x -> x.id == addrId && x.userId == me.id);
            if (a == null) return Reply.fail("收货地址不存在");
            List<Summary> all = CartRoutes.summaries(r.state, me, way, a);
            if (all.isEmpty()) return Reply.fail("请选择要结算的商品");
            for (Summary x : all) {
                if (!x.ship) return Reply.fail("运行时异常:抱歉，您以下商品所在地区无货");
                if (x.shop.businessStatus == 2) return Reply.fail("店铺" + x.shop.name + "已暂停营业");
                for (CartLine l : x.lines) {
                    if (r.state.goodsOfSku(l.skuId).marketEnable != 1) return Reply.fail("商品已下架");
                    if (r.state.sku(l.skuId).quantity < l.num) return Reply.fail(CartRoutes.NO_STOCK);
                }
            }
            Receipt receipt = null;
            if ("1".equals(r.param("receivestatus", "0").trim()))
                for (Receipt x : r.state.receipts) if (x.userId == me.id) receipt = x;
            String[] place = regionNames(r.state, a.townId != 0 ? a.townId : a.countyId);
            Trade t = new Trade();
            t.sn = r.state.newSn("T");
            t.userId = me.id;
            for (Summary x : all) {
                Order o = new Order();
                o.sn = r.state.newSn("O");
                o.tradeSn = t.sn;
                o.userId = me.id;
                o.shopId = x.shop.id;
                o.cod = x.cod;
                o.payRatio = x.cod == 1 ? x.shop.payRatio : 1;
                o.time = Model.now();
                o.message = r.param("message", "");
                o.receiveTime = r.param("receivetime", "");
                o.addressId = a.id;
                o.shipName = a.name;
                o.shipMobile = a.mobile;
                o.shipProvince = place[0];
                o.shipCity = place[1];
                o.shipCounty = place[2];
                o.shipTown = place[3];
                o.shipAddr = a.addr;
                o.receiptId = receipt == null ? 0 : receipt.id;
                o.goodsPrice = x.goods;
                o.freight = x.freight;
                o.packPrice = x.pack;
                o.couponPrice = x.coupon;
                o.discountPrice = round(x.minus + x.coupon);
                o.orderPrice = x.total;
                for (CartLine l : x.lines) {
                    Goods g = r.state.goodsOfSku(l.skuId);
                    Sku k = r.state.sku(l.skuId);
                    Line line = new Line();
                    line.skuId = k.id;
                    line.goodsId = g.id;
                    line.num = l.num;
                    line.name = g.name;
                    line.image = k.image != null ? k.image : (g.images.isEmpty() ? null : g.images.get(0));
                    line.specs = specs(k);
                    line.price = CartRoutes.unitPrice(r.state, me, l);
                    o.items.add(line);
                    k.quantity -= l.num;
                }
                if (x.applied != null) {
                    x.applied.used = true;
                    o.memberCouponId = x.applied.id;
                }
                r.state.orders.add(o);
                t.orderSns.add(o.sn);
                t.price = round(t.price + x.payNow);
            }
            r.state.trades.add(t);
            r.state.carts.removeIf(l -> l.userId == me.id && l.way.equals(way) && l.checked);
            r.state.checkouts.removeIf(c -> c.userId == me.id && c.way.equals(way));
            return Reply.ok(t.sn);
        });

        // Pay parameters for a trade (tradeSn) or one order (orderSn): tradeType 3 Alipay (data = the order
        // string), 4 WeChat (the PayReq fields). No payment service answers here, so orders stay unpaid.
        s.post("trade/apply", r -> {
            User me = r.me();
            List<Order> orders = new ArrayList<>();
            String sn;
            if (r.has("tradeSn")) {
                sn = r.param("tradeSn").trim();
                Trade t = ShopState.find(r.state.trades, x -> x.sn.equals(sn) && x.userId == me.id);
                if (t != null) for (String o : t.orderSns) orders.add(order(r.state, o));
            } else if (r.has("orderSn")) {
                sn = r.param("orderSn").trim();
                Order o = order(r.state, sn);
                if (o != null && o.userId == me.id) orders.add(o);
            } else return Reply.fail("参数错误");
            if (orders.isEmpty()) return Reply.fail("交易不存在");
            double amount = 0;
            for (Order o : orders) {
                if ("CANCELLED".equals(o.status)) return Reply.fail("订单已取消");
                amount += needPay(o);
            }
            amount = round(amount);
            if (amount <= 0) return Reply.fail("订单已支付");
            String type = r.param("tradeType", "3").trim();
            String nonce = ShopState.md5(sn + System.nanoTime()).substring(0, 16);
            long now = System.currentTimeMillis() / 1000;
            if (type.equals("3")) {
                String biz = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + money(amount)
                        + "\",\"subject\":\"订单" + sn + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                // The sign parameter here is the 16-character nonce from the MD5 above, not an
                // RSA2 signature over the sorted parameters as Alipay's app-pay order string
                // carries, and the app_id is a fixed value.
                String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + URLEncoder.encode(Model.now(), "UTF-8") + "&version=1.0&sign=" + nonce;
                return Reply.ok("操作成功", info);
            }
            if (type.equals("4")) {
                // The prepay id is built locally from the time and nonce; with WeChat Pay it comes
                // back from the merchant's unified order request.
                String prepay = "wx" + now + nonce.substring(0, 8);
                // The sign here is the uppercased MD5 of prepayid, nonce and timestamp alone;
                // WeChat Pay signs all the PayReq fields in key order together with the merchant's
                // API key.
                return Reply.ok("操作成功", Reply.map().with("appid", "YOUR_WX_APP_ID").with("partnerid", "1900000109")
                        .with("prepayid", prepay).with("package", "Sign=WXPay").with("noncestr", nonce)
                        .with("timestamp", "" + now).with("sign", ShopState.md5(prepay + nonce + now).toUpperCase())
                        .with("total_fee", money(amount)));
            }
            return Reply.fail("不支持的支付方式");
        });

        // The user's orders, newest first; orderStatus ALL (or none), one of listStatus (order_status of the
        // rows), or a stored status (CONFIRM, PAID_OFF, SHIPPED, ROG, COMPLETE, CANCELLED).
        s.get("trade/app/trade/order/orderlist", r -> {
            User me = r.me();
            String status = r.param("orderStatus", "ALL").trim();
            List<Order> all = ShopState.filter(r.state.orders, o -> o.userId == me.id && inTab(o, status));
            all.sort((a, b) -> b.time.compareTo(a.time));
            int pageNum = r.intParam("pageNum", 1), pageSize = r.intParam("pageSize", 10);
            List<Reply> rows = new ArrayList<>();
            for (Order o : page(all, pageNum, pageSize)) rows.add(order(r, o));
            return Reply.rows("操作成功", rows, all.size());
        });

        // The user's after-sales records, newest first.
        s.post("trade/app/refund/refunds", r -> {
            User me = r.me();
            List<Refund> all = ShopState.filter(r.state.refunds, x -> x.userId == me.id);
            all.sort((a, b) -> b.time.compareTo(a.time));
            List<Reply> rows = new ArrayList<>();
            for (Refund x : page(all, r.intParam("pageNum", 1), r.intParam("pageSize", 10))) rows.add(refund(r, x));
            return Reply.rows("操作成功", rows, all.size());
        });

        // Confirms receipt of the goods a shop sent back for an exchange: JSON {refund_sn, order_sn}.
        s.post("trade/app/refund/refunds/rogExchange", r -> {
            JsonElement body = r.json();
            JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String sn = o.has("refund_sn") ? o.get("refund_sn").getAsString() : r.param("refund_sn", "");
            User me = r.me();
            Refund x = ShopState.find(r.state.refunds, y -> y.sn.equals(sn) && y.userId == me.id);
            if (x == null) return failWithMessage("售后单不存在");
            if (!"换货".equals(x.type) || !"SHIPPED".equals(x.status)) return failWithMessage("当前状态不能确认收货");
            x.status = "COMPLETED";
            return Reply.ok("确认收货成功").with("message", "确认收货成功");
        });
    }

    static Reply failWithMessage(String msg) { return Reply.fail(msg).with("message", msg); }

    static Order order(ShopState st, String sn) { return ShopState.find(st.orders, o -> o.sn.equals(sn)); }

    /** What is left to pay: the whole order, or on cash on delivery the advance first, then the rest. */
    static double needPay(Order o) {
        if ("CONFIRM".equals(o.status)) return round(o.orderPrice * (o.cod == 1 ? o.payRatio : 1) - o.paid);
        return round(o.orderPrice - o.paid);
    }

    /**
     * Where the order stands for the buyer: WAIT_PAY (to pay), WAIT_COD (cash on delivery, balance left),
     * WAIT_SHIP, WAIT_ROG (to receive), WAIT_COMMENT (to review), COMPLETE or CANCELLED.
     */
    static String listStatus(Order o) {
        if ("CANCELLED".equals(o.status)) return "CANCELLED";
        if ("CONFIRM".equals(o.status)) return "WAIT_PAY";
        if (o.cod == 1 && o.paid < o.orderPrice) return "WAIT_COD";
        if ("PAID_OFF".equals(o.status)) return "WAIT_SHIP";
        if ("SHIPPED".equals(o.status)) return "WAIT_ROG";
        if ("ROG".equals(o.status) && "UNFINISHED".equals(o.commentStatus)) return "WAIT_COMMENT";
        return "COMPLETE";
    }

    static boolean inTab(Order o, String tab) {
        return tab.isEmpty() || tab.equals("ALL") || tab.equals(listStatus(o)) || tab.equals(o.status);
    }

    /** An order as the order lists read it (OrderListBean rows). */
    static Reply order(Req r, Order o) {
        Shop shop = r.state.shop(o.shopId);
        List<Reply> skus = new ArrayList<>();
        for (Line l : o.items) skus.add(line(r, l));
        return Reply.map().with("sn", o.sn).with("order_sn", o.sn).with("trade_sn", o.tradeSn)
                .with("seller_id", o.shopId).with("seller_name", shop == null ? null : shop.name)
                .with("order_status", listStatus(o)).with("order_status_text", STATUS_TEXT.get(listStatus(o)))
                .with("status", o.status)
                .with("pay_status", o.paid >= o.orderPrice ? "PAY_YES" : o.paid > 0 ? "PAY_PARTIAL" : "PAY_NO")
                .with("comment_status", o.commentStatus).with("payment_type", o.cod == 1 ? "COD" : "ONLINE")
                .with("cash_on_delivery", o.cod).with("goods_price", money(o.goodsPrice))
                .with("shipping_price", money(o.freight)).with("pack_price", money(o.packPrice))
                .with("discount_price", money(o.discountPrice)).with("order_price", money(o.orderPrice))
                .with("order_amount", money(o.orderPrice)).with("paid_money", money(o.paid))
                .with("need_pay_money", money(Math.max(0, needPay(o)))).with("create_time", Model.seconds(o.time))
                .with("remark", o.message).with("receive_time", o.receiveTime).with("ship_name", o.shipName)
                .with("ship_mobile", o.shipMobile).with("ship_addr", join(o.shipProvince, o.shipCity, o.shipCounty,
                        o.shipTown, o.shipAddr)).with("sku_list", skus).with("goods_num", skus.size());
    }

    /** An after-sales record as OrderFormBean rows read it. */
    static Reply refund(Req r, Refund x) {
        Shop shop = r.state.shop(x.shopId);
        List<Reply> goods = new ArrayList<>();
        for (Line l : x.items) goods.add(Reply.map().with("skuId", l.skuId).with("goodsId", l.goodsId)
                .with("goodsName", l.name).with("goodsImage", r.img(l.image)).with("price", money(l.price))
                .with("num", l.num).with("specJson", l.specs == null ? "[]" : l.specs));
        String service = "换货".equals(x.type) ? "EXCHANGE" : "仅退款".equals(x.type) ? "RETURN_MONEY" : "RETURN_GOODS";
        return Reply.map().with("sn", x.sn).with("refund_sn", x.sn).with("order_sn", x.orderSn)
                .with("seller_id", x.shopId).with("seller_name", shop == null ? null : shop.name)
                .with("refund_type", x.type).with("service_type", service).with("refund_status", x.status)
                .with("refund_status_text", STATUS_TEXT.get(x.status)).with("refund_reason", x.reason)
                .with("refund_price", money(x.price)).with("create_time", Model.seconds(x.time))
                .with("goods_list", goods);
    }

    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (p != null) sb.append(p);
        return sb.toString();
    }

    private OrderRoutes() {}
}
