// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.privirel.zhengfeishop.server.Views.*;

/**
 * The cart (way CART) and the buy-now line (way BUY_NOW); the confirm page's summary (checked2) computed from
 * them and the address, with coupons, shop discounts, freight, packing and cash on delivery; freight of a sku.
 */
final class CartRoutes {
    static final String NO_STOCK = "商品库存已不足，不能购买。";

    static void register(ShopServer s) {
        s.post("trade/app/trade/carts", r -> {
            r.require("参数错误", "skuId", "num");
            User me = r.me();
            int skuId = r.intParam("skuId", 0), num = r.intParam("num", 1);
            Sku k = saleable(r, skuId);
            CartLine l = line(r.state, me.id, "CART", skuId);
            int total = (l == null ? 0 : l.num) + Math.max(1, num);
            if (total > k.quantity) return Reply.fail(NO_STOCK);
            if (l == null) {
                l = new CartLine();
                l.userId = me.id;
                l.skuId = skuId;
                r.state.carts.add(l);
            }
            l.num = total;
            l.checked = true;
            return Reply.ok("添加成功");
        });

        // One cart line: num (the new quantity) and/or checked (1/0).
        s.post("trade/app/trade/carts/sku/{skuId}", r -> {
            CartLine l = line(r.state, r.me().id, "CART", r.pathInt("skuId"));
            if (l == null) return Reply.fail("购物车中没有该商品");
            if (r.has("num")) {
                int num = r.intParam("num", 1);
                if (num < 1) return Reply.fail("商品数量不能小于1");
                if (num > r.state.sku(l.skuId).quantity) return Reply.fail(NO_STOCK);
                l.num = num;
            }
            if (r.has("checked")) l.checked = r.flag("checked", l.checked);
            return Reply.ok("操作成功");
        });

        // Deletes cart lines by sku ids ("3,5" or "5,3,"); the cart page expects msg "success".
        s.delete("trade/app/trade/carts/{ids}/sku", r -> {
            List<Integer> ids = Req.ids(r.path("ids"));
            int me = r.me().id;
            r.state.carts.removeIf(l -> l.userId == me && "CART".equals(l.way) && ids.contains(l.skuId));
            return Reply.ok("success");
        });

        s.post("trade/app/trade/carts/checked", r -> {
            boolean on = r.flag("checked", true);
            for (CartLine l : lines(r.state, r.me().id, "CART")) l.checked = on;
            return Reply.ok("操作成功");
        });

        s.post("trade/app/trade/carts/seller/{sellerId}", r -> {
            boolean on = r.flag("checked", true);
            int seller = r.pathInt("sellerId");
            for (CartLine l : lines(r.state, r.me().id, "CART"))
                if (r.state.goodsOfSku(l.skuId).shopId == seller) l.checked = on;
            return Reply.ok("操作成功");
        });

        s.get("trade/app/trade/carts/all", r -> Reply.ok("操作成功", cart(r, r.me(), way(r))));

        // Settling from a shop page: exactly these cart lines (skuId "3,5") are the checked ones.
        s.post("trade/trade/carts/skus", r -> {
            List<Integer> ids = Req.ids(r.param("skuId"));
            List<CartLine> mine = lines(r.state, r.me().id, "CART");
            if (ShopState.find(mine, l -> ids.contains(l.skuId)) == null) return Reply.fail("请选择要结算的商品");
            for (CartLine l : mine) l.checked = ids.contains(l.skuId);
            return Reply.ok("操作成功");
        });

        // Buy now: the user's one BUY_NOW line (activityId: a group buy or limited-time sale of the goods, at its price).
        s.post("trade/app/trade/carts/buy", r -> {
            r.require("参数错误", "skuId", "num");
            User me = r.me();
            int skuId = r.intParam("skuId", 0), num = Math.max(1, r.intParam("num", 1));
            Sku k = saleable(r, skuId);
            if (r.state.shop(r.state.goodsOfSku(skuId).shopId).businessStatus == 2) return Reply.fail("当前店铺已暂停营业");
            if (num > k.quantity) return Reply.fail(NO_STOCK);
            r.state.carts.removeIf(l -> l.userId == me.id && "BUY_NOW".equals(l.way));
            r.state.checkouts.removeIf(c -> c.userId == me.id && "BUY_NOW".equals(c.way));
            CartLine l = new CartLine();
            l.userId = me.id;
            l.skuId = skuId;
            l.num = num;
            l.way = "BUY_NOW";
            Promotion p = groupBuy(r.state, r.param("activityId"), r.state.goodsOfSku(skuId));
            l.activityId = p == null ? null : p.id;
            r.state.carts.add(l);
            return Reply.ok("操作成功");
        });

        // The confirm page: the checked lines of the way, per shop, priced for the address (addressId, else
        // the default one).
        s.get("trade/app/trade/carts/checked2", r -> {
            User me = r.me();
            Address a = address(r, me);
            List<Summary> all = summaries(r.state, me, way(r), a);
            if (all.isEmpty()) return Reply.fail("请选择要结算的商品");
            List<Reply> cartList = new ArrayList<>();
            double goods = 0, freight = 0, pack = 0, coupon = 0, minus = 0, total = 0, pay = 0;
            for (Summary x : all) {
                cartList.add(confirmShop(r, x));
                goods += x.goods;
                freight += x.freight;
                pack += x.pack;
                coupon += x.coupon;
                minus += x.minus;
                total += x.total;
                pay += x.payNow;
            }
            return Reply.ok("操作成功", Reply.map().with("cartList", cartList).with("totalPrice", Reply.map()
                    .with("goods_price", money(goods)).with("freight_price", money(freight))
                    .with("pack_price", money(pack)).with("coupon_price", money(coupon))
                    .with("full_minus", money(minus)).with("discount_price", money(coupon + minus))
                    .with("total_price", money(total)).with("need_pay_price", money(pay)))
                    .with("addressId", a == null ? null : a.id));
        });

        // Applies one of the user's coupons (memberCouponId; 0 takes it off) to a shop's part of the order.
        s.post("trade/trade/promotion/{sellerId}/seller/{memberCouponId}/coupon", r -> {
            User me = r.me();
            String way = way(r);
            int shopId = r.pathInt("sellerId"), mcId = r.pathInt("memberCouponId");
            Summary x = ShopState.find(summaries(r.state, me, way, null), y -> y.shop.id == shopId);
            if (x == null) return Reply.fail("没有该店铺的商品");
            if (mcId != 0) {
                MemberCoupon mc = ShopState.find(x.usable, m -> m.id == mcId);
                if (mc == null) return Reply.fail("该优惠券不可用");
                if (!enabled(r.state, mc, x)) return Reply.fail("未满足优惠券使用条件");
            }
            checkout(r.state, me.id, way, shopId).memberCouponId = mcId;
            return Reply.ok("操作成功");
        });

        // Cash on delivery for a shop's part of the order: state 1 on, 0 off.
        s.post("trade/trade/carts/add2", r -> {
            r.require("参数错误", "shopId", "state");
            Shop shop = ShopRoutes.shop(r, r.intParam("shopId", 0));
            int state = r.flag("state", false) ? 1 : 0;
            if (state == 1 && shop.cod != 1) return Reply.fail("该店铺不支持货到付款");
            checkout(r.state, r.me().id, way(r), shop.id).cod = state;
            return Reply.ok("操作成功");
        });

        // Freight of num (default 1) of a sku to a region: code 500 where the shop does not deliver.
        Handler freight = r -> {
            r.require("参数错误", "skuId", "regionId");
            Goods g = r.state.goodsOfSku(r.intParam("skuId", 0));
            if (g == null) return Reply.fail("商品不存在");
            Shop shop = r.state.shop(g.shopId);
            if (!r.state.regionUnder(r.intParam("regionId", 0), shop.shipRegionId)) return Reply.fail("该地区暂不支持配送");
            double goods = r.state.sku(r.intParam("skuId", 0)).price * Math.max(1, r.intParam("num", 1));
            return Reply.ok("操作成功").with("freight", freight(shop, goods));
        };
        s.get("goods/pc/tourist/egoods/calculateFreight", freight);
        s.post("goods/pc/tourist/egoods/calculateFreight", freight);
    }

