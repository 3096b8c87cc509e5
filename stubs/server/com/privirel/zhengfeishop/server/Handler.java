// Part of the shop server stand-in, for tests and the device console.
package com.privirel.zhengfeishop.server;

/**
 * One endpoint. Return what the reply body should be: usually a {@link Reply} (serialised with Gson),
 * any other object (serialised with Gson), null (answers {code:200,msg:"操作成功"}), or a ready
 * okhttp3.mockwebserver.MockResponse (sent as it is). Throw {@link Reply.Fail} for an error the app shows.
 */
public interface Handler {
    Object handle(Req req) throws Exception;
}
