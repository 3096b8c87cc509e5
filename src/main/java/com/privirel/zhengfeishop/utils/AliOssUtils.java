package com.privirel.zhengfeishop.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Uploads pictures to the shop's OSS bucket.
 */
public class AliOssUtils {
    /** The OSS endpoint (the device console and tests point it at the shop server stand-in). */
    public static String ENDPOINT = "https://oss-cn-beijing.aliyuncs.com";
    private static final String BUCKET = "shop-images";
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    /** The folder of the bucket the pictures go to. */
    private static final String DIR = "comment/";

    private static AliOssUtils instance;
    private Context context;
    private OSS oss;
    private String ossEndpoint;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** What an upload reports, on the main thread. */
    public interface MultiUploadFileListener {
        /** The URLs of the uploaded files, in the order of the paths. */
        void uploadSuccess(List<String> urls);

        void uploadFailed(String msg);

        void uploadProgress(String name, long current, long total);
    }

    public static synchronized AliOssUtils getInstance() {
        if (instance == null) {
            instance = new AliOssUtils();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The client for the current ENDPOINT (made again when the setting changes). */
    private synchronized OSS client() {
        if (oss == null || !ENDPOINT.equals(ossEndpoint)) {
            OSSCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(1);
            // An endpoint given by IP address is reached path style, with the address as the Host.
            conf.setIpWithHeader(Uri.parse(ENDPOINT).getEncodedAuthority());
            oss = new OSSClient(context, ENDPOINT.replaceAll("/+$", ""), credentials, conf);
            ossEndpoint = ENDPOINT;
        }
        return oss;
    }

    /** The public URL of an object: on the bucket's domain, or path style on an endpoint given by IP address. */
    private static String objectUrl(String key) {
        Uri endpoint = Uri.parse(ENDPOINT);
        boolean ip = endpoint.getHost() != null && endpoint.getHost().matches("[0-9.]+");
        return endpoint.getScheme() + "://" + (ip ? "" : BUCKET + ".") + endpoint.getEncodedAuthority() + "/" + key;
    }

    /**
     * Puts every file into the bucket at once; when all are there, reports their public URLs in the
     * order of the paths, or the first failure (once).
     */
    public void uploadFiles(final MultiUploadFileListener listener, String... paths) {
        final int count = paths == null ? 0 : paths.length;
        final String[] urls = new String[count];
        final int[] left = {count};
        final boolean[] failed = {false};
        if (count == 0) {
            listener.uploadSuccess(new ArrayList<String>());
            return;
        }
        final OSS client = client();
        for (int i = 0; i < count; i++) {
            final int index = i;
            final String name = new File(paths[i]).getName();
            int dot = name.lastIndexOf('.');
            final String key = DIR + UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? ".jpg" : name.substring(dot));
            PutObjectRequest put = new PutObjectRequest(BUCKET, key, paths[i]);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, final long current, final long total) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.uploadProgress(name, current, total);
                        }
                    });
                }
            });
            client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    final String url = objectUrl(key);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            urls[index] = url;
                            if (!failed[0] && --left[0] == 0) {
                                listener.uploadSuccess(new ArrayList<>(Arrays.asList(urls)));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    final String msg = serviceException != null ? serviceException.getRawMessage()
                            : clientException != null ? clientException.getMessage() : "上传失败";
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!failed[0]) {
                                failed[0] = true;
                                listener.uploadFailed(msg);
                            }
                        }
                    });
                }
            });
        }
    }
}
