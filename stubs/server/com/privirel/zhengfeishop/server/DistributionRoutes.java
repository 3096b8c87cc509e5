// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The distribution centre (fenxiao/App/distribution/...): the user's figures, commission bills, rebate
 * goods, the bound bank card, withdrawals and the team. Earnings are the commissions of bills not returned;
 * the withdrawable balance is the settled commissions less the withdrawals not rejected.
 */
final class DistributionRoutes {
    private static final String P = "fenxiao/App/distribution/";

    static void register(ShopServer s) {
        s.post(P + "getdistributionunm", r -> {
            User me = r.me();
            String today = LocalDate.now(Model.ZONE).toString();
            double day = 0, month = 0, all = 0;
            for (RebateBill b : bills(r.state, me.id)) {
                if ("RETURNED".equals(b.status)) continue;
                double c = commission(r.state, b);
                String date = billDate(b).toString();
                all += c;
                if (date.equals(today)) day += c;
                if (date.substring(0, 7).equals(today.substring(0, 7))) month += c;
            }
            int lv1 = 0, lv2 = 0;
            for (TeamMember m : team(r.state, me.id)) if (m.parentId == 0) lv1++; else lv2++;
            return Reply.ok("操作成功", Reply.map().with("avatar", r.img("avatar-" + me.id))
                    .with("userName", me.nickname).with("loginName", me.loginName)
                    .with("day", Views.round(day)).with("month", Views.round(month)).with("all", Views.round(all))
                    .with("money", balance(r.state, me.id)).with("lv1", "" + lv1).with("lv2", "" + lv2));
        });

        // sorting: 0 综合 (highest rebate first), 1/2 price up/down, 3/4 sales down/up; pageNum from 1.
        s.post(P + "earnings", r -> {
            List<RebateGoods> all = new ArrayList<>();
            for (RebateGoods x : r.state.rebateGoods) {
                Goods g = r.state.goods(x.goodsId);
                if (g != null && g.marketEnable == 1) all.add(x);
            }
            Comparator<RebateGoods> byPrice = Comparator.comparingDouble(x -> Views.price(r.state.goods(x.goodsId)));
            Comparator<RebateGoods> bySales = Comparator.comparingInt(x -> Views.sales(r.state.goods(x.goodsId)));
            switch (r.intParam("sorting", 0)) {
                case 1: all.sort(byPrice); break;
                case 2: all.sort(byPrice.reversed()); break;
                case 3: all.sort(bySales.reversed()); break;
                case 4: all.sort(bySales); break;
                default: all.sort(Comparator.comparingDouble((RebateGoods x) -> make(r.state, x)).reversed());
            }
            List<Reply> rows = new ArrayList<>();
            for (RebateGoods x : Views.page(all, r.intParam("pageNum", 1), r.intParam("pageSize", 10))) {
                Goods g = r.state.goods(x.goodsId);
                rows.add(Reply.map().with("goodsId", g.id).with("goodsurl", Views.thumb(r, g)).with("goodsname", g.name)
                        .with("goodsprice", Views.price(g)).with("goodsmake", make(r.state, x)));
            }
            return Reply.rows("操作成功", rows, all.size());
        });

        s.post(P + "commission", r -> {
            int yes = 0, no = 0;
            for (RebateBill b : bills(r.state, r.me().id)) if (b.settled) yes++; else no++;
            return Reply.ok("操作成功", Reply.map().with("yesbills", "" + yes).with("nobills", "" + no));
        });

        // is_withdraw absent: all bills; 0: not settled; 1: settled. Newest first.
        s.post(P + "assets", r -> {
            List<Reply> data = new ArrayList<>();
            for (RebateBill b : bills(r.state, r.me().id)) {
                if (r.has("is_withdraw") && b.settled != r.flag("is_withdraw", false)) continue;
                List<Reply> skus = new ArrayList<>();
                for (Line l : b.items) skus.add(sku(r, l));
                TeamMember buyer = member(r.state, b.ownerId, b.memberId);
                data.add(Reply.map().with("id", b.id).with("order_sn", b.orderSn).with("orderstatus", b.status)
                        .with("orderstatustext", statusText(b)).with("is_withdraw", b.settled ? "1" : "0")
                        .with("cashback", b.settled ? "已返利" : "RETURNED".equals(b.status) ? "返利已失效" : "待返利")
                        .with("commi_price", commission(r.state, b)).with("create_time", billTime(b))
                        .with("buyer_member_name", buyer == null ? null : buyer.name).with("orderSkuList", skus));
            }
            return Reply.ok("操作成功", data);
        });

        s.post(P + "assetsxq", r -> {
            int id = r.intParam("id", 0);
            RebateBill b = ShopState.find(bills(r.state, r.me().id), x -> x.id == id);
            if (b == null) return Reply.fail("订单不存在");
            List<Reply> skus = new ArrayList<>();
            for (Line l : b.items) skus.add(sku(r, l));
            return Reply.ok("操作成功", Reply.map().with("ordersn", b.orderSn).with("orderStatusText", statusText(b))
                    .with("orderPrice", Views.money(orderPrice(r.state, b)))
                    .with("commiPrice", Views.money(commission(r.state, b))).with("paymentTime", billTime(b))
                    .with("billsTime", b.settled ? billTime(b) : "未结算").with("refundReason", b.refundReason)
                    .with("orderSkuList", skus));
        });

        s.get(P + "getcanrebate", r -> {
            int me = r.me().id;
            return Reply.ok("操作成功", Reply.map().with("canrebate", balance(r.state, me))
                    .with("withdrawal", settled(r.state, me)));
        });

        // status: one of the withdrawal states; id: that one record. Newest first.
        s.get(P + "getrecord1", r -> {
            int me = r.me().id;
            List<Withdrawal> list = ShopState.filter(r.state.withdrawals, w -> w.ownerId == me
                    && (!r.has("status") || r.param("status").equals(w.status))
                    && (!r.has("id") || w.id == r.intParam("id", 0)));
            if (r.has("id") && list.isEmpty()) return Reply.fail("提现记录不存在");
            list.sort(Comparator.comparing((Withdrawal w) -> w.applyTime).thenComparingInt(w -> w.id).reversed());
            List<Reply> rows = new ArrayList<>();
            for (Withdrawal w : list)
                rows.add(Reply.map().with("id", w.id).with("apply_money", Views.money(w.amount)).with("status", w.status)
                        .with("applytime", Model.seconds(w.applyTime)).with("apply_time", w.applyTime)
                        .with("inspect_time", w.inspectTime).with("transfer_time", w.transferTime)
                        .with("bankParamsVO", Reply.map().with("bank_name", w.bankName).with("opening_num", w.openingNum)));
            return Reply.rows("操作成功", rows, rows.size());
        });

        // The bound card; data without bank_name when there is none.
        s.post(P + "withdrawal", r -> {
            BankCard c = card(r.state, r.me().id);
            if (c == null) return Reply.ok("未绑定银行卡", Reply.map());
            BankBin bin = bin(r.state, c.binId);
            return Reply.ok("操作成功", Reply.map().with("bid", c.id).with("bank_name", bin.bankName)
                    .with("banklogo", r.img(bin.logo)).with("opening_num", last4(c.cardNo)));
        });

        // An unknown number answers data without a bank type, which the screen takes as "ask again".
        s.post(P + "bankebycardNo", r -> {
            String no = r.param("cardNo", "").trim();
            BankBin bin = no.matches("\\d{16,19}") ? binOf(r.state, no) : null;
            if (bin == null) return Reply.fail("无法识别该银行卡，请核对卡号").with("data", Reply.map());
            return Reply.ok("操作成功", Reply.map().with("id", bin.id).with("bankname", bin.bankName).with("banktype", bin.type));
        });

        // Adds the card the user withdraws to, in place of the one bound before (one card per user).
        s.post(P + "addbanks", r -> {
            User me = r.me();
            r.require("请填写完整的银行卡信息", "member_name", "bank_card", "bid");
            String no = r.param("bank_card").trim();
            BankBin bin = no.matches("\\d{16,19}") ? binOf(r.state, no) : null;
            if (bin == null) return Reply.fail("无法识别该银行卡，请核对卡号");
            if (bin.id != r.intParam("bid", 0) || !last4(no).equals(r.param("opening_num", "").trim()))
                return Reply.fail("银行卡信息有误，请重新识别开户银行");
            if (!"DC".equals(bin.type)) return Reply.fail("仅支持储蓄卡");
            r.state.bankCards.removeIf(c -> c.ownerId == me.id);
            BankCard c = new BankCard();
            c.id = r.state.newId();
            c.ownerId = me.id;
            c.binId = bin.id;
            c.memberName = r.param("member_name").trim();
            c.cardNo = no;
            r.state.bankCards.add(c);
            return Reply.ok("添加成功");
        });

        s.post(P + "appinsertapply", r -> {
            User me = r.me();
            BankCard c = card(r.state, me.id);
            if (c == null || c.id != r.intParam("bid", 0)) return Reply.fail("请选择提现银行卡");
            double amount = r.doubleParam("applymoney", 0);
            if (amount <= 0) return Reply.fail("提现金额须大于0");
            if (amount > balance(r.state, me.id) + 1e-9) return Reply.fail("可提现余额不足");
            Withdrawal w = new Withdrawal();
            w.id = r.state.newId();
            w.ownerId = me.id;
            w.amount = Views.round(amount);
            w.status = "APPLY";
            w.applyTime = Model.now();
            w.bankName = bin(r.state, c.binId).bankName;
            w.openingNum = last4(c.cardNo);
            r.state.withdrawals.add(w);
            return Reply.ok("申请成功");
        });

        // The whole team, optionally those whose name contains member_name.
        s.post(P + "getdistribution", r -> teamRows(r, 0));
        s.post(P + "subordinate", r -> teamRows(r, 1));
        s.post(P + "lowerlevel", r -> teamRows(r, 2));

        s.post(P + "information", r -> {
            int me = r.me().id;
            TeamMember m = member(r.state, me, r.intParam("id", 0));
            if (m == null) return Reply.fail("成员不存在");
            List<Reply> goods = new ArrayList<>();
            int orders = 0;
            for (RebateBill b : bills(r.state, me)) {
                if (b.memberId != m.id || "RETURNED".equals(b.status)) continue;
                orders++;
                for (Line l : b.items) {
                    Goods g = r.state.goodsOfSku(l.skuId);
                    Sku k = r.state.sku(l.skuId);
                    double subtotal = k.price * l.num;
                    goods.add(sku(r, l).with("seller_id", g.shopId).with("goods_id", g.id).with("sku_id", k.id)
                            .with("purchase_price", Views.money(k.price)).with("commi_price", b.rate)
                            .with("money", Views.money(Views.round(subtotal * b.rate))).with("recomtime", billTime(b)));
                }
            }
            Reply cyxx = memberRow(r, m).with("rebate_total", Views.money(rebateOf(r.state, m))).with("order_num", orders)
                    .with("lv1_id", m.parentId == 0 ? me : m.parentId);
            return Reply.ok("操作成功", Reply.map().with("cyxx", cyxx).with("goodsFx", goods));
        });
    }

