/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable of a raw ResponseBody.
 * There is one endpoint per request shape: streamed download, GET and DELETE with query maps, form
 * POST, JSON-body POST, and multipart POST. With @Url, callers pass the full address every time.
 */
package com.privirel.zhengfeishop.utils;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The shop server's calls. Each takes the whole url (see CommonOkHttpClient.getUrl).
 */
public interface RetrofitUtils {
    @Streaming
    @GET
    Observable<ResponseBody> down(@Url String url);

    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

    @DELETE
    Observable<ResponseBody> delete(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody json);

    /**
     * Each part of the list is sent as its own multipart section.
     */
    @Multipart
    @POST
    Observable<ResponseBody> postPics(@Url String url, @Part List<MultipartBody.Part> files);
}
