/*
 * Downloads a file through a Retrofit service with RxJava2 and writes it to a fixed APK path on
 * external storage, reporting to a caller-supplied listener. startDownload builds a new Retrofit
 * client on each call, subscribes on the io scheduler, and streams the response body to disk in 1
 * KB chunks. With no observeOn, every listener callback runs on that background thread.
 */
package com.privirel.zhengfeishop.utils;

import android.os.Environment;
import android.util.Log;

import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadManager {
    /**
     * Progress is a percentage from 0 to 100 and is only reported when the response gives a
     * content length. Finish and error arrive as separate terminal callbacks.
     */
    public interface DownloadListener {
        void onProgressUpdate(float progress);
        void onDownloadFinished();
        void onDownloadError(String error);
    }

    public void startDownload(String url, DownloadListener listener) {
        Log.d("----download----：" + url, "startDownload: ");

        // Retrofit's builder requires a base URL; the request url is passed separately to down().
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(CommonOkHttpClient.getUrl("")).build();

        RetrofitUtils retrofitUtils = retrofit.create(RetrofitUtils.class);
        Observable<ResponseBody> down = retrofitUtils.down(url);

        down.subscribeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            private float progress;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                Log.d("----download----：", "onNext: ");
                InputStream inputStream = responseBody.byteStream();
                long fileSize = responseBody.contentLength();
                // Every download writes to this same file in the external storage root, replacing
                // its previous contents.
                String filePath = Environment.getExternalStorageDirectory() + File.separator + "示例应用.apk";
                Log.d("----download----：", "onNext: " + filePath);
                File file = new File(filePath);

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    long totalBytesRead = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        totalBytesRead += len;
                        if (fileSize > 0) {
                            // The integer math runs before the float assignment: 512 bytes of 2048
                            // gives 51,200 / 2048 = 25.
                            progress = (totalBytesRead * 100) / fileSize;
                            listener.onProgressUpdate(progress);
                        }
                    }

                    inputStream.close();
                    fileOutputStream.close();
                    // Reached only after the whole stream is read and written without an
                    // IOException.
                    listener.onDownloadFinished();
                } catch (IOException e) {
                    e.printStackTrace();

                    listener.onDownloadError(e.toString());
                    Log.d("----download----：", "startDownload: "+e.toString());
                } finally {
                    // Closes the body whether writing succeeded or failed.
                    responseBody.close();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("----download----：", "onError: " + e.toString());
                // Request and HTTP failures arrive here, not in onNext, so the listener gets
                // errors from both paths.
                listener.onDownloadError(e.toString());
            }

            @Override
            public void onComplete() {
                Log.d("----download----：", "onComplete: ");
            }

        });

    }
}
