// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * What a handler gets: the params (query and form body merged, in arrival order), the path params of its
 * route, the logged-in user (null if none), the state, and the raw body (kept for JSON bodies).
 */
public class Req {
    public final String method;
    /** Decoded path without the query, e.g. /system/app/user/getmyphone. */
    public final String path;
    public final Map<String, List<String>> params;
    public final Map<String, String> pathParams;
    /** The user of the request's token, or null. */
    public final User user;
    public final String token;
    public final String contentType;
    /** The body as UTF-8 text ("" if none). */
    public final String body;
    public final ShopState state;
    public final RecordedRequest raw;
    private final Gson gson;

    Req(String method, String path, Map<String, List<String>> params, Map<String, String> pathParams, User user,
        String token, String contentType, String body, ShopState state, RecordedRequest raw, Gson gson) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.pathParams = pathParams;
        this.user = user;
        this.token = token;
        this.contentType = contentType;
        this.body = body;
        this.state = state;
        this.raw = raw;
        this.gson = gson;
    }

    /** The first value of a param, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String dflt) {
        String v = param(name);
        return v == null ? dflt : v;
    }

    /** All values of a param (e.g. ids=1&ids=2). */
    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    /** True if the param is there and not blank. */
    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.trim().isEmpty();
    }

    /** Fails with {code:500,msg} unless every named param is there and not blank. */
    public void require(String msg, String... names) {
        for (String n : names) if (!has(n)) throw new Reply.Fail(msg);
    }

    public int intParam(String name, int dflt) {
        return has(name) ? (int) number(name, param(name)) : dflt;
    }

    public long longParam(String name, long dflt) {
        return has(name) ? number(name, param(name)) : dflt;
    }

    /** A path param of the route, e.g. "id" of /goods/{id}. */
    public String path(String name) { return pathParams.get(name); }

    public int pathInt(String name) { return (int) number(name, path(name)); }

    public String header(String name) { return raw.getHeader(name); }

    /** The absolute URL of a path on this server, as the app reached it (e.g. http://127.0.0.1:PORT/a/b). */
    public String url(String path) {
        String host = header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The URL of the generated picture named by an image key (null for null; a URL stays as it is). */
    public String img(String key) {
        if (key == null || key.startsWith("http://") || key.startsWith("https://")) return key;
        return url("files/tourist/img/" + key + ".png");
    }

    /** The logged-in user (these routes need one, so the server has answered 401 before). */
    public User me() {
        if (user == null) throw new Reply.Fail("请先登录");
        return user;
    }

    public double doubleParam(String name, double dflt) {
        try {
            return has(name) ? Double.parseDouble(param(name).trim()) : dflt;
        } catch (NumberFormatException e) {
            throw new Reply.Fail("参数格式错误: " + name);
        }
    }

    /** A comma-separated id list param or path part ("3,5," gives 3 and 5). */
    public static List<Integer> ids(String text) {
        List<Integer> out = new ArrayList<>();
        if (text != null) for (String t : text.split(",")) {
            if (t.trim().isEmpty()) continue;
            try {
                out.add(Integer.valueOf(t.trim()));
            } catch (NumberFormatException e) {
                throw new Reply.Fail("参数格式错误: " + text);
            }
        }
        return out;
    }

    /** "1"/"true" as true, "0"/"false" as false, else the default. */
    public boolean flag(String name, boolean dflt) {
        String v = param(name, "").trim();
        if (v.equals("1") || v.equalsIgnoreCase("true")) return true;
        if (v.equals("0") || v.equalsIgnoreCase("false")) return false;
        return dflt;
    }

    public boolean isJson() { return contentType != null && contentType.toLowerCase().contains("json"); }

    /** The body parsed as JSON (JsonNull if empty). */
    public JsonElement json() { return body.isEmpty() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(body); }

    public <T> T json(Class<T> type) { return gson.fromJson(body, type); }

    /**
     * Form lists sent as name[0].field=..&name[1].field=..: one map (field to value) per index, by index.
     */
    public List<Map<String, String>> indexed(String name) {
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]\\.(.+)");
        TreeMap<Integer, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches() && !e.getValue().isEmpty()) {
                Integer i = Integer.valueOf(m.group(1));
                if (!rows.containsKey(i)) rows.put(i, new LinkedHashMap<String, String>());
                rows.get(i).put(m.group(2), e.getValue().get(0));
            }
        }
        return new ArrayList<>(rows.values());
    }

    private static long number(String name, String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            throw new Reply.Fail("参数格式错误: " + name);
        }
    }
}
