/*
 * Shows whether WeChat and Alipay accounts are bound to the user and lets the user bind or unbind
 * each one. On create it queries the binding state. onSuccess then dispatches on the request path:
 * the query fills the two labels and stores the binding ids, and save or remove results show a
 * toast and re-query. A WeChat bind comes back through onNewIntent carrying a unionid. An Alipay
 * bind yields a code that is first exchanged through appGetUserid for a user id, which is then
 * posted to save. Clicking a label picks the bind or unbind dialog from its current text.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.BindThirdResult;
import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.bean.UserVerifyBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;
import com.privirel.zhengfeishop.utils.ThirdLoginUtils;

import java.util.HashMap;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    /**
     * Every request goes through this presenter with this activity as the callback, so all results
     * arrive in onSuccess.
     */
    private BaseContract.BasePresenter presenter;
    /**
     * Filled from the binding query and sent as the id to remove. It stays null until the query
     * reports WeChat as bound.
     */
    private String wechatId;
    private RoundCornerDialog bindCornerDialog;
    private RoundCornerDialog unbindCornerDialog;
    private String aliId;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span. Success and
     * failure toasts use the application context instead.
     */
    public static BindAccountActivity accountActivity = null;
    private TextView tvWechatBindState;
    private TextView tvAliBindState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        presenter = new BasePresenter(this);
        tvWechatBindState = findViewById(R.id.tv_wechat_bind_state);
        tvAliBindState = findViewById(R.id.tv_ali_bind_state);

        tvWechatBindState.setOnClickListener(this);
        tvAliBindState.setOnClickListener(this);
        findViewById(R.id.return_refund).setOnClickListener(this);

        // The label texts that onClick reads stay as the layout set them until this query returns.
        getBindData();
        accountActivity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String unionid = intent.getStringExtra("unionid");
        HashMap<String, Object> wechatParam = new HashMap<>();
        wechatParam.put("openid", unionid);
        wechatParam.put("type", "wechat");
        wechatParam.put("var", "1");
        presenter.showPost("member/pc/connect/save", wechatParam, LoginBean.class, this);

    }

    private void getBindData() {
        HashMap<String, Object> bindParam = new HashMap<>();
        // Query results are handled in onSuccess under the bangdingchaxun path.
        bindParam.put("type",1);
        presenter.showGet("member/pc/connect/bangdingchaxun", bindParam, BindThirdResult.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_refund:
                finish();
                break;
            case R.id.tv_wechat_bind_state:
                // Only the exact text 未绑定 opens the bind dialog. Any other label text, including
                // 已绑定, opens the unbind dialog.
                String wechatS = tvWechatBindState.getText().toString();
                if (wechatS.equals("未绑定")) {
                    showBindDialog("微信");
                } else {
                    showUnBindDialog("微信");
                }

                break;
            case R.id.tv_ali_bind_state:
                String aliS = tvAliBindState.getText().toString();
                if (aliS.equals("未绑定")) {
                    showBindDialog("支付宝");
                } else {
                    showUnBindDialog("支付宝");
                }
                break;
        }
    }

    private void bindAliAccount() {
        // The callback receives an authorisation code, which is sent to appGetUserid. The actual
        // save happens when that result reaches onSuccess.
        ThirdLoginUtils.openAliAuthorize(this, ThirdLoginUtils.BIND, new ThirdLoginUtils.OnAliPayResult() {
            @Override
            public void onCallSuccess(String s) {
                HashMap<String, Object> aliPar = new HashMap<>();
                aliPar.put("code",s);
                aliPar.put("var", 1);
                presenter.showGet("auth/tourist/appGetUserid", aliPar, UserVerifyBean.class, BindAccountActivity.this);
            }
        });
    }

    private void bindWechatAccount() {
        // There is no result callback here. The outcome returns later through onNewIntent.
        ThirdLoginUtils.openWeChatAuthorize(this, ThirdLoginUtils.BIND);
    }

    @Override
    public void onSuccess(String path, Object result) {
        if (path == "member/pc/connect/bangdingchaxun") {
            BindThirdResult bindResult = (BindThirdResult) result;
            if(bindResult.code == 200){
                if(bindResult.data != null){
                    // Entries of type ali drive the Alipay label, and every other type is treated
                    // as WeChat. An unbound entry does not clear an id stored earlier.
                    for (BindThirdResult.BindThirdData data: bindResult.data) {
                        if (data.type.equals("ali")) {
                            if (data.zhuangtai) {
                                tvAliBindState.setText("已绑定");
                                aliId = data.id;
                            } else {
                                tvAliBindState.setText("未绑定");
                            }
                        } else {
                            if (data.zhuangtai) {
                                tvWechatBindState.setText("已绑定");
                                wechatId = data.id;
                            } else {
                                tvWechatBindState.setText("未绑定");
                            }
                        }
                    }
                }
            }else {
                Toast.makeText(mContext, bindResult.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (path == "member/pc/connect/save") {
            // Re-queries before checking the code, so the labels refresh whether the bind
            // succeeded or failed.
            getBindData();
            LoginBean loginBean = (LoginBean) result;
            if(loginBean.getCode() == 200){
                Toast.makeText(getApplicationContext(), "绑定成功!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "绑定失败! " + loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path == "member/pc/connect/remove") {
            getBindData();
            LoginBean loginBean = (LoginBean) result;
            if(loginBean.getCode() == 200){
                Toast.makeText(getApplicationContext(), "解除绑定成功!", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), "解除绑定失败! " + loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path == "auth/tourist/appGetUserid") {
            // This is the second Alipay bind step. The user id in data becomes the openid saved
            // with type ali.
            UserVerifyBean userVerifyBean = (UserVerifyBean) result;
            HashMap<String, Object> aliPar = new HashMap<>();
            aliPar.put("openid", userVerifyBean.getData());
            aliPar.put("type", "ali");
            aliPar.put("var", "1");
            presenter.showPost("member/pc/connect/save", aliPar, LoginBean.class, this);
        }
    }

    @Override
    public void onFailUre(String path, String failure) {

    }

    /**
     * Confirm closes the dialog and sends a remove request. The request carries wechatId when the
     * model is 微信 and aliId otherwise.
     */
    private void showUnBindDialog(String model) {
        View view = View.inflate(this, R.layout.dialog_two_btn, null);
        unbindCornerDialog = new RoundCornerDialog(this, 0, 0, view, R.style.RoundCornerDialog);
        unbindCornerDialog.show();
        unbindCornerDialog.setCanceledOnTouchOutside(true);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText("是否解除" + model + "账号绑定?");
        // 点击确认
        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindCornerDialog.dismiss();
                HashMap<String, Object> wechatPar = new HashMap<>();
                if (model.equals("微信")) {
                    wechatPar.put("id", wechatId);
                } else {
                    wechatPar.put("id", aliId);
                }
                presenter.showGet("member/pc/connect/remove", wechatPar, LoginBean.class, BindAccountActivity.this);
            }
        });
        // 点击取消
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindCornerDialog.dismiss();
            }
        });
    }

    /**
     * Confirm closes the dialog and starts WeChat authorisation when the model is 微信, or Alipay
     * authorisation otherwise.
     */
    private void showBindDialog(String model) {
        View view = View.inflate(this, R.layout.dialog_two_btn, null);
        bindCornerDialog = new RoundCornerDialog(this, 0, 0, view, R.style.RoundCornerDialog);
        bindCornerDialog.show();
        bindCornerDialog.setCanceledOnTouchOutside(true);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText("是否绑定" + model + "账号?");
        // 点击确认
        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCornerDialog.dismiss();
                if ("微信".equals(model)) {
                    bindWechatAccount();
                } else {
                    bindAliAccount();
                }

            }
        });
        // 点击取消
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCornerDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountActivity = null;
    }
}
