/*
 * Drives the forgot-password screen, where the user resets a password using a phone number and an
 * SMS code. The send-code button asks the server for a code, and the confirm button checks the
 * form and posts the reset. Both requests go through one BasePresenter, and their responses return
 * to onSuccess, which tells them apart by url. A 60-second CountDownTimer, shared between the
 * send-code response and onDestroy, swaps the send button for a countdown label until it may be
 * pressed again.
 */
package com.privirel.zhengfeishop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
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
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class ChangePwdActivity extends BaseActivity implements BaseContract.IBaseView {
    private LinearLayout returnAmend;
    private EditText phoneEdamend;
    private EditText verificationCodeEdamend;
    /**
     * sendCodeAmend and verificationCodeAmend share one slot in the layout: the first is the
     * clickable send button and the second is the countdown label, and the code keeps only one of
     * them visible at a time.
     */
    private TextView sendCodeAmend;
    private TextView verificationCodeAmend;
    private EditText passwordEddetails;
    private EditText affirmPasswordEddetails;
    private TextView confirmText;
    private BasePresenter mPresenter;
    private TextView phoneText;
    private UserPhoneBean phoneBean;
    private TextView headText;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        returnAmend = (LinearLayout) findViewById(R.id.return_amend);
        phoneEdamend = (EditText) findViewById(R.id.phone_edamend);
        phoneText = (TextView) findViewById(R.id.phone_text);
        headText = (TextView) findViewById(R.id.head_text);
        verificationCodeEdamend = (EditText) findViewById(R.id.verification_code_edamend);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        sendCodeAmend = (TextView) findViewById(R.id.send_code_amend);
        verificationCodeAmend = (TextView) findViewById(R.id.verification_code_amend);
        passwordEddetails = (EditText) findViewById(R.id.password_eddetails);
        affirmPasswordEddetails = (EditText) findViewById(R.id.affirm_password_eddetails);
        // The presenter is bound to this activity as its view, so every showGet/showPost result on
        // this screen arrives in onSuccess.
        mPresenter = new BasePresenter(this);
        headText.setText("忘记密码");
        // The editable phone field is shown and the phone label hidden, so the user types the
        // number in.
        phoneText.setVisibility(View.GONE);
        phoneEdamend.setVisibility(View.VISIBLE);
        init();
    }

    private void showPhone() {
        HashMap<String, Object> map = new HashMap<>();
        mPresenter.showGet("system/app/user/getmyphone", map, UserPhoneBean.class, this);
    }

    private void init() {
        // The timer runs 60000 ms and ticks every 1000 ms; it is only created here and is started
        // only by a successful send-code response.
        timer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the milliseconds, so 59400 ms left shows as (59).
                verificationCodeAmend.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                sendCodeAmend.setVisibility(View.GONE);
                verificationCodeAmend.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the send button comes back so a new code can be
                // requested.
                sendCodeAmend.setVisibility(View.VISIBLE);
                verificationCodeAmend.setVisibility(View.GONE);
            }
        };

        sendCodeAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is only checked for being empty, not for its format, before the
                // request goes out.
                if (phoneEdamend.getText().toString().equals("")) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String phone = phoneEdamend.getText().toString();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("action", 2);
                    mPresenter.showGet("system/app/user/tourist/getphonesmg", map, UserVerifyBean.class, mContext);
                }
            }
        });
        returnAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (phone, code, password rule, matching confirmation), and
                // only the first failure is shown as a toast.
                String code = verificationCodeEdamend.getText().toString();
                String phone = phoneEdamend.getText().toString();
                if (phone.equals("")) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (code.equals("")) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!ispsd(passwordEddetails.getText().toString())) {
                    Toast.makeText(mContext, "密码不可为单一的字母或数字", Toast.LENGTH_SHORT).show();
                } else {
                    if (!passwordEddetails.getText().toString().equals(affirmPasswordEddetails.getText().toString())) {
                        Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        // The password is hashed with MD5Utils before posting, so the request
                        // carries the digest and not the typed text.
                        String md5Password = MD5Utils.md5(passwordEddetails.getText().toString());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        map.put("phone", phone);
                        map.put("password", md5Password);
                        mPresenter.showPost("system/app/user/tourist/resetmyPwd", map, UserAlterMessageBean.class, mContext);
                    }

                }

            }
        });
    }


    /**
     * Returns true when the text has at least one ASCII letter and at least one digit, in either
     * order: "abc123" and "1a" pass, while "abcdef", "123456" and "" fail.
     */
    public static boolean ispsd(String psd) {
        String regex = ".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*";
        return Pattern.compile(regex).matcher(psd).matches();
    }

    @Override
    public void onSuccess(String url, Object data) {
        // The url argument decides which request this response belongs to, so each branch casts
        // data to the bean type that request asked for.
        if (url == "system/app/user/tourist/getphonesmg") {
            UserVerifyBean verifyBean = (UserVerifyBean) data;
            // The send button is hidden and the countdown started only on code 200; any other code
            // just shows the server message.
            if (verifyBean.getCode() == 200) {
                sendCodeAmend.setVisibility(View.GONE);
                verificationCodeAmend.setVisibility(View.VISIBLE);
                timer.start();
                Toast.makeText(this, verifyBean.getData() + "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, verifyBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        } else if (url == "system/app/user/tourist/resetmyPwd") {
            UserAlterMessageBean alterMessageBean = (UserAlterMessageBean) data;
            // On code 200 the screen closes; any other code keeps the form filled in and shows the
            // server message.
            if (alterMessageBean.getCode() == 200) {
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(mContext, alterMessageBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailUre(String message, String mString) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick/onFinish calls, which would otherwise keep changing
        // views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

}
