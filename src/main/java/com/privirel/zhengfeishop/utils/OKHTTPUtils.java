/*
 * Runs asynchronous GETs on the shared client from CommonOkHttpClient and parses each reply into
 * the type argument of the callback's subclass. OkHttp calls back off the main thread. Each
 * success or failure reported to the callback is posted through one main-looper handler, so the
 * callback runs on the main thread.
 */
package com.privirel.zhengfeishop.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.net.OKHttpAddressCallBack;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests through the app's HTTP client (same base address and token), the reply parsed
 * into the callback's type argument and delivered on the main thread.
 */
public class OKHTTPUtils {

    /**
     * Created eagerly. The single handler is shared by every request.
     */
    private static final OKHTTPUtils instance = new OKHTTPUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OKHTTPUtils getInstance() {
        return instance;
    }

    /**
     * GETs url with params in its query. Failures (no connection, a status other than 2xx, a body
     * that does not parse) reach onFailUre; a status as "HTTP <code> <reason>".
     */
    public <T> void doGetAddress(String url, Map<String, ?> params, final OKHttpAddressCallBack<T> callBack) {
        // Reads T from the callback's generic superclass, so the callback must be a subclass such
        // as new OKHttpAddressCallBack<Foo>(){}. A callback whose superclass has no type argument
        // throws ClassCastException here, before any request is sent.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Request request = new Request.Builder().url(CommonOkHttpClient.getUrl(url, params)).build();
        CommonOkHttpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailUre(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read before the status check, so a non-2xx reply also consumes
                    // it. A read error is routed to onFailure, the same as a connection failure.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // A non-2xx status skips parsing. For example, a 404 Not Found reply reaches
                // onFailUre as "HTTP 404 Not Found".
                if (!response.isSuccessful()) {
                    final String reason = "HTTP " + response.code() + " " + response.message();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailUre(reason);
                        }
                    });
                    return;
                }
                try {
                    // Gson's parse errors are RuntimeExceptions and are caught below. An empty
                    // body parses to null and is delivered to onSuccess as null.
                    final T result = new Gson().fromJson(body, type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (final RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailUre(e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