    /** level 0 = all, 1 or 2. */
    private static Reply teamRows(Req r, int level) {
        String name = r.param("member_name", "").trim();
        List<Reply> rows = new ArrayList<>();
        for (TeamMember m : team(r.state, r.me().id)) {
            if (level == 1 && m.parentId != 0 || level == 2 && m.parentId == 0 || !m.name.contains(name)) continue;
            rows.add(memberRow(r, m).with("rebate_total", rebateOf(r.state, m)));
        }
        return Reply.rows("操作成功", rows, rows.size());
    }

    private static Reply memberRow(Req r, TeamMember m) {
        int downline = ShopState.filter(r.state.teamMembers, x -> x.ownerId == m.ownerId && x.parentId == m.id).size();
        return Reply.map().with("id", m.id).with("name", m.name).with("url", r.img(m.face)).with("downline", downline)
                .with("create_time", m.time);
    }

    /** A bill's sku as the bill beans read it. */
    private static Reply sku(Req r, Line l) {
        Goods g = r.state.goodsOfSku(l.skuId);
        Sku k = r.state.sku(l.skuId);
        Shop shop = r.state.shop(g.shopId);
        return Reply.map().with("seller_name", shop == null ? null : shop.name).with("name", g.name)
                .with("goods_image", Views.skuImage(r, g, k)).with("num", l.num)
                .with("original_price", Views.money(k.price)).with("subtotal", Views.money(k.price * l.num));
    }

