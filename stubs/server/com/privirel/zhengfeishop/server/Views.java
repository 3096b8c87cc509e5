// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** JSON pieces that several endpoints answer with, in the key spelling the app's beans read. */
final class Views {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** One page (pageNum from 1) of the list. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * Math.max(1, pageSize));
        if (from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, pageSize))));
    }

    static int pages(int total, int pageSize) { return pageSize <= 0 ? 1 : (total + pageSize - 1) / pageSize; }

    /** The sku shown in lists: the cheapest one. */
    static Sku cheapest(Goods g) {
        Sku best = null;
        for (Sku k : g.skus) if (best == null || k.price < best.price) best = k;
        return best;
    }

    static double price(Goods g) {
        Sku k = cheapest(g);
        return k == null ? 0 : k.price;
    }

    static int stock(Goods g) {
        int n = 0;
        for (Sku k : g.skus) n += k.quantity;
        return n;
    }

    static int sales(Goods g) { return g.buyCount + g.falseBuyCount; }

    /** The specs of a sku as the JSON array text the app parses, or null for goods without specs. */
    static String specs(Sku k) { return k.specs == null || k.specs.isEmpty() ? null : GSON.toJson(k.specs); }

    /** "颜色:白 尺码:M" style text of a sku's spec values, or 默认. */
    static String specText(Sku k) {
        if (k.specs == null || k.specs.isEmpty()) return "默认";
        StringBuilder sb = new StringBuilder();
        for (Spec s : k.specs) sb.append(sb.length() == 0 ? "" : " ").append(s.specValue);
        return sb.toString();
    }

    static String thumb(Req r, Goods g) { return r.img(g.images.isEmpty() ? null : g.images.get(0)); }

    static String skuImage(Req r, Goods g, Sku k) { return k.image != null ? r.img(k.image) : thumb(r, g); }

    /** Reviews that count: passed, first reviews (not follow-ups). */
    static List<Comment> reviews(ShopState st, Goods g) {
        return ShopState.filter(st.comments, c -> c.goodsId == g.id && "INITIAL".equals(c.type)
                && "PASS_AUDIT".equals(c.auditStatus));
    }

    /** Share of good reviews in percent (100 without reviews). */
    static int goodRate(ShopState st, Goods g) {
        List<Comment> all = reviews(st, g);
        if (all.isEmpty()) return 100;
        int good = ShopState.filter(all, c -> "good".equals(c.grade)).size();
        return Math.round(good * 100f / all.size());
    }

    /** A goods row of the lists (search, topics, home): GoodsListInfoBean and its kin. */
    static Reply goodsRow(Req r, Goods g) {
        Shop s = r.state.shop(g.shopId);
        Sku k = cheapest(g);
        Double member = k == null ? null : r.state.memberPrice(r.user, g, k);
        String img = thumb(r, g);
        return Reply.map().with("goodsId", g.id).with("goodsName", g.name).with("thumbnail", img).with("small", img)
                .with("big", img).with("original", img).with("price", money(price(g)))
                .with("mktprice", money(g.mktprice)).with("memberPrice", member == null ? null : money(member))
                .with("buyCount", sales(g)).with("sellerId", g.shopId).with("sellerName", s == null ? null : s.name)
                .with("categoryId", g.categoryId).with("enableQuantity", stock(g)).with("quantity", stock(g))
                .with("grade", goodRate(r.state, g));
    }

    static String regionName(ShopState st, int id) {
        Region r = st.region(id);
        return r == null ? null : r.name;
    }

    /** Province, city, county and street names of a region (missing levels null), top down. */
    static String[] regionNames(ShopState st, int id) {
        List<Region> chain = st.regionChain(id);
        Collections.reverse(chain);
        String[] out = new String[4];
        for (int i = 0; i < chain.size() && i < 4; i++) out[i] = chain.get(i).name;
        return out;
    }

    static int collectCount(ShopState st, Shop s) {
        return s.collectBase + ShopState.filter(st.shopCollects, c -> c.targetId == s.id).size();
    }

    static List<Goods> onSale(ShopState st, int shopId) {
        return ShopState.filter(st.goods, g -> g.shopId == shopId && g.marketEnable == 1);
    }

    /** The shop as ShopBean reads it (shop details, logged in or not). */
    static Reply shop(Req r, Shop s) {
        String[] names = regionNames(r.state, s.regionId);
        return Reply.map().with("shopId", s.id).with("sellerId", s.id).with("shopname", s.name)
                .with("shopLogo", r.img(s.logo)).with("shopBanner", r.img(s.banner)).with("linkPhone", s.phone)
                .with("shopStatement", s.statement).with("shopDesc", s.desc).with("shopAdd", s.address)
                .with("shopProvince", names[0]).with("shopCity", names[1]).with("shopCounty", names[2])
                .with("shopTown", names[3]).with("shopLat", s.lat).with("shopLng", s.lng)
                .with("shopCollect", collectCount(r.state, s)).with("shopCredit", s.credit)
                .with("shopPraiseRate", s.praiseRate).with("goodsNum", onSale(r.state, s.id).size())
                .with("businessStatus", s.businessStatus).with("memberName", s.sellerName)
                .with("loginName", s.sellerLogin);
    }

    /**
     * A coupon of a shop as SellerCouponBean.CouponBean reads it; receive = the user may still claim it (false
     * once claimed; the app also shows 已领完 when receivedNum reaches createNum).
     */
    static Reply coupon(Req r, Coupon c) {
        Shop s = r.state.shop(c.shopId);
        boolean claimed = r.user != null && ShopState.find(r.state.memberCoupons,
                m -> m.userId == r.user.id && m.couponId == c.id) != null;
        return Reply.map().with("couponId", c.id).with("sellerId", c.shopId).with("sellerName", s == null ? null : s.name)
                .with("title", c.title).with("couponPrice", money(c.price))
                .with("couponThresholdPrice", money(c.threshold)).with("createNum", c.createNum)
                .with("receivedNum", c.receivedNum).with("endTime", Model.endOfDay(c.endDate)).with("receive", !claimed);
    }

    /** A promotion as SellerCouponBean.PromotionBean reads it. */
    static Reply promotion(ShopState st, Promotion p) {
        Reply out = Reply.map().with("activityId", p.id).with("sellerId", p.shopId).with("goodsId", p.goodsId)
                .with("title", p.title).with("promotionType", p.type)
                .with("endTime", p.endDate == null ? null : Model.endOfDay(p.endDate));
        if ("GROUPBUY".equals(p.type)) {
            Goods g = p.goodsId == null ? null : st.goods(p.goodsId);
            out.with("price", money(p.price)).with("groupbuyGoodsVO", Reply.map().with("goodsId", p.goodsId)
                    .with("price", money(p.price)).with("originalPrice", g == null ? null : money(price(g))));
        } else if ("SECKILL".equals(p.type)) {
            out.with("price", money(p.price));
        } else {
            out.with("price", money(p.minus)).with("fullDiscountVO", Reply.map().with("fullMoney", money(p.threshold))
                    .with("minusValue", money(p.minus)).with("is_send_gift", 0));
        }
        return out;
    }

    static List<Coupon> liveCoupons(ShopState st, int shopId) {
        return ShopState.filter(st.coupons, c -> (shopId == 0 || c.shopId == shopId) && !Model.expired(c.endDate));
    }

    static List<Promotion> livePromotions(ShopState st, int shopId) {
        return ShopState.filter(st.promotions, p -> p.shopId == shopId && !Model.expired(p.endDate));
    }

    /** A bought line as order lists read it. */
    static Reply line(Req r, Line l) {
        return Reply.map().with("sku_id", l.skuId).with("goods_id", l.goodsId).with("name", l.name)
                .with("goods_image", r.img(l.image)).with("num", l.num).with("purchase_price", money(l.price))
                .with("original_price", money(l.price)).with("subtotal", money(l.price * l.num))
                .with("specs", l.specs).with("category_name", l.specs == null ? "[]" : l.specs);
    }

    private Views() {}
}
