/*
 * Same bottom-sheet payment chooser as the order dialog, but used to pay for a refund order with a
 * body map built by the caller. The chosen method is added to that map as payType, and the same
 * map object is posted through the presenter. WeChat is selected by default, the option rows
 * toggle the shared isWeiPay flag and icons, and only the caller's close listener or the confirm
 * button dismisses it.
 */
package com.privirel.zhengfeishop;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.privirel.zhengfeishop.bean.PayByWeChat;
import com.privirel.zhengfeishop.bean.UserPhoneBean;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.DialogUtils;

import java.util.HashMap;

public class ReturnPayWayDialog extends AlertDialog {
    Activity mContext;
    private ImageView mPayByAliPayState;
    private ImageView mPayByWeChatState;
    boolean isWeiPay = true;
    View.OnClickListener closeClick;
    BasePresenter presenter;
    /**
     * This is the caller's own map, not a copy. It is changed when confirm is pressed and must not
     * be null at that point.
     */
    HashMap<String,Object> params;
    public ReturnPayWayDialog(@NonNull Activity context , View.OnClickListener closeClick, HashMap<String,Object> params, BasePresenter presenter) {
        super(context);
        this.mContext = context;
        this.closeClick = closeClick;

        this.presenter = presenter;
        this.params = params;


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_way_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        WindowManager m = (WindowManager) mContext.getSystemService( mContext.WINDOW_SERVICE);  // 获取屏幕宽、高用
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        attributes.width = d.getWidth();
        window.setAttributes(attributes);
        // Back press and outside taps are disabled, so this listener is the only close control
        // besides confirm.
        findViewById(R.id.choose_pay_way_dissmiss).setOnClickListener(closeClick);
        findViewById(R.id.get_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();



                // payType "3" (Alipay) or "4" (WeChat) is written into the shared params map. Both
                // branches post to the same path and differ only in payType and the response
                // class, UserPhoneBean or PayByWeChat.
                if (!isWeiPay()){
                    params.put("payType","3");
                    DialogUtils.showJiaZaiShuJu(getContext(),"正在前往支付宝");
                    presenter.showPost("/trade/refundOrderPay/alipay", params, UserPhoneBean.class,mContext);
                }else {
                    params.put("payType","4");
                    DialogUtils.showJiaZaiShuJu(getContext(),"正在前往微信");
                    presenter.showPost("/trade/refundOrderPay/alipay", params, PayByWeChat.class ,mContext);

                }



            }
        });
        findViewById(R.id.pay_by_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWeiPay=true;
                mPayByAliPayState.setImageResource(R.mipmap.pay_unselect);
                mPayByWeChatState.setImageResource(R.mipmap.pay_select);
            }
        });
        // This field is assigned after the listener that uses it is registered. This is fine,
        // because taps come only after onCreate has finished.
        mPayByWeChatState = (ImageView) findViewById(R.id.pay_by_wechat_state);
        findViewById(R.id.pay_by_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWeiPay=false;
                mPayByAliPayState.setImageResource(R.mipmap.pay_select);
                mPayByWeChatState.setImageResource(R.mipmap.pay_unselect);
            }
        });
        mPayByAliPayState = (ImageView) findViewById(R.id.pay_by_alipay_state);

    }

    /**
     * Returns true while WeChat is selected and false after the Alipay row is tapped.
     */
    public boolean isWeiPay() {
        return isWeiPay ;
    }

}