    /** One shop's part of an order being confirmed (or placed). */
    static final class Summary {
        Shop shop;
        final List<CartLine> lines = new ArrayList<>();
        /** The user's unused, unexpired coupons of the shop. */
        List<MemberCoupon> usable = new ArrayList<>();
        MemberCoupon applied;
        boolean ship;
        int cod;
        double goods, minus, coupon, freight, pack, total, payNow;
    }

    /** The checked lines of the way grouped by shop and priced; a null address means nothing ships. */
    static List<Summary> summaries(ShopState st, User u, String way, Address a) {
        Map<Integer, Summary> byShop = new LinkedHashMap<>();
        for (CartLine l : lines(st, u.id, way)) {
            if (!l.checked) continue;
            Goods g = st.goodsOfSku(l.skuId);
            Summary x = byShop.get(g.shopId);
            if (x == null) {
                x = new Summary();
                x.shop = st.shop(g.shopId);
                byShop.put(g.shopId, x);
            }
            x.lines.add(l);
            x.goods += unitPrice(st, u, l) * l.num;
        }
        int region = a == null ? 0 : (a.townId != 0 ? a.townId : a.countyId);
        for (Summary x : byShop.values()) {
            Shop shop = x.shop;
            x.goods = round(x.goods);
            for (Promotion p : livePromotions(st, shop.id))
                if ("MINUS".equals(p.type) && x.goods >= p.threshold) x.minus = Math.max(x.minus, p.minus);
            x.usable = ShopState.filter(st.memberCoupons, m -> {
                Coupon c = ShopState.find(st.coupons, y -> y.id == m.couponId);
                return m.userId == u.id && !m.used && c != null && c.shopId == shop.id && !Model.expired(c.endDate);
            });
            Checkout ch = ShopState.find(st.checkouts, c -> c.userId == u.id && c.way.equals(way) && c.shopId == shop.id);
            MemberCoupon mc = ch == null ? null : ShopState.find(x.usable, m -> m.id == ch.memberCouponId);
            if (mc != null && enabled(st, mc, x)) {
                x.applied = mc;
                x.coupon = ShopState.find(st.coupons, c -> c.id == mc.couponId).price;
            }
            x.cod = shop.cod == 1 && ch != null ? ch.cod : 0;
            x.ship = region != 0 && st.regionUnder(region, shop.shipRegionId);
            x.freight = x.ship ? freight(shop, x.goods) : 0;
            x.pack = shop.packPrice;
            x.total = round(Math.max(0, x.goods - x.minus - x.coupon) + x.freight + x.pack);
            x.payNow = x.cod == 1 ? round(x.total * shop.payRatio) : x.total;
        }
        return new ArrayList<>(byShop.values());
    }

