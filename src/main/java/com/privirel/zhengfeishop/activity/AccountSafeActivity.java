/*
 * Menu screen for account security. The password row and the phone-number row both open
 * AmendPasswordActivity, and a "select" string extra ("1" or "2") tells that screen which change
 * to perform. A third row opens BindAccountActivity. The back button finishes the screen.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privirel.zhengfeishop.R;

/**
 * 账户安全界面
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {



    //返回
    private ImageView mBack;
    //修改密码
    private RelativeLayout mReleasePassword;
    //修改手机号
    private RelativeLayout mReleasePhoneNum;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initView();
    }

    private void initView() {
        //返回
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        //修改密码
        mReleasePassword = (RelativeLayout) findViewById(R.id.release_password);
        mReleasePassword.setOnClickListener(this);
        //修改手机号
        mReleasePhoneNum = (RelativeLayout) findViewById(R.id.release_phoneNum);
        mReleasePhoneNum.setOnClickListener(this);

        // This row is wired by id only; no field is kept because only its click is needed.
        findViewById(R.id.rl_bind_third_account).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.release_password:
                //修改密码
                Intent intent = new Intent();
                //传值以区分是修改密码还是修改手机号，1为修改密码，2为修改手机号
                intent.putExtra("select", "1");
                intent.setClass(AccountSafeActivity.this, AmendPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.release_phoneNum:
                //修改手机号
                Intent intent2 = new Intent();
                // "2" selects the phone-number change on the same target screen.
                intent2.putExtra("select", "2");
                intent2.setClass(AccountSafeActivity.this, AmendPasswordActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_bind_third_account:
                startActivity(new Intent(this, BindAccountActivity.class));
                break;

        }
    }
}
