// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.privirel.zhengfeishop.server.Views.*;

/**
 * The lists of the older browse and shop screens: goods of a category path, a category's ranking, the
 * goods of full-discount shops, a shop's slides and its goods by mark (hot, recommend, new).
 */
final class ShowcaseRoutes {

    static void register(ShopServer s) {
        // "0|38|": the goods of the last id's category path, a page of pageNum/pageSize.
        s.get("goods/app/tourist/egoods/fetch-by-category/{path}", r -> {
            String[] ids = r.path("path").split("\\|");
            String last = ids.length == 0 ? "" : ids[ids.length - 1].trim();
            CategoryPath p = ShopState.find(r.state.categoryPaths, x -> ("" + x.id).equals(last));
            if (p == null) return Reply.fail("分类不存在");
            List<Goods> all = CatalogRoutes.inCategories(r.state, Req.ids(p.category));
            return Reply.rows("操作成功", rows(r, page(all, r.intParam("pageNum", 1), r.intParam("pageSize", 10))),
                    all.size());
        });

        // The on-sale goods under categoryId, best sold first; the banner is its top category's carousel.
        s.get("goods/app/tourist/category/SpellList", r -> {
            r.require("分类id不能为空", "categoryId");
            List<Category> chain = r.state.categoryChain(r.intParam("categoryId", 0));
            if (chain.isEmpty()) return Reply.fail("分类不存在");
            List<Goods> all = CatalogRoutes.inCategories(r.state, Req.ids("" + chain.get(0).id));
            all.sort(Comparator.comparingInt(Views::sales).reversed().thenComparingInt(g -> g.id));
            List<Reply> banner = new ArrayList<>();
            for (Banner b : chain.get(chain.size() - 1).carousel) banner.add(Reply.map().with("pic", r.img(b.image)));
            return Reply.ok("操作成功").with("ranking", Reply.map().with("rows",
                    rows(r, page(all, r.intParam("pageNum", 1), r.intParam("pageSize", 10)))).with("total", all.size()))
                    .with("banner", banner);
        });

        // The on-sale goods of shops with a live full-discount (MINUS) promotion.
        s.get("trade/app/espgoods/tourist/fullDiscountGoods", r -> {
            List<Goods> all = new ArrayList<>();
            for (Shop shop : r.state.shops)
                if (ShopState.find(livePromotions(r.state, shop.id), p -> "MINUS".equals(p.type)) != null)
                    all.addAll(onSale(r.state, shop.id));
            return Reply.ok("操作成功", rows(r, all));
        });

        s.get("member/seller/silde/list", r -> {
            int shopId = r.intParam("shopId", 0);
            List<Reply> rows = new ArrayList<>();
            for (ShopSlide x : r.state.shopSlides) if (x.shopId == shopId) rows.add(Reply.map().with("img", r.img(x.image)));
            return Reply.rows("操作成功", rows, rows.size());
        });

        // A seller's on-sale goods with the mark (any mark when none is given).
        s.get("goods/app/tags/tourist/buyTagList", r -> {
            int seller = r.intParam("sellerId", 0);
            String mark = r.param("mark", "").trim();
            List<Goods> all = new ArrayList<>();
            for (Goods g : onSale(r.state, seller))
                if (ShopState.find(r.state.goodsTags, t -> t.goodsId == g.id && (mark.isEmpty() || mark.equals(t.mark))) != null)
                    all.add(g);
            return Reply.rows("操作成功", rows(r, all), all.size());
        });
    }

    private static List<Reply> rows(Req r, List<Goods> goods) {
        List<Reply> out = new ArrayList<>();
        for (Goods g : goods) out.add(goodsRow(r, g));
        return out;
    }

    private ShowcaseRoutes() {}
}