    /** A coupon is usable when the shop's goods (after its discount) reach the coupon's threshold. */
    static boolean enabled(ShopState st, MemberCoupon m, Summary x) {
        Coupon c = ShopState.find(st.coupons, y -> y.id == m.couponId);
        return c != null && x.goods - x.minus >= c.threshold;
    }

    static double freight(Shop shop, double goods) {
        return shop.freeFreight > 0 && goods >= shop.freeFreight ? 0 : shop.freight;
    }

    /** A shop's part of the confirm page as ShopOrderDetailsBean.CartListBean reads it. */
    static Reply confirmShop(Req r, Summary x) {
        List<Reply> skus = new ArrayList<>();
        for (CartLine l : x.lines) {
            Goods g = r.state.goodsOfSku(l.skuId);
            Sku k = r.state.sku(l.skuId);
            double unit = unitPrice(r.state, r.user, l);
            skus.add(Reply.map().with("sku_id", k.id).with("goods_id", g.id).with("name", g.name)
                    .with("goods_image", skuImage(r, g, k)).with("specs", specs(k)).with("purchase_price", money(unit))
                    .with("original_price", money(k.price)).with("num", l.num).with("subtotal", money(unit * l.num))
                    .with("enable_quantity", k.quantity).with("is_ship", x.ship ? 1 : 0)
                    .with("activity_id", l.activityId == null ? null : "" + l.activityId));
        }
        List<Reply> coupons = new ArrayList<>();
        for (MemberCoupon m : x.usable) {
            Coupon c = ShopState.find(r.state.coupons, y -> y.id == m.couponId);
            coupons.add(Reply.map().with("member_coupon_id", "" + m.id).with("coupon_id", "" + c.id)
                    .with("seller_id", "" + x.shop.id).with("title", c.title).with("amount", money(c.price))
                    .with("coupon_threshold_price", money(c.threshold)).with("end_time", Model.endOfDay(c.endDate))
                    .with("enable", enabled(r.state, m, x) ? "1" : "0").with("selected", m == x.applied ? "1" : "0"));
        }
        return Reply.map().with("seller_id", x.shop.id).with("seller_name", x.shop.name)
                .with("business_status", x.shop.businessStatus).with("cash_on_delivery", x.shop.cod)
                .with("open_cash_on_delivery", x.cod).with("sku_list", skus).with("coupon_list", coupons)
                .with("price", Reply.map().with("goods_price", money(x.goods)).with("freight_price", money(x.freight))
                        .with("pack_price", money(x.pack)).with("coupon_price", money(x.coupon))
                        .with("full_minus", money(x.minus)).with("discount_price", money(x.coupon + x.minus))
                        .with("total_price", money(x.total)).with("pay_ratio", x.shop.cod == 1 ? x.shop.payRatio : 0)
                        .with("need_pay_price", money(x.payNow)));
    }

