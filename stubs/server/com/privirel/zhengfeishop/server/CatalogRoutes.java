// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.privirel.zhengfeishop.server.Views.*;

/** Categories, home banner and sections, topics, goods search and detail, reviews, regions, notices, statistics. */
final class CatalogRoutes {

    static void register(ShopServer s) {
        // Pictures: a plain square whose colour follows the image key (what every image URL points at).
        s.get("files/tourist/img/{name}", r -> picture(r.path("name")));

        s.get("goods/app/tourist/category/list", r -> {
            List<Reply> rows = new ArrayList<>();
            for (Category c : children(r.state, 0)) rows.add(category(r, c).with("carousel", carousel(r, c)));
            return Reply.rows("操作成功", rows, rows.size());
        });

        s.get("goods/app/tourist/category/list/{id}", r -> {
            Category top = r.state.category(r.pathInt("id"));
            if (top == null) return Reply.fail("分类不存在");
            List<Reply> tree = new ArrayList<>();
            for (Category c : children(r.state, top.id)) {
                List<Reply> child = new ArrayList<>();
                for (Category cc : children(r.state, c.id)) child.add(category(r, cc));
                tree.add(category(r, c).with("child", child));
            }
            List<Reply> data = new ArrayList<>();
            data.add(category(r, top).with("caTree", tree));
            return Reply.ok("操作成功", data);
        });

        // The leaf categories under a top-level one (the grid of a home category tab).
        s.get("goods/app/esSubject/tourist/selectThreeByOne", r -> {
            r.require("分类id不能为空", "id");
            List<Reply> data = new ArrayList<>();
            for (Category c : leaves(r.state, r.intParam("id", 0))) data.add(Reply.map().with("id", c.id)
                    .with("name", c.name).with("image", r.img(c.image)));
            return Reply.ok("操作成功", data);
        });

        s.get("system/app/page/tourist/esFocusPicturelist", r -> {
            List<Reply> rows = new ArrayList<>();
            for (Banner b : r.state.banners)
                if (!r.has("clientType") || r.param("clientType").equalsIgnoreCase(b.clientType))
                    rows.add(Reply.map().with("picUrl", r.img(b.image)).with("operationType", b.type)
                            .with("operationParam", b.value).with("clientType", b.clientType));
            return Reply.rows("操作成功", rows, rows.size());
        });

        // The home sections (fruit, daily goods, grain and oil, seafood), each with its goods.
        s.get("goods/app/esSubject/homeList", r -> {
            List<Subject> home = ShopState.filter(r.state.subjects, x -> x.home);
            home.sort(Comparator.comparingInt(x -> x.sort));
            List<Reply> data = new ArrayList<>();
            for (Subject x : page(home, r.intParam("pageNum", 1), r.intParam("pageSize", 10))) {
                List<Reply> goods = new ArrayList<>();
                for (Goods g : page(inCategories(r.state, Req.ids(x.category)), 1, 8)) goods.add(goodsRow(r, g));
                data.add(subject(r, x).with("goodsList", goods));
            }
            return Reply.ok("操作成功", data);
        });

        s.post("goods/admin/esSubject/selectByCode", r -> {
            r.require("专题编码不能为空", "code");
            Subject x = ShopState.find(r.state.subjects, y -> y.code.equalsIgnoreCase(r.param("code").trim()));
            return x == null ? Reply.fail("专题不存在") : Reply.ok("操作成功", subject(r, x));
        });

        s.post("goods/admin/esSubject/selectByCategroyIds", r -> {
            r.require("分类id不能为空", "ids");
            List<Goods> all = inCategories(r.state, Req.ids(r.param("ids")));
            List<Reply> rows = new ArrayList<>();
            for (Goods g : page(all, r.intParam("pageNum", 1), r.intParam("pageSize", 10))) rows.add(goodsRow(r, g));
            return Reply.rows("操作成功", rows, all.size());
        });

        s.post("system/app/tourist/goods/search", r -> {
            List<Goods> all = search(r);
            int pageNo = r.intParam("pageNo", 1), pageSize = r.intParam("pageSize", 10);
            List<Reply> data = new ArrayList<>();
            for (Goods g : page(all, pageNo, pageSize)) data.add(goodsRow(r, g));
            return Reply.ok("操作成功", data).with("data_total", all.size()).with("page_no", pageNo)
                    .with("page_size", pageSize);
        });

        s.get("goods/app/tourist/egoods/get/{id}", r -> {
            Goods g = r.state.goods(r.pathInt("id"));
            return g == null ? Reply.fail("商品不存在") : Reply.ok("操作成功", goodsDetail(r, g));
        });

        s.get("goods/app/tourist/egoods/skus/{id}", r -> {
            Goods g = r.state.goods(r.pathInt("id"));
            if (g == null) return Reply.fail("商品不存在");
            List<Reply> data = new ArrayList<>();
            for (Sku k : g.skus) data.add(sku(r, g, k));
            return Reply.ok("操作成功", data);
        });

        // The passed reviews of a goods with their follow-ups, newest first.
        s.post("trade/app/trade/order/byGoodsId", r -> {
            r.require("商品id不能为空", "goodsId");
            int goodsId = r.intParam("goodsId", 0);
            List<Comment> list = ShopState.filter(r.state.comments, c -> c.goodsId == goodsId
                    && "PASS_AUDIT".equals(c.auditStatus));
            list.sort((a, b) -> Long.compare(Model.seconds(b.time), Model.seconds(a.time)));
            List<Reply> rows = new ArrayList<>();
            for (Comment c : list) rows.add(comment(r, c));
            return Reply.rows("操作成功", rows, rows.size());
        });

        s.get("system/app/tourist/regions/list", r -> {
            r.require("地区名称不能为空", "localName");
            String name = r.param("localName").trim();
            Region hit = ShopState.find(r.state.regions, x -> x.name.equals(name));
            if (hit == null) hit = ShopState.find(r.state.regions, x -> x.name.contains(name) || name.contains(x.name));
            return hit == null ? Reply.fail("未找到该地区") : Reply.ok("操作成功", region(hit));
        });

        s.get("system/app/tourist/regions/childlist/{id}", r -> {
            int parent = r.pathInt("id");
            List<Reply> rows = new ArrayList<>();
            for (Region x : r.state.regions) if (x.parentId == parent) rows.add(region(x));
            return Reply.rows("操作成功", rows, rows.size());
        });

        s.get("system/app/sysmessage/list", r -> {
            int me = r.me().id;
            List<Notice> list = ShopState.filter(r.state.notices, n -> n.memberId == null || n.memberId == me);
            list.sort((a, b) -> Long.compare(Model.seconds(b.time), Model.seconds(a.time)));
            int pageNum = r.intParam("pageNum", 1), pageSize = r.intParam("pageSize", 10);
            List<Reply> rows = new ArrayList<>();
            for (Notice n : page(list, pageNum, pageSize)) rows.add(Reply.map().with("id", n.id)
                    .with("messageType", n.memberId == null ? 1 : 2).with("messageTitle", n.title)
                    .with("messageText", n.text).with("createTime", n.time).with("createtime", n.time)
                    .with("memberId", n.memberId == null ? null : "" + n.memberId).with("isRead", "0"));
            return Reply.rows("操作成功", rows, list.size()).with("pageNum", pageNum)
                    .with("pages", pages(list.size(), pageSize));
        });

        // Page views, counted for visitors (the goods page sends it only without a login).
        s.guest("POST", "statiscs/pc/pv/appSaveStatiscs", r -> pageView(r, "goods"));
        s.guest("POST", "statiscs/pc/spv/appSaveStatiscs", r -> pageView(r, "shop"));
    }