    private static List<TeamMember> team(ShopState st, int owner) {
        return ShopState.filter(st.teamMembers, m -> m.ownerId == owner);
    }

    private static TeamMember member(ShopState st, int owner, int id) {
        return ShopState.find(st.teamMembers, m -> m.ownerId == owner && m.id == id);
    }

    /** The user's bills, newest first. */
    private static List<RebateBill> bills(ShopState st, int owner) {
        List<RebateBill> out = ShopState.filter(st.rebateBills, b -> b.ownerId == owner);
        out.sort(Comparator.comparingInt((RebateBill b) -> b.daysAgo).thenComparing(b -> -b.id));
        return out;
    }

    private static double orderPrice(ShopState st, RebateBill b) {
        double sum = 0;
        for (Line l : b.items) sum += st.sku(l.skuId).price * l.num;
        return Views.round(sum);
    }

    private static double commission(ShopState st, RebateBill b) { return Views.round(orderPrice(st, b) * b.rate); }

    /** What the member's orders (not returned) have earned the distributor. */
    private static double rebateOf(ShopState st, TeamMember m) {
        double sum = 0;
        for (RebateBill b : bills(st, m.ownerId)) if (b.memberId == m.id && !"RETURNED".equals(b.status)) sum += commission(st, b);
        return Views.round(sum);
    }

