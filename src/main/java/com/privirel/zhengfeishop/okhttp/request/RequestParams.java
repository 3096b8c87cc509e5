/*
 * Ordered string parameters; a repeated key replaces its value, and CommonOkHttpClient skips null
 * values.
 */
package com.privirel.zhengfeishop.okhttp.request;

import java.util.LinkedHashMap;

public class RequestParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }
}
