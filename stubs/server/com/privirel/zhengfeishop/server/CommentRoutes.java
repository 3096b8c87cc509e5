// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privirel.zhengfeishop.server.Model.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.privirel.zhengfeishop.server.Views.*;

/**
 * The user's reviews: an order with its goods by sn, writing the review of a received order, the
 * review lists of the comments centre, a review's detail (two shapes) and follow-ups. New reviews and
 * follow-ups pass the audit at once (nobody audits here); tests set auditStatus on the state.
 */
final class CommentRoutes {
    private static final Pattern IMAGE = Pattern.compile("images\\[(\\d+)\\]");

    static void register(ShopServer s) {
        // One of the user's orders with its goods (the review forms and the review detail list them).
        s.get("trade/app/trade/order/orderbySn", r -> {
            r.require("订单号不能为空", "ordersn");
            Order o = myOrder(r, r.param("ordersn").trim());
            List<Reply> skus = new ArrayList<>();
            for (Line l : o.items) skus.add(Reply.map().with("sku_id", l.skuId).with("goods_id", l.goodsId)
                    .with("name", l.name).with("goods_image", r.img(l.image)).with("specs_string", l.specs)
                    .with("num", l.num).with("purchase_price", money(l.price)));
            return Reply.ok("操作成功", Reply.map().with("sn", o.sn).with("order_status", OrderRoutes.listStatus(o))
                    .with("orderSkuList", skus));
        });

        // The review of a received order: the shop's three scores (1-5) and comments[i] with skuId,
        // grade (good/neutral/bad), content and images[j] (picture URLs). The order leaves WAIT_COMMENT.
        s.post("member/app/comment/addComments", r -> {
            User me = r.me();
            r.require("订单号不能为空", "orderSn");
            Order o = myOrder(r, r.param("orderSn").trim());
            if (!"WAIT_COMMENT".equals(OrderRoutes.listStatus(o))) return Reply.fail("该订单当前不能评价");
            int description = score(r, "descriptionScore"), delivery = score(r, "deliveryScore"),
                    service = score(r, "serviceScore");
            List<Map<String, String>> rows = r.indexed("comments");
            if (rows.isEmpty()) return Reply.fail("请输入评论");
            List<Comment> made = new ArrayList<>();
            for (Map<String, String> row : rows) {
                List<Integer> sku = Req.ids(row.get("skuId"));
                int skuId = sku.isEmpty() ? 0 : sku.get(0);
                Line line = ShopState.find(o.items, l -> l.skuId == skuId);
                if (line == null) return Reply.fail("该商品不在订单中");
                String content = row.get("content") == null ? "" : row.get("content").trim();
                if (content.isEmpty()) return Reply.fail("请输入评论");
                String grade = row.get("grade");
                if (!"good".equals(grade) && !"neutral".equals(grade) && !"bad".equals(grade)) return Reply.fail("评价等级不正确");
                Comment c = new Comment();
                c.goodsId = line.goodsId;
                c.skuId = skuId;
                c.grade = grade;
                c.content = content;
                c.images = images(row);
                c.descriptionScore = description;
                c.deliveryScore = delivery;
                c.serviceScore = service;
                made.add(c);
            }
            for (Comment c : made) {
                c.id = r.state.newId();
                c.userId = me.id;
                c.userName = me.nickname;
                c.orderSn = o.sn;
                c.time = Model.now();
                r.state.comments.add(c);
            }
            o.commentStatus = "FINISHED";
            return Reply.ok("评价成功");
        });

        // The user's reviews (commentsType, default INITIAL), newest first, each with its follow-up;
        // commentStatus WAIT_CHASE keeps the first reviews that have no follow-up yet.
        s.get("member/pc/comment/list", r -> {
            User me = r.me();
            String type = r.param("commentsType", "INITIAL").trim();
            String status = r.param("commentStatus", "").trim();
            List<Comment> all = ShopState.filter(r.state.comments, c -> c.userId == me.id && type.equals(c.type)
                    && (status.isEmpty() || status.equals(commentStatus(r.state, c))));
            all.sort((a, b) -> Long.compare(Model.seconds(b.time), Model.seconds(a.time)));
            List<Reply> rows = new ArrayList<>();
            for (Comment c : page(all, r.intParam("pageNum", 1), r.intParam("pageSize", 10))) rows.add(row(r, c));
            return Reply.rows("操作成功", rows, all.size());
        });

        // The user's first reviews of an order as a bare JSON array in snake_case, pictures as one
        // comma-separated text and the follow-up as its text (the follow-up form's CommentDetail).
        s.get("member/pc/comment/commentDetail", r -> {
            User me = r.me();
            String sn = r.param("orderSn", r.param("ordersn", "")).trim();
            List<Reply> out = new ArrayList<>();
            for (Comment c : r.state.comments) {
                if (c.userId != me.id || !"INITIAL".equals(c.type) || !sn.equals(c.orderSn)) continue;
                Goods g = r.state.goods(c.goodsId);
                Comment f = followUp(r.state, c);
                List<String> urls = new ArrayList<>();
                for (String img : c.images) urls.add(r.img(img));
                out.add(Reply.map().with("comment_id", c.id).with("order_sn", c.orderSn).with("goods_id", c.goodsId)
                        .with("sku_id", "" + c.skuId).with("seller_id", g == null ? null : g.shopId)
                        .with("goods_name", g == null ? null : g.name).with("goods_img", g == null ? null : thumb(r, g))
                        .with("member_id", c.userId).with("member_name", c.userName).with("member_face", r.img(c.face))
                        .with("content", c.content).with("grade", c.grade).with("images", String.join(",", urls))
                        .with("have_image", c.images.isEmpty() ? 0 : 1).with("create_time", Model.seconds(c.time))
                        .with("audit_status", c.auditStatus).with("comments_type", c.type)
                        .with("comment_status", commentStatus(r.state, c)).with("reply", c.reply)
                        .with("additional_comment", f == null ? null : f.content)
                        .with("member_shop_score", Reply.map().with("description_score", c.descriptionScore)
                                .with("delivery_score", c.deliveryScore).with("service_score", c.serviceScore)
                                .with("member_id", c.userId).with("order_sn", c.orderSn)));
            }
            return out;
        });

        // One of the user's reviews with its follow-up, bare (the detail screen parses the body as the row).
        s.get("trade/app/trade/order/commentDetail", r -> {
            User me = r.me();
            int id = r.intParam("comment_id", 0);
            Comment c = ShopState.find(r.state.comments, x -> x.id == id && x.userId == me.id && "INITIAL".equals(x.type));
            return c == null ? Reply.fail("评价不存在") : row(r, c);
        });

        // Follow-ups: a JSON array of {comment_id, content, images}; each goes under one of the user's
        // passed reviews that has none yet.
        s.post("member/app/comment/additional2", r -> {
            User me = r.me();
            JsonElement body = r.json();
            if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) return Reply.fail("参数错误");
            List<Comment> made = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                int id = o.has("comment_id") ? o.get("comment_id").getAsInt() : 0;
                Comment parent = ShopState.find(r.state.comments, x -> x.id == id && x.userId == me.id
                        && "INITIAL".equals(x.type));
                if (parent == null) return Reply.fail("评价不存在");
                if ("WAIT_AUDIT".equals(parent.auditStatus)) return Reply.fail("上次评论还未审核，无法追加评论");
                if ("REFUSE_AUDIT".equals(parent.auditStatus)) return Reply.fail("上次评论审核未通过，无法追加评论");
                if (followUp(r.state, parent) != null) return Reply.fail("该评价已追评");
                String content = o.has("content") && !o.get("content").isJsonNull() ? o.get("content").getAsString().trim() : "";
                if (content.isEmpty()) return Reply.fail("请输入评论");
                Comment f = new Comment();
                f.type = "ADDITIONAL";
                f.parentId = parent.id;
                f.goodsId = parent.goodsId;
                f.skuId = parent.skuId;
                f.orderSn = parent.orderSn;
                f.grade = parent.grade;
                f.descriptionScore = parent.descriptionScore;
                f.deliveryScore = parent.deliveryScore;
                f.serviceScore = parent.serviceScore;
                f.content = content;
                if (o.has("images") && o.get("images").isJsonArray())
                    for (JsonElement img : o.getAsJsonArray("images")) f.images.add(img.getAsString());
                made.add(f);
            }
            for (Comment f : made) {
                f.id = r.state.newId();
                f.userId = me.id;
                f.userName = me.nickname;
                f.time = Model.now();
                r.state.comments.add(f);
            }
            return Reply.ok("追评成功");
        });
    }

    /** The user's order, or fails. */
    static Order myOrder(Req r, String sn) {
        Order o = OrderRoutes.order(r.state, sn);
        if (o == null || o.userId != r.me().id) throw new Reply.Fail("订单不存在");
        return o;
    }

    private static int score(Req r, String name) {
        int v = r.intParam(name, 5);
        if (v < 1 || v > 5) throw new Reply.Fail("评分应为1到5星");
        return v;
    }

    /** The picture URLs of a comments[i] row, by index. */
    private static List<String> images(Map<String, String> row) {
        TreeMap<Integer, String> byIndex = new TreeMap<>();
        for (Map.Entry<String, String> e : row.entrySet()) {
            Matcher m = IMAGE.matcher(e.getKey());
            if (m.matches() && !e.getValue().trim().isEmpty()) byIndex.put(Integer.valueOf(m.group(1)), e.getValue().trim());
        }
        return new ArrayList<>(byIndex.values());
    }

    static Comment followUp(ShopState st, Comment c) {
        return ShopState.find(st.comments, x -> "ADDITIONAL".equals(x.type) && x.parentId == c.id);
    }

    /** WAIT_CHASE: a first review without a follow-up; FINISHED otherwise. */
    static String commentStatus(ShopState st, Comment c) {
        return "INITIAL".equals(c.type) && followUp(st, c) == null ? "WAIT_CHASE" : "FINISHED";
    }

    /** A review as CommentsBean rows read it, with its follow-up under additional_comment. */
    static Reply row(Req r, Comment c) {
        Comment f = followUp(r.state, c);
        return CatalogRoutes.comment(r, c).with("sku_id", c.skuId).with("comment_status", commentStatus(r.state, c))
                .with("additional_comment", f == null ? null : CatalogRoutes.comment(r, f));
    }

    private CommentRoutes() {}
}
