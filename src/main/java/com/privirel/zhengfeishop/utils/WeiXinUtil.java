/*
 * Builds an IWXAPI handle through WXAPIFactory from MyApp's context, registers it under the app id
 * string, and reports whether the app behind it is installed.
 */
package com.privirel.zhengfeishop.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privirel.zhengfeishop.app.MyApp;

public class WeiXinUtil {

    public static boolean success(Context context) {
        // reg returns null for a null context, so success needs a non-null context.
        if (reg(context).isWXAppInstalled()) {

            return true;
        }
        return false;
    }

    public static IWXAPI reg(Context context) {
        if (context != null) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(MyApp.getContext(), "YOUR_WX_APP_ID", true);
            iwxapi.registerApp("YOUR_WX_APP_ID");
            return iwxapi;
        }
        return null;
    }

    private WeiXinUtil() {
    }
}
