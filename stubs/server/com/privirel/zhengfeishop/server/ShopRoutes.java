// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.privirel.zhengfeishop.server.Views.*;

/**
 * Shops: details, status, seller account, own categories and goods pages, shop search; collecting goods and
 * shops; member grades (and joining one by scanning); coupons, promotions, the coupon centre and group buys.
 */
final class ShopRoutes {

    static void register(ShopServer s) {
        s.get("member/seller/esshop/selectShopBusinessStatus", r -> {
            Shop shop = shop(r, r.intParam("shopId", 0));
            return Reply.ok("操作成功", Reply.map().with("shopId", shop.id).with("businessStatus", shop.businessStatus));
        });

        // Logged in: the ShopBean fields at the top level; visitors: the same under data.
        s.get("member/app/detail/get/{id}", r -> {
            Reply out = Reply.ok("操作成功");
            out.putAll(Views.shop(r, shop(r, r.pathInt("id"))));
            return out;
        });
        s.get("member/app/detail/tourist/get/{id}", r -> Reply.ok("操作成功", Views.shop(r, shop(r, r.pathInt("id")))));

        // The seller's account: loginName is the seller's IM user name.
        s.get("member/app/esshop/getdeatils/{id}", r -> {
            Shop shop = shop(r, r.pathInt("id"));
            return Reply.ok("操作成功", Reply.map().with("shopId", shop.id).with("shopname", shop.name)
                    .with("shopLogo", r.img(shop.logo)).with("memberName", shop.sellerName)
                    .with("userName", shop.sellerLogin).with("loginName", shop.sellerLogin));
        });

        s.get("member/seller/cat/list", r -> {
            int shopId = shop(r, r.intParam("shopId", 0)).id, pid = r.intParam("shopCatPid", 0);
            List<Reply> rows = new ArrayList<>();
            for (ShopCat c : shopCats(r.state, shopId, pid)) {
                List<Reply> children = new ArrayList<>();
                for (ShopCat cc : shopCats(r.state, shopId, c.id))
                    children.add(Reply.map().with("shopCatId", cc.id).with("shopCatName", cc.name));
                rows.add(Reply.map().with("shopCatId", c.id).with("shopCatName", c.name).with("children", children));
            }
            return Reply.rows("操作成功", rows, rows.size()).with("pages", 1);
        });

        // A shop's goods page: shopCatId (the category or its children), priceSort/buyCountSort 1 up, 2 down.
        s.get("member/seller/cat/listgoods", r -> {
            int shopId = shop(r, r.intParam("shopId", 0)).id, cat = r.intParam("shopCatId", -1);
            List<Goods> all = ShopState.filter(onSale(r.state, shopId), g -> cat == -1 || g.shopCatId == cat
                    || ShopState.find(r.state.shopCats, c -> c.id == g.shopCatId && c.pid == cat) != null);
            Comparator<Goods> by = Comparator.comparingInt(g -> g.id);
            int price = r.intParam("priceSort", 0), sales = r.intParam("buyCountSort", 0);
            if (price != 0) by = price == 2 ? Comparator.comparingDouble(Views::price).reversed()
                    : Comparator.comparingDouble(Views::price);
            else if (sales != 0) by = sales == 2 ? Comparator.comparingInt(Views::sales).reversed()
                    : Comparator.comparingInt(Views::sales);
            all.sort(by.thenComparingInt(g -> g.id));
            int pageNum = r.intParam("pageNum", 1), pageSize = r.intParam("pageSize", 11);
            List<Reply> rows = new ArrayList<>();
            for (Goods g : page(all, pageNum, pageSize)) {
                Sku k = cheapest(g);
                Double member = k == null ? null : r.state.memberPrice(r.user, g, k);
                List<Reply> skus = new ArrayList<>();
                for (Sku x : g.skus) skus.add(CatalogRoutes.sku(r, g, x));
                rows.add(Reply.map().with("goodsId", "" + g.id).with("goodsName", g.name)
                        .with("thumbnail", thumb(r, g)).with("price", money(price(g)))
                        .with("memberPrice", member == null ? null : money(member)).with("buyCount", g.buyCount)
                        .with("falseBuyCount", g.falseBuyCount).with("shopCatId", g.shopCatId).with("skuList", skus));
            }
            return Reply.rows("操作成功", rows, all.size()).with("pages", pages(all.size(), pageSize));
        });

        // Shop search by name; with lat/lng each shop gets its distance in metres, ranking 2 nearest first, 1 farthest.
        s.get("member/app/esshop/selectByShopName", r -> {
            String name = r.param("shopName", "").trim();
            boolean located = r.has("lat") && r.has("lng");
            double lat = r.doubleParam("lat", 0), lng = r.doubleParam("lng", 0);
            List<Shop> all = ShopState.filter(r.state.shops, x -> x.name.contains(name));
            Comparator<Shop> by = Comparator.comparingInt(x -> x.id);
            if (located) {
                by = Comparator.comparingDouble(x -> metres(lat, lng, x.lat, x.lng));
                if ("1".equals(r.param("ranking", "2").trim())) by = by.reversed();
            }
            all.sort(by);
            int pageNum = r.intParam("pageNum", 1), pageSize = r.intParam("pageSize", 10);
            List<Reply> rows = new ArrayList<>();
            for (Shop x : page(all, pageNum, pageSize)) {
                List<Reply> goods = new ArrayList<>();
                for (Goods g : page(onSale(r.state, x.id), 1, 4)) goods.add(goodsRow(r, g));
                rows.add(Reply.map().with("shopId", x.id).with("sellerId", "" + x.id).with("memberId", x.id)
                        .with("memberName", x.sellerName).with("sellerName", x.sellerName).with("loginName", x.sellerLogin)
                        .with("shopName", x.name).with("shopLogo", r.img(x.logo)).with("shopAdd", x.address)
                        .with("shopLat", x.lat).with("shopLng", x.lng).with("shopPraiseRate", x.praiseRate)
                        .with("distance", located ? (float) metres(lat, lng, x.lat, x.lng) : null).with("goodsList", goods));
            }
            return Reply.rows("操作成功", rows, all.size()).with("pages", pages(all.size(), pageSize));
        });

        // Collected goods and shops: the state comes back in msg, "1" collected, "0" not.
        s.get("member/app/goods/collection/goods/{id}", r -> Reply.ok(
                collected(r.state.goodsCollects, r.me().id, goods(r, r.pathInt("id")).id) == null ? "0" : "1"));
        s.post("member/app/goods/save", r -> {
            r.require("商品id不能为空", "goodsId");
            int id = goods(r, r.intParam("goodsId", 0)).id, me = r.me().id;
            if (collected(r.state.goodsCollects, me, id) == null) r.state.goodsCollects.add(new Collect(me, id));
            return Reply.ok("收藏成功");
        });
        s.post("member/app/goods/delete/{id}", r -> {
            r.state.goodsCollects.remove(collected(r.state.goodsCollects, r.me().id, r.pathInt("id")));
            return Reply.ok("取消收藏成功");
        });
        s.get("member/app/mcshop/collection/shop/{id}", r -> Reply.ok(
                collected(r.state.shopCollects, r.me().id, shop(r, r.pathInt("id")).id) == null ? "0" : "1"));
        s.post("member/app/mcshop/save", r -> {
            r.require("店铺id不能为空", "shopId");
            int id = shop(r, r.intParam("shopId", 0)).id, me = r.me().id;
            if (collected(r.state.shopCollects, me, id) == null) r.state.shopCollects.add(new Collect(me, id));
            return Reply.ok("收藏成功");
        });
        s.post("member/app/mcshop/delete/{id}", r -> {
            r.state.shopCollects.remove(collected(r.state.shopCollects, r.me().id, r.pathInt("id")));
            return Reply.ok("取消收藏成功");
        });

        // The user's member grade in a shop (an empty list if none).
        s.get("goods/seller/MemberGradeRelationship/selectGoods", r -> {
            Shop shop = shop(r, r.intParam("shopId", 0));
            Grade g = r.state.grade(r.me(), shop.id);
            List<Reply> data = new ArrayList<>();
            if (g != null) data.add(Reply.map().with("shopId", shop.id).with("memberGradeId", g.id)
                    .with("memberGradeName", g.name));
            return Reply.ok("操作成功", data);
        });

        // The member QR code of a shop, e.g. {base}goods/app/MemberGradeRelationship/scancode?shopId=3&gradeId=31:
        // scanning it makes the user a member of that grade.
        s.get("goods/app/MemberGradeRelationship/scancode", r -> {
            r.require("二维码无效", "shopId", "gradeId");
            Shop shop = shop(r, r.intParam("shopId", 0));
            int gradeId = r.intParam("gradeId", 0);
            Grade g = ShopState.find(shop.grades, x -> x.id == gradeId);
            if (g == null) return Reply.fail("会员等级不存在");
            User me = r.me();
            Membership m = ShopState.find(r.state.memberships, x -> x.userId == me.id && x.shopId == shop.id);
            if (m == null) {
                m = new Membership();
                m.userId = me.id;
                m.shopId = shop.id;
                r.state.memberships.add(m);
            }
            m.gradeId = g.id;
            return Reply.ok("加入会员成功", Reply.map().with("ShopId", shop.id).with("ShopName", shop.name)
                    .with("memberName", me.nickname).with("MemberGradeName", g.name));
        });

        // A shop's coupons (receive = the user may still claim it) and promotions; with a goods, its group buy first.
        s.get("trade/app/coupon/tourist/sellerCoupon/{sellerId}/{goodsId}", r -> sellerCoupons(r,
                shop(r, r.pathInt("sellerId")), goods(r, r.pathInt("goodsId"))));
        s.get("trade/app/coupon/tourist/sellerCoupon2/{sellerId}", r -> sellerCoupons(r, shop(r, r.pathInt("sellerId")), null));

        // The coupon centre: every shop's live coupons (or one shop's with sellerId), in SellerCouponBean's shape.
        s.get("member/app/coupon/tourist/list", r -> {
            List<Coupon> all = liveCoupons(r.state, r.intParam("sellerId", 0));
            int pageNum = r.intParam("pageNum", 1), pageSize = r.intParam("pageSize", 100);
            List<Reply> coupons = new ArrayList<>();
            for (Coupon c : page(all, pageNum, pageSize)) coupons.add(coupon(r, c));
            return Reply.ok("操作成功").with("coupon", coupons).with("promotion", new ArrayList<>())
                    .with("total", all.size());
        });

        s.post("member/app/coupon/receiveBonus/{id}", r -> {
            int id = r.pathInt("id"), me = r.me().id;
            Coupon c = ShopState.find(r.state.coupons, x -> x.id == id);
            if (c == null) return Reply.fail("优惠券不存在");
            if (Model.expired(c.endDate)) return Reply.fail("优惠券已过期");
            if (ShopState.find(r.state.memberCoupons, m -> m.userId == me && m.couponId == id) != null)
                return Reply.fail("您已领取过该优惠券");
            if (c.receivedNum >= c.createNum) return Reply.fail("优惠券已领完");
            MemberCoupon m = new MemberCoupon();
            m.id = r.state.newId();
            m.userId = me;
            m.couponId = id;
            r.state.memberCoupons.add(m);
            c.receivedNum++;
            // receive: whether the user may claim it again (no: one per user).
            return Reply.ok("领取成功", Reply.map().with("receive", false).with("memberCouponId", m.id));
        });

        // Group buys: one row per live GROUPBUY promotion, with its activityId, group price and original price.
        s.get("goods/app/tourist/group/list", r -> {
            List<Reply> all = new ArrayList<>();
            for (Promotion p : r.state.promotions) {
                Goods g = p.goodsId == null ? null : r.state.goods(p.goodsId);
                if (!"GROUPBUY".equals(p.type) || Model.expired(p.endDate) || g == null || g.marketEnable != 1) continue;
                all.add(goodsRow(r, g).with("activityId", "" + p.id).with("title", p.title)
                        .with("price", money(p.price)).with("groupPrice", money(p.price)).with("memberPrice", null)
                        .with("originalPrice", money(price(g))).with("endTime", Model.endOfDay(p.endDate)));
            }
            int pageNum = r.intParam("pageNum", 1), pageSize = r.intParam("pageSize", 10);
            return Reply.rows("操作成功", page(all, pageNum, pageSize), all.size());
        });
    }