    // ---- goods ----

    /** Goods search: keyword (all words in the name, a category or the shop name), sellerId, regionId
     *  (shops in that region), category; sort field_dir with field def|buynum|price|grade. */
    static List<Goods> search(Req r) {
        ShopState st = r.state;
        String[] words = r.param("keyword", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        int seller = r.intParam("sellerId", 0), region = r.intParam("regionId", 0), cat = r.intParam("category", 0);
        List<Goods> out = new ArrayList<>();
        for (Goods g : st.goods) {
            Shop shop = st.shop(g.shopId);
            if (g.marketEnable != 1 || shop == null) continue;
            if (seller != 0 && g.shopId != seller) continue;
            if (region != 0 && !st.regionUnder(shop.regionId, region)) continue;
            if (cat != 0 && ShopState.find(st.categoryChain(g.categoryId), c -> c.id == cat) == null) continue;
            StringBuilder text = new StringBuilder(g.name).append(' ').append(shop.name);
            for (Category c : st.categoryChain(g.categoryId)) text.append(' ').append(c.name);
            String hay = text.toString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) if (!w.isEmpty() && !hay.contains(w)) all = false;
            if (all) out.add(g);
        }
        String sort = r.param("sort", "def_asc").trim().toLowerCase(Locale.ROOT);
        Comparator<Goods> by;
        if (sort.startsWith("buynum")) by = Comparator.comparingInt(Views::sales);
        else if (sort.startsWith("price")) by = Comparator.comparingDouble(Views::price);
        else if (sort.startsWith("grade")) by = Comparator.comparingInt(g -> goodRate(st, g));
        else by = Comparator.comparingInt(g -> g.id);
        if (sort.endsWith("_desc")) by = by.reversed();
        out.sort(by.thenComparingInt(g -> g.id));
        return out;
    }