    /** The cart as ShoppingCarDataBean reads it: lines by shop, amounts of the checked ones as text. */
    static Reply cart(Req r, User u, String way) {
        ShopState st = r.state;
        Map<Integer, List<CartLine>> byShop = new LinkedHashMap<>();
        for (CartLine l : lines(st, u.id, way)) {
            int shopId = st.goodsOfSku(l.skuId).shopId;
            if (!byShop.containsKey(shopId)) byShop.put(shopId, new ArrayList<CartLine>());
            byShop.get(shopId).add(l);
        }
        Map<Integer, Summary> sums = new LinkedHashMap<>();
        for (Summary x : summaries(st, u, way, null)) sums.put(x.shop.id, x);
        List<Reply> cartList = new ArrayList<>();
        double goods = 0, minus = 0, original = 0;
        for (Map.Entry<Integer, List<CartLine>> e : byShop.entrySet()) {
            Shop shop = st.shop(e.getKey());
            Summary x = sums.get(shop.id);
            double g = x == null ? 0 : x.goods, m = x == null ? 0 : x.minus, o = 0;
            boolean all = true;
            List<Reply> skus = new ArrayList<>();
            for (CartLine l : e.getValue()) {
                Goods gd = st.goodsOfSku(l.skuId);
                Sku k = st.sku(l.skuId);
                double unit = unitPrice(st, u, l);
                all &= l.checked;
                if (l.checked) o += k.price * l.num;
                boolean invalid = gd.marketEnable != 1 || k.quantity < l.num;
                String specs = specs(k);
                skus.add(Reply.map().with("sku_id", "" + k.id).with("goods_id", "" + gd.id).with("name", gd.name)
                        .with("goods_image", skuImage(r, gd, k)).with("num", "" + l.num)
                        .with("checked", l.checked ? "1" : "0").with("purchase_price", money(unit))
                        .with("original_price", money(k.price)).with("subtotal", money(unit * l.num))
                        .with("enable_quantity", "" + k.quantity).with("purchase_num", "" + k.quantity)
                        .with("spec_list", specs).with("seller_id", "" + shop.id).with("seller_name", shop.name)
                        .with("sku_sn", k.sn).with("goods_type", "NORMAL").with("cat_id", "" + gd.categoryId)
                        .with("goods_weight", String.format(Locale.ROOT, "%.2f", k.weight))
                        .with("invalid", invalid ? "1" : "0").with("single_list", new ArrayList<>())
                        .with("rule", Reply.map().with("invalid", invalid ? "true" : "false")
                                .with("invalidReason", invalid ? (gd.marketEnable != 1 ? "商品已下架" : NO_STOCK) : "")));
            }
            List<Reply> coupons = new ArrayList<>();
            for (Coupon c : liveCoupons(st, shop.id)) coupons.add(coupon(r, c));
            Promotion minusRule = ShopState.find(livePromotions(st, shop.id), p -> "MINUS".equals(p.type));
            cartList.add(Reply.map().with("seller_id", "" + shop.id).with("seller_name", shop.name)
                    .with("checked", all ? "1" : "0").with("business_status", shop.businessStatus)
                    .with("cart_type", "NORMAL").with("promotion_notice", minusRule == null ? "" : minusRule.title)
                    .with("invalid", "0").with("sku_list", skus).with("coupon_list", coupons)
                    .with("price", prices(g, m, o)));
            goods += g;
            minus += m;
            original += o;
        }
        return Reply.map().with("cartList", cartList).with("totalPrice", prices(goods, minus, original));
    }

