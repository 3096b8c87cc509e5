// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.server.Model.*;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's in-memory state. The public list fields are read from seed.json (one per top-level array,
 * same name); the transient maps live only while the server runs. Requests are handled one at a time while
 * holding this object's lock: a test that reads or changes state while the app may be calling should do so
 * in synchronized (server.state()) { ... }.
 */
public class ShopState {
    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<ShopCat> shopCats = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Membership> memberships = new ArrayList<>();
    public List<Collect> goodsCollects = new ArrayList<>();
    public List<Collect> shopCollects = new ArrayList<>();
    public List<MemberCoupon> memberCoupons = new ArrayList<>();
    public List<CartLine> carts = new ArrayList<>();
    public List<Checkout> checkouts = new ArrayList<>();
    public List<Receipt> receipts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Trade> trades = new ArrayList<>();
    public List<Refund> refunds = new ArrayList<>();
    public List<Express> expresses = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    public List<PageView> pageViews = new ArrayList<>();
    public List<AppUpgrade> appUpgrades = new ArrayList<>();
    public List<TeamMember> teamMembers = new ArrayList<>();
    public List<RebateBill> rebateBills = new ArrayList<>();
    public List<RebateGoods> rebateGoods = new ArrayList<>();
    public List<BankBin> bankBins = new ArrayList<>();
    public List<BankCard> bankCards = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<CategoryPath> categoryPaths = new ArrayList<>();
    public List<ShopSlide> shopSlides = new ArrayList<>();
    public List<GoodsTag> goodsTags = new ArrayList<>();
    public List<GoodsParam> goodsParams = new ArrayList<>();

    /** Login token to user id. */
    public final transient Map<String, Integer> tokens = new HashMap<>();
    /** Phone to the SMS code not used yet. */
    public final transient Map<String, String> smsCodes = new HashMap<>();
    /** Phone to the last SMS code sent, used or not. */
    public final transient Map<String, String> lastSms = new HashMap<>();
    /** Users who have just proved their current phone with a code (one phone change each). */
    public final transient java.util.Set<Integer> phoneChecked = new java.util.HashSet<>();
    /** The picture store (OSS): object path (e.g. /comment/a.jpg) to the object put there. */
    public final transient Map<String, StoredObject> objects = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();
    /** Sku id to its goods (built at load, completed on look-up for goods added later). */
    private final transient Map<Integer, Goods> skuGoods = new HashMap<>();
    /** Counters of new ids and serial numbers. */
    transient int nextId = 1000, nextSn = 1;

    static ShopState load(Gson gson) {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path next to ShopServer");
            ShopState s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ShopState.class);
            for (User u : s.users) {
                if (u.password == null && u.passwordPlain != null) u.password = md5(u.passwordPlain);
                if (u.passwordPlain != null && !md5(u.passwordPlain).equals(u.password))
                    throw new IllegalStateException("seed.json: user " + u.id + ": password is not the MD5 of passwordPlain");
                if (u.loginName == null) u.loginName = u.phone;
            }
            for (Goods g : s.goods) for (Sku k : g.skus) s.skuGoods.put(k.id, g);
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    public static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    public static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    public Goods goods(int id) { return find(goods, g -> g.id == id); }

    public Goods goodsOfSku(int skuId) {
        Goods g = skuGoods.get(skuId);
        if (g == null) for (Goods x : goods) for (Sku k : x.skus) if (k.id == skuId) skuGoods.put(skuId, g = x);
        return g;
    }

    public Sku sku(int skuId) {
        Goods g = skuGoods.get(skuId);
        return g == null ? null : find(g.skus, k -> k.id == skuId);
    }

    public Shop shop(int id) { return find(shops, s -> s.id == id); }

    public Category category(int id) { return find(categories, c -> c.id == id); }

    public Region region(int id) { return find(regions, r -> r.id == id); }

    /** The region and its parents, from the region up. */
    public List<Region> regionChain(int id) {
        List<Region> out = new ArrayList<>();
        for (Region r = region(id); r != null && out.size() < 10; r = region(r.parentId)) out.add(r);
        return out;
    }

    /** True if region id is ancestorId or lies under it. */
    public boolean regionUnder(int id, int ancestorId) {
        for (Region r : regionChain(id)) if (r.id == ancestorId) return true;
        return false;
    }

    /** The category and its parents, from the category up. */
    public List<Category> categoryChain(int id) {
        List<Category> out = new ArrayList<>();
        for (Category c = category(id); c != null && out.size() < 10; c = category(c.parentId)) out.add(c);
        return out;
    }

    /** The user's grade in the shop, or null. */
    public Grade grade(User u, int shopId) {
        Membership m = u == null ? null : find(memberships, x -> x.userId == u.id && x.shopId == shopId);
        Shop s = shop(shopId);
        return m == null || s == null ? null : find(s.grades, g -> g.id == m.gradeId);
    }

    /** The sku's price for the user: the price of the user's grade in the shop if the sku has one. */
    public Double memberPrice(User u, Goods g, Sku k) {
        Grade gr = grade(u, g.shopId);
        GradePrice p = gr == null ? null : find(k.gradePrices, x -> x.id == gr.id);
        return p == null ? null : p.gradePrice;
    }

    public int newId() { return ++nextId; }

    /** A new serial number: prefix, today's date and a counter, e.g. T20240501000001. */
    public String newSn(String prefix) {
        return prefix + java.time.LocalDate.now(Model.ZONE).toString().replace("-", "") + String.format("%06d", nextSn++);
    }

    public User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    public User userByWechat(String unionId) {
        for (User u : users) if (unionId != null && unionId.equals(u.wechatUnionId)) return u;
        return null;
    }

    public User userByAlipay(String alipayUserId) {
        for (User u : users) if (alipayUserId != null && alipayUserId.equals(u.alipayUserId)) return u;
        return null;
    }

    /** A new random token for the user (older ones stay valid). */
    public String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = hex(b);
        tokens.put(token, u.id);
        return token;
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** "Sends" six random digits: logs them to standard output and keeps them for one use. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
        return code;
    }

    /** True if the code is the phone's unused one; it is then used up. */
    public boolean useSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
