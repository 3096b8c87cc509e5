// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

import com.privirel.zhengfeishop.server.Model.StoredObject;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The picture store (Aliyun OSS) the app uploads review pictures to, reached path style by address:
 * a signed PUT of an object under comment/ keeps it (answered with its ETag, as OSS does), and a GET
 * of the same path serves it back (what the picture URLs the app sends point at). Both answer
 * without a shop login; a PUT without an OSS signature is refused.
 */
final class OssRoutes {

    static void register(ShopServer s) {
        s.guest("PUT", "comment/{name}", r -> {
            String auth = r.header("Authorization");
            if (auth == null || !auth.startsWith("OSS ")) {
                return error(403, "AccessDenied", "The request is not signed.");
            }
            byte[] data = r.raw.getBody().clone().readByteArray();
            String type = r.contentType == null ? "application/octet-stream" : r.contentType;
            r.state.objects.put(r.path, new StoredObject(type, data));
            return new MockResponse().setResponseCode(200)
                    .setHeader("ETag", "\"" + ShopState.hex(md5(data)).toUpperCase() + "\"")
                    .setHeader("x-oss-request-id", ShopState.md5(r.path + System.nanoTime()).toUpperCase());
        });

        s.guest("GET", "comment/{name}", r -> {
            StoredObject o = r.state.objects.get(r.path);
            if (o == null) return error(404, "NoSuchKey", "The specified key does not exist.");
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", o.contentType)
                    .setBody(new Buffer().write(o.data));
        });
    }

    private static byte[] md5(byte[] data) throws java.security.NoSuchAlgorithmException {
        return java.security.MessageDigest.getInstance("MD5").digest(data);
    }

    /** An OSS error reply (XML). */
    private static MockResponse error(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                        + message + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    private OssRoutes() {}
}
