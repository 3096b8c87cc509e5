// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's in-memory state. The public list fields are read from seed.json (one per top-level array,
 * same name); the transient maps live only while the server runs. Requests are handled one at a time while
 * holding this object's lock: a test that reads or changes state while the app may be calling should do so
 * in synchronized (server.state()) { ... }.
 */
public class ShopState {
    public List<User> users = new ArrayList<>();
    // Later kinds go here, each matching a top-level array of seed.json: categories, goods, shops, regions ...

    /** Login token to user id. */
    public final transient Map<String, Integer> tokens = new HashMap<>();
    /** Phone to the SMS code not used yet. */
    public final transient Map<String, String> smsCodes = new HashMap<>();
    /** Phone to the last SMS code sent, used or not. */
    public final transient Map<String, String> lastSms = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();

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
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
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
