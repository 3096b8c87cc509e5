// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of things the server keeps, one class each, as in seed.json (ids are ints; shop id = seller id).
 * Money is in yuan as double; images are keys that {@link Req#img} turns into URLs of generated pictures.
 */
public final class Model {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");

    /** A category: level 1 (parentId 0), 2 or 3. Level-1 ones carry the carousel of their home tab. */
    public static class Category {
        public int id, parentId;
        public String name, image;
        public List<Banner> carousel = new ArrayList<>();
    }

    /** A picture that opens something: type KEYWORD (value = keyword), GOODS (goods id) or SHOP (shop id). */
    public static class Banner {
        public String image, type, value, clientType = "WAP";
    }

    /** Province, city, county or street; longLat is "lng,lat". */
    public static class Region {
        public int id, parentId;
        public String name, longLat;
    }

    public static class Grade {
        public int id;
        public String name;
    }

    public static class Shop {
        public int id;
        public String name, logo, banner, desc, statement, phone, address, sellerLogin, sellerName;
        /** The street (or county) the shop is in; it delivers to addresses under shipRegionId. */
        public int regionId, shipRegionId;
        /** 0 open, 1 closed, 2 paused (the app treats 2 as "not taking orders"). */
        public int businessStatus;
        public double lat, lng;
        /** Freight per order, waived from freeFreight of goods up; packing fee per order. */
        public double freight, freeFreight, packPrice;
        /** Cash on delivery offered (1/0) and the share paid in advance then. */
        public int cod;
        public double payRatio;
        /** Invoice kinds offered, 1/0: ordinary, electronic, VAT. */
        public int ordinReceipt, elecReceipt, taxReceipt;
        public String praiseRate, credit;
        /** Followers apart from the users of this server. */
        public int collectBase;
        public List<Grade> grades = new ArrayList<>();
    }

    /** A shop's own goods category (pid 0 = top level). */
    public static class ShopCat {
        public int id, shopId, pid;
        public String name;
    }

    public static class Spec {
        public int specId;
        public String specName, specValue, specImage;
    }

    public static class GradePrice {
        public int id;
        public String gradeName;
        public double gradePrice;
    }

    public static class Sku {
        public int id;
        public String sn, image;
        public double price, weight;
        /** Stock that can still be sold. */
        public int quantity;
        /** Null for goods without specs. */
        public List<Spec> specs;
        public List<GradePrice> gradePrices = new ArrayList<>();
    }

    public static class Goods {
        public int id, shopId, categoryId, shopCatId, buyCount, falseBuyCount, point;
        /** 1 on sale, 0 off the shelf. */
        public int marketEnable = 1;
        public String name, intro;
        public double mktprice;
        public List<String> images = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();
    }

    /** A home or topic section: the goods of its categories (comma-separated ids). */
    public static class Subject {
        public int id, sort;
        public String code, name, icon, category;
        public List<String> banner = new ArrayList<>();
        public boolean home;
    }

    /** A coupon a shop hands out; endDate inclusive. */
    public static class Coupon {
        public int id, shopId, createNum, receivedNum;
        public String title, endDate;
        public double price, threshold;
    }

    /** MINUS: threshold/minus for a whole shop; GROUPBUY: a group price, SECKILL: a limited-time price for one goods. */
    public static class Promotion {
        public long id;
        public int shopId;
        public Integer goodsId;
        public String type, title, endDate;
        public double threshold, minus, price;
    }

    /** A system notice (memberId null = for everybody). */
    public static class Notice {
        public int id;
        public Integer memberId;
        public String title, text, time;
    }

    public static class Address {
        public int id, userId, provinceId, cityId, countyId, townId;
        public String name, mobile, addr, lat, lng;
        public boolean def;
    }

    /**
     * A goods review (type INITIAL, or ADDITIONAL with parentId = the review it follows); auditStatus
     * WAIT_AUDIT, PASS_AUDIT or REFUSE_AUDIT. images are image keys or URLs of uploaded pictures.
     */
    public static class Comment {
        public int id, goodsId, skuId, parentId, userId, descriptionScore = 5, deliveryScore = 5, serviceScore = 5;
        public String type = "INITIAL", userName, face, grade = "good", content, time, reply, orderSn,
                auditStatus = "PASS_AUDIT";
        public List<String> images = new ArrayList<>();
    }

    public static class Membership {
        public int userId, shopId, gradeId;
    }

    /** A collected goods or shop (targetId). */
    public static class Collect {
        public int userId, targetId;

        public Collect() {}

        Collect(int userId, int targetId) {
            this.userId = userId;
            this.targetId = targetId;
        }
    }

    public static class MemberCoupon {
        public int id, userId, couponId;
        public boolean used;
    }

    /** A line of a user's cart (way CART) or the one buy-now line (way BUY_NOW). */
    public static class CartLine {
        public int userId, skuId, num;
        public boolean checked = true;
        public String way = "CART";
        public Long activityId;
    }

    /** Choices on the confirm page, per user, way and shop: the coupon applied and cash on delivery. */
    public static class Checkout {
        public int userId, shopId, memberCouponId, cod;
        public String way;
    }

    /** An invoice title kept for the user: type ELECTRO or VATORDINARY. */
    public static class Receipt {
        public int id, userId;
        public String type, title, taxNo;
    }

    /** A bought (or returned) line. specs is the JSON array text of [{specName, specValue}], or null. */
    public static class Line {
        public int skuId, goodsId, num;
        public String name, image, specs;
        public double price;
    }

    /**
     * An order of one shop. status CONFIRM (to pay), PAID_OFF, SHIPPED, ROG (received), COMPLETE, CANCELLED;
     * commentStatus UNFINISHED/FINISHED; cod 1 = cash on delivery (payRatio of it paid first).
     */
    public static class Order {
        public String sn, tradeSn, status = "CONFIRM", commentStatus = "UNFINISHED", time,
                message, receiveTime, shipName, shipMobile, shipProvince, shipCity, shipCounty, shipTown, shipAddr;
        public int userId, shopId, addressId, cod, receiptId, memberCouponId;
        /** orderPrice is what the order costs; paid what has been paid of it. */
        public double goodsPrice, freight, packPrice, couponPrice, discountPrice, orderPrice, payRatio, paid;
        public List<Line> items = new ArrayList<>();
    }

    /** What one pay request pays: the orders placed together. */
    public static class Trade {
        public String sn;
        public int userId;
        public double price;
        public List<String> orderSns = new ArrayList<>();
    }

    /** An after-sales record; type 仅退款/退货退款/换货; status APPLY, PASS, SHIPPED (exchange sent back), COMPLETED, REFUSE. */
    public static class Refund {
        public String sn, orderSn, type, status, reason, time;
        public int userId, shopId;
        public double price;
        public List<Line> items = new ArrayList<>();
        /** What the buyer typed beside the reason, who pays the return freight, the pickup address (returns). */
        public String remark, freightBear;
        public int addressId;
    }

    /** A shipment: of an order (orderSn) or of the goods a shop sends back for an exchange (refundSn). */
    public static class Express {
        public String orderSn, refundSn, expressName, expressCode;
        /** Newest first. */
        public List<Trace> traces = new ArrayList<>();
    }

    public static class Trace {
        public String acceptTime, acceptStation;
    }

    /** A buyer's complaint about an order; status PENDING, ACCEPTED, CANCELLED or COMPLETE. */
    public static class Complaint {
        public int id, userId, shopId;
        public String orderSn, tradeSn, text, status, time;
    }

    /** An object put into the picture store (OSS): its bytes and content type. */
    public static class StoredObject {
        public final String contentType;
        public final byte[] data;

        StoredObject(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A page view: kind "goods" or "shop". */
    public static class PageView {
        public String kind, goodsName, time;
        public int sellerId, goodsId;
        public Integer userId;
    }

    /** A release of the app for a client type (0 = Android); versionCode is what the installed app compares. */
    public static class AppUpgrade {
        public int type, versionCode, isImportant;
        public String version, content;
    }

    /** A person in a distributor's (ownerId's) team: level 1 if parentId is 0, else level 2 under member parentId. */
    public static class TeamMember {
        public int id, ownerId, parentId;
        public String name, face, time;
    }

    /**
     * A commission bill: what the distributor (ownerId) earns, at rate, on an order of a team member.
     * status UNFINISHED, RETURNED or COMPLETE; settled = the commission counts towards the balance.
     * The bill's day is daysAgo days before today, so today's and this month's figures have something to show.
     */
    public static class RebateBill {
        public int id, ownerId, memberId, daysAgo;
        public String orderSn, status, refundReason;
        public boolean settled;
        public double rate;
        /** skuId and num; name, picture and price come from the catalogue. */
        public List<Line> items = new ArrayList<>();
    }

    /** Goods that earn a distributor rate of their price (goodsmake). */
    public static class RebateGoods {
        public int goodsId;
        public double rate;
    }

    /** Card numbers starting with prefix belong to the bank; type DC (debit) or CC (credit). */
    public static class BankBin {
        public int id;
        public String prefix, bankName, type, logo;
    }

    /** The one card a user withdraws to; binId is the bank's {@link BankBin}. */
    public static class BankCard {
        public int id, ownerId, binId;
        public String memberName, cardNo;
    }

    /** A withdrawal: status APPLY, VIA_AUDITING, TRANSFER_ACCOUNTS or FAIL_AUDITING; the card as it was. */
    public static class Withdrawal {
        public int id, ownerId;
        public double amount;
        public String status, applyTime, inspectTime, transferTime, bankName, openingNum;
    }

    /** A category path of the old browse pages ("0|38|" names id 38): the goods of its categories (comma-separated ids). */
    public static class CategoryPath {
        public int id;
        public String name, category;
    }

    /** A slide picture of a shop's own page. */
    public static class ShopSlide {
        public int shopId;
        public String image;
    }

    /** A mark a seller gives one of its goods: hot, recommend or new. */
    public static class GoodsTag {
        public int goodsId;
        public String mark;
    }

    /** A row of a goods' parameter table. */
    public static class GoodsParam {
        public int goodsId;
        public String name, value;
    }

    /** Epoch seconds of "yyyy-MM-dd HH:mm[:ss]" (China time). */
    static long seconds(String time) {
        return time == null ? 0 : LocalDateTime.parse(time, TIME).atZone(ZONE).toEpochSecond();
    }

    /** Epoch seconds at the end of the day. */
    static long endOfDay(String date) {
        return LocalDate.parse(date).plusDays(1).atStartOfDay(ZONE).toEpochSecond() - 1;
    }

    static boolean expired(String endDate) {
        return endDate != null && LocalDate.now(ZONE).isAfter(LocalDate.parse(endDate));
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private Model() {}
}
