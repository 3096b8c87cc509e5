// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import java.util.LinkedHashMap;
import java.util.List;

/** The app's reply envelope: code (200 = ok), msg, then data or rows (+ total) or any top-level fields. */
@SuppressWarnings("serial")
public class Reply extends LinkedHashMap<String, Object> {

    public static Reply of(int code, String msg) {
        Reply r = new Reply();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    /** An empty ordered map, for building data objects with with(). */
    public static Reply map() { return new Reply(); }

    public static Reply ok(String msg) { return of(200, msg); }

    public static Reply ok(String msg, Object data) { return ok(msg).with("data", data); }

    public static Reply rows(String msg, List<?> rows, long total) {
        return ok(msg).with("rows", rows).with("total", total);
    }

    /** An error the app shows: HTTP 200 with {code:500,msg}. */
    public static Reply fail(String msg) { return of(500, msg); }

    /** Adds a field (null values are left out of the JSON). */
    public Reply with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** Thrown from a handler (or a helper it calls) to answer {code:500,msg} at once. */
    @SuppressWarnings("serial")
    public static class Fail extends RuntimeException {
        public final Reply reply;

        public Fail(String msg) {
            super(msg);
            reply = fail(msg);
        }
    }
}
