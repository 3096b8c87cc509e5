/*
 * Rewrites JSON text so that every object key is in camel case. toHumpJson parses the text and
 * hands the tree to hump(JsonElement). That method rebuilds arrays and objects recursively and
 * converts each key with hump(String). Values that are neither arrays nor objects are passed
 * through unchanged.
 */
package com.privirel.zhengfeishop.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * JSON helpers.
 */
public class GsonUtils {

    /** The same JSON with every key in camel case (comment_id becomes commentId), at every depth. */
    public static String toHumpJson(String json) {
        return hump(JsonParser.parseString(json)).toString();
    }

    /**
     * Builds new containers instead of editing the parsed tree. Keys that convert to the same
     * name, such as a_b and aB, collide, and JsonObject.add keeps the later value.
     */
    private static JsonElement hump(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                out.add(hump(e));
            }
            return out;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                out.add(hump(e.getKey()), hump(e.getValue()));
            }
            return out;
        }
        return element;
    }

    /**
     * Drops every underscore and uppercases the character after it, except at the start of the
     * key. For example, _a_b gives aB and a__b also gives aB. A trailing underscore simply
     * disappears.
     */
    private static String hump(String key) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : key.toCharArray()) {
            if (c == '_') {
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
