/*
 * Bottom-anchored payment chooser that lets the user pick Alipay or WeChat for an order, then
 * posts a "/trade/apply" request through the given presenter. The isWeiPay flag is shared between
 * the two option rows, which set it and swap the check icons, and the confirm button, which reads
 * it to choose tradeType and the response class. Closing is left entirely to the caller's
 * listener, because the dialog cannot be cancelled by back press or an outside tap.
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

public class PayWayDialog extends AlertDialog {
    Activity mContext;
    private ImageView mPayByAliPayState;
    private ImageView mPayByWeChatState;
    /**
     * Starts true, so WeChat is the chosen method until the user taps the Alipay row.
     */
    boolean isWeiPay = true;
    View.OnClickListener closeClick;
    String tradeSn;
    String orderSn;
    BasePresenter presenter;
    public PayWayDialog(@NonNull Activity context , View.OnClickListener closeClick, String tradeSn,String orderSn, BasePresenter presenter) {
        super(context);
        this.mContext = context;
        this.closeClick = closeClick;
        this.tradeSn = tradeSn ;
        this.presenter = presenter;
        this.orderSn = orderSn;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_way_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show. Gravity BOTTOM plus
        // the full display width turn the dialog into a full-width bottom sheet.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        WindowManager m = (WindowManager) mContext.getSystemService( mContext.WINDOW_SERVICE);  // 获取屏幕宽、高用
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        params.width = d.getWidth();
        window.setAttributes(params);
        // This caller-supplied listener is the only close control, because cancelling is disabled
        // above.
        findViewById(R.id.choose_pay_way_dissmiss).setOnClickListener(closeClick);
        findViewById(R.id.get_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent, so the user cannot press
                // confirm twice.
                dismiss();
                HashMap<String,Object> map  = new HashMap<>();
                map.put("methodId", "123");
                // A null tradeSn or orderSn is left out of the body rather than sent as null, so
                // the request can carry either one, both, or neither.
                if (tradeSn!=null){
                    map.put("tradeSn",tradeSn);
                }

                if (orderSn!=null){
                    map.put("orderSn",orderSn);
                }


                // tradeType "3" selects Alipay and is parsed as UserPhoneBean. "4" selects WeChat
                // and is parsed as PayByWeChat. The presenter's callback must tell the two apart
                // by response class.
                if (!isWeiPay()){
                    map.put("tradeType","3");
                    DialogUtils.showJiaZaiShuJu(getContext(),"正在前往支付宝");
                    presenter.showPost("/trade/apply", map, UserPhoneBean.class,mContext);
                }else {
                    map.put("tradeType","4");
                    DialogUtils.showJiaZaiShuJu(getContext(),"正在前往微信");
                    presenter.showPost("/trade/apply", map, PayByWeChat.class ,mContext);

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
        // The icon fields are assigned after their click listeners are registered. Clicks arrive
        // only once onCreate has returned, so the fields are set by then.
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
     * Returns the current choice: true means WeChat, false means Alipay.
     */
    public boolean isWeiPay() {
        return isWeiPay ;
    }

}
