// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.im.android.api.model.ImStore;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the shop's server: answers the app's endpoints with the JSON its beans parse, from
 * in-memory state seeded from seed.json. Endpoints are routes (method + path pattern with {name} params)
 * registered by the *Routes classes; see {@link #route}. Paths without "/tourist/" need a valid token
 * (header "token", or token= in the query), else 401 with an empty reason phrase and body; routes added
 * with {@link #guest} answer visitors too.
 */
public class ShopServer {
    /** Kept so the level set here stays (java.util.logging holds loggers weakly). */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        MOCK_LOG.setLevel(Level.WARNING);
    }

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ShopState state;
    private final List<Route> routes = new ArrayList<>();
    /** Requests per path (leading slash, no query). */
    private final Map<String, Integer> pathCounts = new java.util.concurrent.ConcurrentHashMap<>();
    private MockWebServer server;
    /** Print one line per request to standard output (main sets it). */
    public volatile boolean verbose;

    public ShopServer() {
        state = ShopState.load(gson);
        UserRoutes.register(this);
        CatalogRoutes.register(this);
        ShopRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        AddressRoutes.register(this);
        AccountRoutes.register(this);
        DistributionRoutes.register(this);
        AfterSalesRoutes.register(this);
        CommentRoutes.register(this);
        OssRoutes.register(this);
        ShowcaseRoutes.register(this);
    }

    /**
     * Adds an endpoint. The pattern is the path as the app writes it, with or without the leading slash,
     * e.g. "system/app/goods/tourist/detail/{id}"; {name} matches one path segment. First match wins.
     */
    public ShopServer route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.startsWith("/") ? pattern : "/" + pattern, handler));
        return this;
    }

    public ShopServer get(String pattern, Handler h) { return route("GET", pattern, h); }

    public ShopServer post(String pattern, Handler h) { return route("POST", pattern, h); }

    public ShopServer put(String pattern, Handler h) { return route("PUT", pattern, h); }

    public ShopServer delete(String pattern, Handler h) { return route("DELETE", pattern, h); }

    /** A route that answers without a login although its path has no "/tourist/" (visitor statistics). */
    public ShopServer guest(String method, String pattern, Handler h) {
        route(method, pattern, h);
        routes.get(routes.size() - 1).guest = true;
        return this;
    }

    /**
     * Starts on 127.0.0.1 (port 0 = any free one) and returns the port. Registers each shop's IM user (its
     * seller login, with the shop's name as nickname) with the IM stand-in, as the real server does.
     */
    public int start(int port) {
        try {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return ShopServer.this.dispatch(request);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), port);
            for (Model.Shop s : state.shops) ImStore.register(s.sellerLogin, s.name);
            return server.getPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void stop() {
        try {
            if (server != null) server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            server = null;
        }
    }

    public ShopState state() { return state; }

    /** How many requests have reached the server. */
    public int requestCount() { return server.getRequestCount(); }

    /** How many requests have asked for this path ("/a/b" or "a/b", without the query). */
    public int requestCount(String path) {
        Integer n = pathCounts.get(path.startsWith("/") ? path : "/" + path);
        return n == null ? 0 : n;
    }

    /** The last SMS code sent to the phone (used or not), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSms.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = new ShopServer();
        s.verbose = true;
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        User demo = s.state.users.isEmpty() ? null : s.state.users.get(0);
        System.out.println("shop server stand-in at " + s.baseUrl()
                + (demo == null ? "" : " (demo login " + demo.phone + " / " + demo.passwordPlain + ")"));
        Thread.currentThread().join();
    }

    // ---- dispatching ----

    MockResponse dispatch(RecordedRequest rr) {
        MockResponse resp;
        synchronized (state) {
            try {
                resp = handle(rr);
            } catch (Reply.Fail f) {
                resp = json(200, f.reply);
            } catch (Throwable t) {
                t.printStackTrace();
                resp = json(500, Reply.of(500, "服务器内部错误: " + t));
            }
        }
        if (verbose) System.out.println(rr.getMethod() + " " + rr.getPath() + " -> " + resp.getStatus());
        return resp;
    }

    private MockResponse handle(RecordedRequest rr) throws Exception {
        HttpUrl url = rr.getRequestUrl();
        if (url == null) return json(400, Reply.of(400, "bad request"));
        StringBuilder sb = new StringBuilder();
        for (String seg : url.pathSegments()) if (!seg.isEmpty()) sb.append('/').append(seg);
        String path = sb.length() == 0 ? "/" : sb.toString();
        pathCounts.merge(path, 1, Integer::sum);
        String method = rr.getMethod();

        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String n : url.queryParameterNames())
            for (String v : url.queryParameterValues(n)) add(params, n, v == null ? "" : v);
        String contentType = rr.getHeader("Content-Type");
        String body = rr.getBody().clone().readUtf8();
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded"))
            parseForm(body, params);

        String token = rr.getHeader("token");
        if (token == null || token.isEmpty()) token = url.queryParameter("token");
        User user = state.userByToken(token);
        boolean open = path.contains("/tourist/");

        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.regex.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equalsIgnoreCase(method)) continue;
            if (user == null && !open && !r.guest) break;
            Map<String, String> pathParams = new LinkedHashMap<>();
            for (int i = 0; i < r.names.size(); i++) pathParams.put(r.names.get(i), m.group(i + 1));
            Req req = new Req(method, path, params, pathParams, user, token, contentType, body, state, rr, gson);
            Object out = r.handler.handle(req);
            if (out instanceof MockResponse) return (MockResponse) out;
            return json(200, out == null ? Reply.ok("操作成功") : out);
        }
        if (user == null && !open) return new MockResponse().setStatus("HTTP/1.1 401 ");
        return pathKnown ? json(405, Reply.of(405, "method not allowed: " + method + " " + path))
                : json(404, Reply.of(404, "not found: " + path));
    }

    private MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(gson.toJson(body));
    }

    private static void parseForm(String body, Map<String, List<String>> params) throws UnsupportedEncodingException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(params, URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void add(Map<String, List<String>> params, String k, String v) {
        if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
        params.get(k).add(v);
    }

    private static final class Route {
        final String method;
        final Pattern regex;
        final List<String> names = new ArrayList<>();
        final Handler handler;
        boolean guest;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(pattern.substring(last)));
            regex = Pattern.compile(re.toString());
        }
    }
}