    static Reply sellerCoupons(Req r, Shop shop, Goods goods) {
        List<Reply> coupons = new ArrayList<>(), promotions = new ArrayList<>();
        for (Coupon c : liveCoupons(r.state, shop.id)) coupons.add(coupon(r, c));
        List<Promotion> list = livePromotions(r.state, shop.id);
        list.sort(Comparator.comparingInt(p -> goods != null && goods.id == (p.goodsId == null ? 0 : p.goodsId) ? 0 : 1));
        for (Promotion p : list)
            if (p.goodsId == null || (goods != null && p.goodsId == goods.id)) promotions.add(promotion(r.state, p));
        return Reply.ok("操作成功").with("coupon", coupons).with("promotion", promotions);
    }

    static Shop shop(Req r, int id) {
        Shop shop = r.state.shop(id);
        if (shop == null) throw new Reply.Fail("店铺不存在");
        return shop;
    }

    static Goods goods(Req r, int id) {
        Goods g = r.state.goods(id);
        if (g == null) throw new Reply.Fail("商品不存在");
        return g;
    }

    static List<ShopCat> shopCats(ShopState st, int shopId, int pid) {
        return ShopState.filter(st.shopCats, c -> c.shopId == shopId && c.pid == pid);
    }

    static Collect collected(List<Collect> list, int userId, int targetId) {
        return ShopState.find(list, c -> c.userId == userId && c.targetId == targetId);
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private ShopRoutes() {}
}
