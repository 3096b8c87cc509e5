/*
 * Lets the user replace their phone number by entering a new number, requesting an SMS code for
 * it, then submitting the number and code together. onCreate binds the views and the presenter,
 * then init wires the listeners. Both network calls go through BasePresenter, and their results
 * come back to onSuccess with the endpoint path string. The two text watchers share the pdPhone
 * and pdCode flags to choose which confirm view is shown. A 60-second timer swaps the send button
 * for a countdown label, and onDestroy cancels it.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.bean.UserVerifyBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class AlterPhoneActivity extends BaseActivity implements BaseContract.IBaseView {

    private LinearLayout returnPhone;
    private EditText phonePhone;
    private EditText verificationCodePhone;
    private TextView sendCodePhone;
    private TextView verificationCodeTextphone;
    private TextView notConfirmPhone;
    private TextView confirmPhone;

    private CountDownTimer timer;
    /**
     * Number passed in through the "originPhone" intent extra. The send-code handler refuses to
     * request a code when the entered number equals it. If the extra is absent it is null, and the
     * comparison is then simply false.
     */
    private String originPhone;
    /**
     * Set to 1 while the phone field is non-empty and 0 when it is empty. Together with pdCode it
     * decides whether confirmPhone or notConfirmPhone is visible.
     */
    private int pdPhone;
    private int pdCode;

    // Basepresenter
    private BasePresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        // Read before init so the send-code check already has the original number to compare
        // against.
        originPhone = getIntent().getStringExtra("originPhone");
        returnPhone = (LinearLayout) findViewById(R.id.return_phone);
        phonePhone = (EditText) findViewById(R.id.phone_phone);
        verificationCodePhone = (EditText) findViewById(R.id.verification_code_phone);
        sendCodePhone = (TextView) findViewById(R.id.send_code_phone);
        verificationCodeTextphone = (TextView) findViewById(R.id.verification_code_textphone);
        notConfirmPhone = (TextView) findViewById(R.id.not_confirm_phone);
        confirmPhone = (TextView) findViewById(R.id.confirm_phone);
        // The presenter gets this activity as its view, so the results of showGet and showPost
        // arrive in onSuccess.
        mPresenter = new BasePresenter(this);
        init();
    }

    private void init() {
        // Runs for 60000 ms and ticks every 1000 ms. The label shows the remaining milliseconds
        // divided by 1000 with integer division, so 42500 ms left displays 42.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verificationCodeTextphone.setText("重新发送("+millisUntilFinished/1000+")");
            }
            @Override
            public void onFinish() {
                sendCodePhone.setVisibility(View.VISIBLE);
                verificationCodeTextphone.setVisibility(View.GONE);
            }
        };

        phonePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field only shows confirmPhone if the code field is also filled.
                // Clearing either field always shows the inactive view, whatever the other flag
                // holds.
                if (!s.toString().equals("")){
                    pdPhone = 1;
                    if (pdCode == 1){
                        confirmPhone.setVisibility(View.VISIBLE);
                        notConfirmPhone.setVisibility(View.GONE);
                    }
                }else{
                    pdPhone = 0;
                    confirmPhone.setVisibility(View.GONE);
                    notConfirmPhone.setVisibility(View.VISIBLE);
                }
            }
        });

        verificationCodePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher: the active confirm view appears only when both pdCode
                // and pdPhone are 1.
                if (!s.toString().equals("")){
                    pdCode = 1;
                    if (pdPhone == 1){
                        confirmPhone.setVisibility(View.VISIBLE);
                        notConfirmPhone.setVisibility(View.GONE);
                    }
                }else{
                    pdCode = 0;
                    confirmPhone.setVisibility(View.GONE);
                    notConfirmPhone.setVisibility(View.VISIBLE);
                }
            }
        });

        sendCodePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs before the empty check, so an unchanged number is rejected with its
                // own message.
                if (phonePhone.getText().toString().equals(originPhone)){
                    Toast.makeText(AlterPhoneActivity.this, "新手机号与原手机号相同!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!phonePhone.getText().toString().equals("")){
                    // The send button is hidden before the request goes out. It reappears only in
                    // the timer's onFinish, so the user cannot request another code for 60
                    // seconds.
                    sendCodePhone.setVisibility(View.GONE);
                    verificationCodeTextphone.setVisibility(View.VISIBLE);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("phone", phonePhone.getText().toString());
                    mPresenter.showGet("system/app/user/getsmg",params,UserVerifyBean.class,AlterPhoneActivity.this);
                    // 开起倒计时
                    timer.start();
                }else{
                    Toast.makeText(AlterPhoneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        confirmPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked again here, phone first and then code, so only the first
                // missing field is reported.
                if (phonePhone.getText().toString().equals("")){
                    Toast.makeText(AlterPhoneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (verificationCodePhone.getText().toString().equals("")){
                    Toast.makeText(AlterPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String,Object> params = new HashMap<>();
                params.put("phone",phonePhone.getText().toString());
                params.put("code",verificationCodePhone.getText().toString());
                // The response is handled in the upphone branch of onSuccess.
                mPresenter.showPost("system/app/user/upphone",params,UserAlterMessageBean.class,AlterPhoneActivity.this);
            }
        });

        returnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterPhoneActivity.this.finish();
            }
        });


    }

    @Override
    public void onSuccess(String api, Object o) {
        // Results are routed by the endpoint path the presenter passes back. A path matching
        // neither branch is ignored.
        if (api == "system/app/user/getsmg"){
            UserVerifyBean userVerifyBean = (UserVerifyBean) o;
            // Success shows the server's data field, failure its message.
            if (userVerifyBean.getCode() == 200){
                Toast.makeText(this, userVerifyBean.getData()+"", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, userVerifyBean.getMsg()+"", Toast.LENGTH_SHORT).show();
            }
        }else if (api == "system/app/user/upphone"){
            UserAlterMessageBean userAlterMessageBean = (UserAlterMessageBean) o;
            // On code 200 the screen shows a success toast and then finishes. Any other code shows
            // the server's msg and leaves the screen open so the user can retry.
            if (userAlterMessageBean.getCode() == 200){
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this, userAlterMessageBean.getMsg()+"", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailUre(String api, String msg) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further onTick and onFinish calls, which would otherwise
        // update views of the destroyed screen.
        if (timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }

}
