/*
 * Starts third-party authorization through the Alipay SDK's OpenAuthTask and the WeChat SDK's
 * SendAuth request. The Alipay path first checks that the client app is installed, then passes the
 * returned auth_code to an OnAliPayResult callback. The WeChat path registers the app, checks for
 * the client and sends the request, and the result does not come back to this class.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.OpenAuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginUtils {
    public static final int BIND = 0x1;
    public static final int LOGIN = 0x2;

    public static void openAliAuthorize(final Activity activity, int flag, final OnAliPayResult result) {
        // Without the client app, a toast is shown and no task starts.
        if (!isAliPayInstalled(activity)) {
            Toast.makeText(activity, "您尚未安装支付宝客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init";
        Map<String, String> params = new HashMap<>();
        params.put("url", url);

        new OpenAuthTask(activity).execute(
                "__sampleshop__",
                OpenAuthTask.BizType.AccountAuth,
                params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultMessage, Bundle resultData) {
                        // Only OpenAuthTask.OK yields an auth_code, which is dropped when the
                        // result callback is null. Every other result code shows a failure toast.
                        if (resultCode == OpenAuthTask.OK) {
                            String auth_code=resultData.getString("auth_code");
                            if (result != null)
                                result.onCallSuccess(auth_code);
                        } else {
                            Toast.makeText(activity, "支付宝授权失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, true
        );
    }


    public interface OnAliPayResult {
        void onCallSuccess(String result);
    }

    public static void openWeChatAuthorize(Context context, int flag) {
        String APP_ID = "YOUR_WX_APP_ID";
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Registration comes before the installed check, so it happens even when the client is
        // missing and the method returns early.
        iwxapi.registerApp(APP_ID);
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // sendReq only hands the request to the WeChat app; this method never sees the
        // authorization response.
        iwxapi.sendReq(req);
    }

    private static String bundleToString(Bundle b) {
        if (b == null)
            return "null";
        StringBuilder builder = new StringBuilder();
        for (String s : b.keySet()) {
            builder.append(s);
            builder.append("=>");
            builder.append(b.get(s));
            builder.append("\n");
        }
        return builder.toString();
    }

    //判断支付宝客户端是否已安装
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null component means no installed activity handles the client's URI scheme, which is
        // taken to mean the app is absent.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return false;
        }
        return true;
    }
}