    private static double settled(ShopState st, int owner) {
        double sum = 0;
        for (RebateBill b : bills(st, owner)) if (b.settled) sum += commission(st, b);
        return Views.round(sum);
    }

    static double balance(ShopState st, int owner) {
        double out = 0;
        for (Withdrawal w : st.withdrawals) if (w.ownerId == owner && !"FAIL_AUDITING".equals(w.status)) out += w.amount;
        return Views.round(settled(st, owner) - out);
    }

    private static double make(ShopState st, RebateGoods x) { return Views.round(Views.price(st.goods(x.goodsId)) * x.rate); }

    private static String statusText(RebateBill b) {
        return "UNFINISHED".equals(b.status) ? "订单未完成" : "RETURNED".equals(b.status) ? "订单已退货" : "订单已完成";
    }

    private static LocalDate billDate(RebateBill b) { return LocalDate.now(Model.ZONE).minusDays(b.daysAgo); }

    private static String billTime(RebateBill b) { return billDate(b) + " 09:30:00"; }

    private static BankCard card(ShopState st, int owner) { return ShopState.find(st.bankCards, c -> c.ownerId == owner); }

    private static BankBin bin(ShopState st, int id) { return ShopState.find(st.bankBins, b -> b.id == id); }

    /** The bank of the longest prefix the number starts with, or null. */
    private static BankBin binOf(ShopState st, String no) {
        BankBin best = null;
        for (BankBin b : st.bankBins)
            if (no.startsWith(b.prefix) && (best == null || b.prefix.length() > best.prefix.length())) best = b;
        return best;
    }

    private static String last4(String no) { return no.substring(no.length() - 4); }

    private DistributionRoutes() {}
}