    private static Reply prices(double goods, double minus, double original) {
        return Reply.map().with("goods_price", money(goods)).with("original_price", money(original))
                .with("full_minus", money(minus)).with("discount_price", money(minus)).with("coupon_price", "0.00")
                .with("freight_price", "0.00").with("total_price", money(Math.max(0, goods - minus)))
                .with("cash_back", "").with("exchange_point", "").with("is_free_freight", "false");
    }

    /** The price the user pays for one of the line's sku: promotion price, else member price, else sku price. */
    static double unitPrice(ShopState st, User u, CartLine l) {
        Goods g = st.goodsOfSku(l.skuId);
        Sku k = st.sku(l.skuId);
        Promotion p = l.activityId == null ? null : groupBuy(st, "" + l.activityId, g);
        if (p != null) return p.price;
        Double member = st.memberPrice(u, g, k);
        return member != null ? member : k.price;
    }

    /** The live group buy or limited-time sale with that activity id for the goods, or null. */
    static Promotion groupBuy(ShopState st, String activityId, Goods g) {
        if (activityId == null || activityId.trim().isEmpty() || g == null) return null;
        return ShopState.find(st.promotions, p -> ("" + p.id).equals(activityId.trim()) && ("GROUPBUY".equals(p.type) || "SECKILL".equals(p.type))
                && p.goodsId != null && p.goodsId == g.id && !Model.expired(p.endDate));
    }

    static List<CartLine> lines(ShopState st, int userId, String way) {
        return ShopState.filter(st.carts, l -> l.userId == userId && l.way.equals(way));
    }

    static CartLine line(ShopState st, int userId, String way, int skuId) {
        return ShopState.find(st.carts, l -> l.userId == userId && l.way.equals(way) && l.skuId == skuId);
    }

    static Checkout checkout(ShopState st, int userId, String way, int shopId) {
        Checkout c = ShopState.find(st.checkouts, x -> x.userId == userId && x.way.equals(way) && x.shopId == shopId);
        if (c == null) {
            c = new Checkout();
            c.userId = userId;
            c.way = way;
            c.shopId = shopId;
            st.checkouts.add(c);
        }
        return c;
    }

    static String way(Req r) {
        String way = r.param("way", "CART").trim().toUpperCase(Locale.ROOT);
        if (!way.equals("CART") && !way.equals("BUY_NOW")) throw new Reply.Fail("参数错误: way");
        return way;
    }

    /** The addressId param's address of the user, else the default one, else the first, else null. */
    static Address address(Req r, User u) {
        if (r.has("addressId")) {
            int id = r.intParam("addressId", 0);
            Address a = ShopState.find(r.state.addresses, x -> x.id == id && x.userId == u.id);
            if (a == null) throw new Reply.Fail("收货地址不存在");
            return a;
        }
        List<Address> mine = AddressRoutes.mine(r.state, u.id);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** The sku of a goods on sale, else a failure the app shows. */
    static Sku saleable(Req r, int skuId) {
        Sku k = r.state.sku(skuId);
        if (k == null) throw new Reply.Fail("商品不存在");
        if (r.state.goodsOfSku(skuId).marketEnable != 1) throw new Reply.Fail("商品已下架");
        return k;
    }

    private CartRoutes() {}
}
