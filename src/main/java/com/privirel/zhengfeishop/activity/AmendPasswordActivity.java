/*
 * The screen first asks getmyphone for the user's number, and both the send and confirm clicks
 * refuse to act until that reply has filled phone. A send click requests getsmg, whose success
 * starts a 60-second countdown that swaps the send button for a counter. Confirm validates the
 * fields and posts either checksmg or resetmyPwd. onSuccess routes each reply by its url and shows
 * the server msg for any code other than 200. The amendPassword flag, fixed in onCreate, decides
 * both which fields show and what a successful confirm does.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.bean.UserPhoneBean;
import com.privirel.zhengfeishop.bean.UserVerifyBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.MD5Utils;

import java.util.HashMap;

/**
 * 修改密码 (select "1") or 修改手机号 (select "2", from AccountSafeActivity). Both send an SMS code
 * to the user's own phone: "1" then sets the new password with it, "2" checks it and goes on to
 * AlterPhoneActivity with originPhone.
 */
public class AmendPasswordActivity extends BaseActivity implements BaseContract.IBaseView {
    private EditText verificationCodeEdamend;
    private TextView sendCodeAmend;
    private TextView verificationCodeAmend;
    private EditText passwordEddetails;
    private EditText affirmPasswordEddetails;
    private TextView phoneText;
    private BasePresenter mPresenter;
    private CountDownTimer timer;
    private boolean amendPassword;
    /** The user's phone from getmyphone; null until it arrives. */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Only the exact extra "1" selects password mode. A missing extra or any other value, such
        // as "2", gives phone mode, since "1".equals accepts null.
        amendPassword = "1".equals(getIntent().getStringExtra("select"));
        LinearLayout returnAmend = findViewById(R.id.return_amend);
        TextView headText = findViewById(R.id.head_text);
        TextView confirmText = findViewById(R.id.confirm_text);
        phoneText = findViewById(R.id.phone_text);
        verificationCodeEdamend = findViewById(R.id.verification_code_edamend);
        sendCodeAmend = findViewById(R.id.send_code_amend);
        verificationCodeAmend = findViewById(R.id.verification_code_amend);
        passwordEddetails = findViewById(R.id.password_eddetails);
        affirmPasswordEddetails = findViewById(R.id.affirm_password_eddetails);
        // The number is not typed in either mode; phoneText shows the one fetched from the server.
        findViewById(R.id.phone_edamend).setVisibility(View.GONE);
        headText.setText(amendPassword ? "修改密码" : "修改手机号");
        if (!amendPassword) {
            passwordEddetails.setVisibility(View.GONE);
            affirmPasswordEddetails.setVisibility(View.GONE);
            confirmText.setText("下一步");
        }
        mPresenter = new BasePresenter(this);
        // 60000 ms in all, ticking every 1000 ms; a tick with 42000 ms left shows 42 in the
        // counter.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verificationCodeAmend.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Reverses what a successful getsmg did, so a new code can be requested.
                sendCodeAmend.setVisibility(View.VISIBLE);
                verificationCodeAmend.setVisibility(View.GONE);
            }
        };
        returnAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendCodeAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is only set by a successful getmyphone reply, so after a failed one this
                // toast shows on every click.
                if (phone == null) {
                    Toast.makeText(AmendPasswordActivity.this, "正在获取手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phone);
                mPresenter.showGet("system/app/user/getsmg", map, UserVerifyBean.class, AmendPasswordActivity.this);
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Sent after the listeners are set up; its reply is handled in onSuccess, which fills
        // phone.
        mPresenter.showGet("system/app/user/getmyphone", new HashMap<String, Object>(), UserPhoneBean.class, this);
    }

    private void confirm() {
        String code = verificationCodeEdamend.getText().toString();
        String password = passwordEddetails.getText().toString();
        // Checks run in order and stop at the first failure: phone loaded, code not empty, then
        // the mode-specific checks.
        if (phone == null) {
            Toast.makeText(this, "正在获取手机号", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!amendPassword) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            mPresenter.showPost("system/app/user/checksmg", map, UserAlterMessageBean.class, this);
        } else if (!ChangePwdActivity.ispsd(password)) {
            Toast.makeText(this, "密码不可为单一的字母或数字", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(affirmPasswordEddetails.getText().toString())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("phone", phone);
            // The password goes through MD5Utils.md5 first; the raw text is never put into the
            // map.
            map.put("password", MD5Utils.md5(password));
            mPresenter.showPost("system/app/user/tourist/resetmyPwd", map, UserAlterMessageBean.class, this);
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        // Replies are told apart by the url of their request, and each one is cast to the bean
        // class passed with that request.
        if (url == "system/app/user/getmyphone") {
            UserPhoneBean phoneBean = (UserPhoneBean) data;
            // Only code 200 counts as success. Adding "" shows a null msg as the text "null".
            if (phoneBean.getCode() == 200) {
                phone = phoneBean.getData();
                phoneText.setText(phone);
            } else {
                Toast.makeText(this, phoneBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        } else if (url == "system/app/user/getsmg") {
            UserVerifyBean verifyBean = (UserVerifyBean) data;
            if (verifyBean.getCode() == 200) {
                // A sent code hides the send button until the timer's onFinish, and the reply's
                // data text is toasted.
                sendCodeAmend.setVisibility(View.GONE);
                verificationCodeAmend.setVisibility(View.VISIBLE);
                timer.start();
                Toast.makeText(this, verifyBean.getData() + "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, verifyBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        } else if (url == "system/app/user/tourist/resetmyPwd" || url == "system/app/user/checksmg") {
            UserAlterMessageBean messageBean = (UserAlterMessageBean) data;
            if (messageBean.getCode() != 200) {
                Toast.makeText(this, messageBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            } else if (amendPassword) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // originPhone carries the number fetched by getmyphone. This screen finishes, so
                // it is not left under the next one.
                startActivity(new Intent(this, AlterPhoneActivity.class).putExtra("originPhone", phone));
                finish();
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        // A failure of any request only shows its message and changes no buttons or timer, so a
        // failed getsmg leaves the send button shown.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and onFinish from updating the views of a destroyed activity.
        timer.cancel();
    }
}
