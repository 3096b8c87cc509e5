/*
 * Wraps one shared OkHttpClient whose interceptor adds the stored login token to every request,
 * and builds full URLs from BASE_API for this class and for BaseModel. get, post and postJson each
 * build a request and hand it to send. send queues the request, reads the body on OkHttp's thread,
 * parses it with Gson into the handle's class, and posts the success or failure to the listener
 * through a main-thread Handler.
 */
package com.privirel.zhengfeishop.okhttp.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.api.BaseApi;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Every request carries the stored login token in the "token" header;
 * results reach the listener on the main thread.
 */
public class CommonOkHttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read on every request, so a new login takes effect without rebuilding the
        // client; an empty token means no header is sent.
        String token = SpUtils.getMinstance().getSp("token");
        if (!token.isEmpty()) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * An absolute url is used as it is; a path, with or without a leading "/", is joined to
     * BaseApi.BASE_API.
     */
    public static String getUrl(String url) {
        // Example: with BASE_API ".../api", both "/goods" and "goods" give ".../api/goods", and ""
        // gives ".../api/".
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = BaseApi.BASE_API.endsWith("/") ? BaseApi.BASE_API : BaseApi.BASE_API + "/";
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * The url with the params added to its query (after any query it already has); null values
     * are left out.
     */
    public static HttpUrl getUrl(String url, Map<String, ?> params) {
        // HttpUrl.get throws IllegalArgumentException on a URL it cannot parse; addQueryParameter
        // encodes each value, so "/list?type=1" with {page=2} becomes ".../list?type=1&page=2".
        HttpUrl.Builder builder = HttpUrl.get(getUrl(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    public static void get(String url, RequestParams params, DisposeDataHandle handle) {
        send(new Request.Builder().url(getUrl(url, params == null ? null : params.urlParams)).build(), handle);
    }

    public static void post(String url, RequestParams params, DisposeDataHandle handle) {
        // POST sends the params as a form body only; the URL gets no query string.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        send(new Request.Builder().url(getUrl(url)).post(form.build()).build(), handle);
    }

    public static void postJson(String url, String json, RequestParams params, DisposeDataHandle handle) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        // The JSON goes in the body, while any params go into the query string.
        send(new Request.Builder().url(getUrl(url, params == null ? null : params.urlParams)).post(body).build(), handle);
    }

    /**
     * The handle is raw, so the parsed Object is passed to the listener unchecked; its real type
     * is whatever mClass names.
     */
    @SuppressWarnings("unchecked")
    private static void send(Request request, final DisposeDataHandle handle) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException's message can be null, and the listener then receives it as is.
                mainHandler.post(() -> handle.mListener.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A body that fails to read is reported as a network failure through the same
                    // main-thread path.
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // The status message can be empty, which gives text such as "HTTP 401 " with a
                    // trailing space.
                    String reason = "HTTP " + response.code() + " " + response.message();
                    mainHandler.post(() -> handle.mListener.onFailure(reason));
                    return;
                }
                try {
                    Object bean = new Gson().fromJson(body, handle.mClass);
                    mainHandler.post(() -> handle.mListener.onSuccess(bean));
                } catch (RuntimeException e) {
                    // Gson's JsonSyntaxException is a RuntimeException, so malformed JSON is
                    // reported here rather than thrown on OkHttp's thread.
                    mainHandler.post(() -> handle.mListener.onFailure(e.getMessage()));
                }
            }
        });
    }
}
