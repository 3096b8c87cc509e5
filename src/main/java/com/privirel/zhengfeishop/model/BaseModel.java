/*
 * Sends the app's GET, POST, DELETE, JSON and multipart requests through a Retrofit interface
 * built on CommonOkHttpClient's shared client, so each call carries its token header and has its
 * path resolved by CommonOkHttpClient.getUrl. Parameters are first turned into a string map. Every
 * call then funnels into subscribe, which reads the body on an IO thread and hands the text or
 * error message to the RequestCallBack.
 */
package com.privirel.zhengfeishop.model;

import android.content.Context;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.bean.CommentsItsionalResultBean;
import com.privirel.zhengfeishop.net.RequestCallBack;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.utils.RetrofitUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Runs the presenter's requests with Retrofit and RxJava. The callback gets the body text, or the
 * error's message ("HTTP 401 " …), on the main thread.
 */
public class BaseModel {

    private RetrofitUtils api() {
        // A new Retrofit is built on each request, sharing the one OkHttpClient; getUrl("") gives
        // BASE_API ending in "/", which Retrofit requires of a base URL.
        return new Retrofit.Builder().baseUrl(CommonOkHttpClient.getUrl(""))
                .client(CommonOkHttpClient.getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(RetrofitUtils.class);
    }

    public void doGet(String url, HashMap<String, Object> params, Context context, RequestCallBack callBack) {
        subscribe(api().get(CommonOkHttpClient.getUrl(url), strings(params)), callBack);
    }

    public void doPost(String url, HashMap<String, Object> params, Context context, RequestCallBack callBack) {
        subscribe(api().post(CommonOkHttpClient.getUrl(url), strings(params)), callBack);
    }

    public void doDelete(String url, HashMap<String, Object> params, Context context, RequestCallBack callBack) {
        subscribe(api().delete(CommonOkHttpClient.getUrl(url), strings(params)), callBack);
    }

    /**
     * Follow-up reviews go as one JSON array to /member/app/comment/additional2.
     */
    public void doPostWithJson(List<CommentsItsionalResultBean.DataBean> dataBeans, RequestCallBack callBack) {
        // Gson turns the beans' fields into the array; an empty list posts "[]".
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(dataBeans));
        subscribe(api().postJson(CommonOkHttpClient.getUrl("/member/app/comment/additional2"), body), callBack);
    }

    public void doPostPic(String url, MultipartBody.Part file, Context context, RequestCallBack callBack) {
        // A single part goes through the multi-part path as a one-element list.
        doPostPics(url, Collections.singletonList(file), context, callBack);
    }

    public void doPostPics(String url, List<MultipartBody.Part> files, Context context, RequestCallBack callBack) {
        subscribe(api().postPics(CommonOkHttpClient.getUrl(url), files), callBack);
    }

    /**
     * Values as text; null values are left out.
     */
    private static Map<String, String> strings(Map<String, Object> params) {
        // A null params map gives an empty map, so the request carries no parameters; {page=1,
        // name=null} becomes {page="1"}.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    private static void subscribe(Observable<ResponseBody> observable, final RequestCallBack callBack) {
        // ResponseBody.string() reads the whole body; this map runs on the IO thread set by
        // subscribeOn, so the reading stays off the main thread.
        observable.map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // The Disposable is not kept, so a request runs to its end once subscribed.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String json) {
                        callBack.onSuccess(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This runs on the main thread; the text may be null when the throwable
                        // carries no message.
                        callBack.onFailUre(e.getMessage());
                    }

                    // Nothing to do on completion, since the single body was already delivered in
                    // onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
