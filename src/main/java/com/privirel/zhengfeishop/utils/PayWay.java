package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privirel.zhengfeishop.GlobalConstant;
import com.privirel.zhengfeishop.activity.OrderFormActivity;
import com.privirel.zhengfeishop.activity.PaySuccessActivity;
import com.privirel.zhengfeishop.bean.PayByWeChat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * Starts a payment with WeChat or Alipay. WeChat answers in wxapi/WXPayEntryActivity; the Alipay
 * result is routed the same way: paid → PaySuccessActivity, failed or cancelled → the order list.
 */
public class PayWay {

    /** Sends the signed pay request of the server's reply to the WeChat app. */
    public static void payByWechat(Activity activity, PayByWeChat payByWeChat) {
        PayByWeChat.DataBean data = payByWeChat.getData();
        if (data == null) {
            Toast.makeText(activity, payByWeChat.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        WeiXinUtil.reg(activity).sendReq(req);
    }

    /**
     * Pays the signed order string with Alipay off the main thread; the caller may finish at once,
     * as the result opens its screen from the application context. fromCart (true from the cart
     * and the order list, false from buy-now) does not change the route.
     */
    public static void PayByAli(final Activity activity, final String orderInfo, boolean fromCart) {
        final Context appContext = activity.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                try {
                    result = new PayTask(activity).payV2(orderInfo, true);
                } catch (RuntimeException e) {
                    result = null;
                }
                final String status = result != null ? result.get("resultStatus") : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAliPayResult(appContext, status);
                    }
                });
            }
        }).start();
    }

    /** resultStatus 9000 is paid, 6001 cancelled by the user, anything else a failure. */
    private static void onAliPayResult(Context context, String status) {
        if (!GlobalConstant.isPayReturn) {
            Class<?> next;
            if ("9000".equals(status)) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                next = PaySuccessActivity.class;
            } else {
                Toast.makeText(context, "6001".equals(status) ? "支付取消" : "支付失败", Toast.LENGTH_SHORT).show();
                next = OrderFormActivity.class;
            }
            Intent intent = new Intent(context, next);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        GlobalConstant.isPayReturn = false;
    }
}
