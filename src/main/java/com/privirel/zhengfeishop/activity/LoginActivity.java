/*
 * Signs the user in by one of three paths, all ending in enterMain. The first posts the phone and
 * the MD5 hash of the password. The second uses a WeChat id that arrives in the launching intent
 * or a new intent. The third takes an Alipay auth code and first exchanges it for an id through a
 * GET. Both third-party paths share thirdLogin, which posts the login type and the id. onSuccess
 * tells the replies apart by url: a code of 200 saves the user through LoginUserManager and enters
 * the main window, and any other code shows the server's message.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.bean.ThirdLoginResult;
import com.privirel.zhengfeishop.bean.ThirdLoginType;
import com.privirel.zhengfeishop.bean.UserVerifyBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.MD5Utils;
import com.privirel.zhengfeishop.utils.ThirdLoginUtils;

import java.util.HashMap;

/**
 * Login with phone and password, or with a WeChat or Alipay account bound to a user. A WeChat
 * authorisation comes back from WXEntryActivity as the extra "unionid".
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    private EditText etPhone, etPassword;
    private BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_regist_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.iv_wechat_login).setOnClickListener(this);
        findViewById(R.id.iv_ali_login).setOnClickListener(this);
        mPresenter = new BasePresenter(this);
        // A normal launch carries no "unionid", so thirdLogin returns at once; only a return from
        // WeChat authorisation starts a login here.
        thirdLogin(ThirdLoginType.WECHAT, getIntent().getStringExtra("unionid"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity is already running, the WeChat result arrives here instead of in
        // onCreate.
        thirdLogin(ThirdLoginType.WECHAT, intent.getStringExtra("unionid"));
    }

    private void thirdLogin(int type, String openId) {
        // Null means no third-party id came back, so no request is sent.
        if (openId == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("openId", openId);
        mPresenter.showPost("system/app/user/tourist/thirdLogin", map, ThirdLoginResult.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                String phone = etPhone.getText().toString();
                String password = etPassword.getText().toString();
                // The checks run in order, so when both fields are empty only the phone message
                // shows.
                if (phone.equals("")) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (password.equals("")) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("phone", phone);
                    // Only the MD5 hash of the password goes into the request map.
                    map.put("password", MD5Utils.md5(password));
                    mPresenter.showPost("system/app/user/tourist/login", map, LoginBean.class, this);
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.tv_regist_agreement:
                startActivity(new Intent(this, PolicyActivity.class).putExtra("whichHtml", "regist"));
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(this, PolicyActivity.class).putExtra("whichHtml", "protity"));
                break;
            case R.id.iv_wechat_login:
                ThirdLoginUtils.openWeChatAuthorize(this, ThirdLoginUtils.LOGIN);
                break;
            case R.id.iv_ali_login:
                // Alipay authorisation yields an auth code, not a user id. The code is sent to
                // appGetUserid with var 1, and the reply comes back through onSuccess.
                ThirdLoginUtils.openAliAuthorize(this, ThirdLoginUtils.LOGIN, new ThirdLoginUtils.OnAliPayResult() {
                    @Override
                    public void onCallSuccess(String authCode) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("code", authCode);
                        map.put("var", 1);
                        mPresenter.showGet("auth/tourist/appGetUserid", map, UserVerifyBean.class, LoginActivity.this);
                    }
                });
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url == "system/app/user/tourist/login") {
            LoginBean loginBean = (LoginBean) data;
            if (loginBean.getCode() == 200) {
                LoginUserManager.getInstance().saveUserData(loginBean);
                enterMain(loginBean.getLoginName());
            } else {
                Toast.makeText(mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (url == "system/app/user/tourist/thirdLogin") {
            ThirdLoginResult result = (ThirdLoginResult) data;
            if (result.code == 200) {
                LoginUserManager.getInstance().saveUserData(result);
                enterMain(result.data.loginName);
            } else {
                Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (url == "auth/tourist/appGetUserid") {
            // The id from the exchange is fed to thirdLogin as an Alipay login; if the id is null,
            // nothing more happens and the user sees nothing.
            thirdLogin(ThirdLoginType.ALi, ((UserVerifyBean) data).getData());
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs in to the IM as BootPageActivity does, then opens the main window.
     */
    private void enterMain(String loginName) {
        // The IM login runs asynchronously, and its result is only logged and stored. The main
        // window opens straight away without waiting for it.
        JMessageClient.login(loginName, "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.i("JIGUANGIM", "Login: code = " + i + ", msg = " + s);
                LoginUserManager.getInstance().saveImLoginState(i, s);
            }
        });
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so pressing back in MainActivity does not return to
        // it.
        finish();
    }
}