    /** On-sale goods whose category (at any level) is one of the ids, by id. */
    static List<Goods> inCategories(ShopState st, List<Integer> ids) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : st.goods) {
            if (g.marketEnable != 1) continue;
            for (Category c : st.categoryChain(g.categoryId)) if (ids.contains(c.id)) {
                out.add(g);
                break;
            }
        }
        return out;
    }

    static Reply goodsDetail(Req r, Goods g) {
        ShopState st = r.state;
        Shop shop = st.shop(g.shopId);
        List<Reply> gallery = new ArrayList<>();
        for (String img : g.images) gallery.add(Reply.map().with("original", r.img(img)).with("big", r.img(img))
                .with("small", r.img(img)).with("thumbnail", r.img(img)));
        List<Reply> skus = new ArrayList<>();
        for (Sku k : g.skus) skus.add(sku(r, g, k));
        List<Reply> params = new ArrayList<>();
        for (GoodsParam p : st.goodsParams) if (p.goodsId == g.id) params.add(Reply.map()
                .with("param_name", p.name).with("param_value", p.value));
        String intro = "<p>" + (g.intro == null ? "" : g.intro) + "</p>"
                + (g.images.isEmpty() ? "" : "<p><img src=\"" + thumb(r, g) + "\"/></p>");
        Reply shopInfo = Reply.map().with("shopId", shop.id).with("shopname", shop.name)
                .with("goodsNum", onSale(st, shop.id).size()).with("shopCollect", collectCount(st, shop))
                .with("shopCredit", shop.credit).with("shopPraiseRate", shop.praiseRate).with("shopDesc", shop.desc)
                .with("shopLogo", r.img(shop.logo));
        return Reply.map().with("goods_id", g.id).with("goods_name", g.name).with("sn", "G" + g.id)
                .with("seller_id", g.shopId).with("seller_name", shop.name).with("category_id", g.categoryId)
                .with("price", money(price(g))).with("mktprice", money(g.mktprice))
                .with("grade", goodRate(st, g)).with("comment_num", reviews(st, g).size())
                .with("market_enable", g.marketEnable).with("business_status", shop.businessStatus)
                .with("point", "" + g.point).with("intro", intro).with("buy_count", g.buyCount)
                .with("false_buy_count", g.falseBuyCount).with("quantity", stock(g)).with("enable_quantity", stock(g))
                .with("thumbnail", thumb(r, g)).with("gallery_list", gallery).with("goods_sku", skus)
                .with("es_shop_details", shopInfo).with("param_list", params);
    }

    /** A sku as the goods page, the spec popup and the shop menu read it. */
    static Reply sku(Req r, Goods g, Sku k) {
        return Reply.map().with("skuId", k.id).with("goodsId", g.id).with("goodsName", g.name).with("sn", k.sn)
                .with("specs", specs(k)).with("thumbnail", skuImage(r, g, k)).with("weight", k.weight)
                .with("price", money(k.price)).with("enableQuantity", k.quantity).with("quantity", k.quantity)
                .with("goodsSkuMemberGradeJson", GSON.toJson(k.gradePrices));
    }

    static Reply comment(Req r, Comment c) {
        List<Reply> gallery = new ArrayList<>();
        for (String img : c.images) gallery.add(Reply.map().with("original", r.img(img)).with("thumbnail", r.img(img)));
        List<Reply> reply = new ArrayList<>();
        if (c.reply != null) reply.add(Reply.map().with("content", c.reply));
        Goods g = r.state.goods(c.goodsId);
        return Reply.map().with("comment_id", c.id).with("parent_id", c.parentId).with("goods_id", c.goodsId)
                .with("goods_name", g == null ? null : g.name).with("order_sn", c.orderSn)
                .with("goods_images", Reply.map().with("thumbnail", g == null ? null : thumb(r, g)))
                .with("member_id", c.userId).with("member_name", c.userName).with("member_face", r.img(c.face))
                .with("comments_type", c.type).with("grade", c.grade).with("content", c.content)
                .with("create_time", Model.seconds(c.time)).with("audit_status", c.auditStatus)
                .with("have_image", c.images.isEmpty() ? 0 : 1).with("es_comment_gallery_list", gallery)
                .with("es_comment_galleries", gallery).with("reply1", reply)
                .with("member_shop_score", Reply.map().with("descriptionScore", c.descriptionScore)
                        .with("deliveryScore", c.deliveryScore).with("serviceScore", c.serviceScore));
    }

    // ---- categories, topics, regions ----

    static List<Category> children(ShopState st, int parentId) {
        return ShopState.filter(st.categories, c -> c.parentId == parentId);
    }

    /** The categories under id that have no children of their own. */
    static List<Category> leaves(ShopState st, int id) {
        List<Category> out = new ArrayList<>();
        for (Category c : children(st, id)) {
            if (children(st, c.id).isEmpty()) out.add(c);
            else out.addAll(leaves(st, c.id));
        }
        return out;
    }

    static Reply category(Req r, Category c) {
        return Reply.map().with("categoryId", c.id).with("id", c.id).with("parentId", c.parentId).with("name", c.name)
                .with("image", r.img(c.image));
    }

    /** A level-1 category's banner as the JSON array text of {url, type, value}. */
    static String carousel(Req r, Category c) {
        List<Reply> list = new ArrayList<>();
        for (Banner b : c.carousel) list.add(Reply.map().with("url", r.img(b.image)).with("type", b.type)
                .with("value", b.value));
        return GSON.toJson(list);
    }

    /** A topic: banner as the JSON array text of {img}, category as the comma-separated ids. */
    static Reply subject(Req r, Subject x) {
        List<Reply> banner = new ArrayList<>();
        for (String b : x.banner) banner.add(Reply.map().with("img", r.img(b)));
        return Reply.map().with("id", x.id).with("code", x.code).with("name", x.name).with("sort", x.sort)
                .with("icon", r.img(x.icon)).with("banner", GSON.toJson(banner)).with("category", x.category);
    }

    static Reply region(Region x) {
        return Reply.map().with("id", x.id).with("parentId", x.parentId).with("localName", x.name)
                .with("longLat", x.longLat);
    }

    static Object pageView(Req r, String kind) {
        PageView v = new PageView();
        v.kind = kind;
        v.sellerId = r.intParam("sellerId", r.intParam("shopId", 0));
        v.goodsId = r.intParam("goodsId", 0);
        v.goodsName = r.param("goodsName");
        v.userId = r.user == null ? null : r.user.id;
        v.time = Model.now();
        r.state.pageViews.add(v);
        return Reply.ok("操作成功");
    }

    static MockResponse picture(String name) throws java.io.IOException {
        String key = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    private CatalogRoutes() {}
}
