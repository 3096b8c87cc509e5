/*
 * Shows the shop name passed in the launching intent and lets the user unbind it after confirming
 * in a two-button dialog. Confirming posts the intent's userId with roleId "0" to the user and
 * role update endpoint through BasePresenter. The presenter reports back through this activity's
 * IBaseView callbacks. Both callbacks close the dialog if it is still showing. A response code of
 * 200 shows a success toast and closes the screen; any other code shows the server's message.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;

import java.util.HashMap;

public class BindShopActivity extends BaseActivity implements BaseContract.IBaseView {

    private TextView tvShopName;
    private RoundCornerDialog roundCornerDialog;
    /**
     * Built with this activity as its view, so request results arrive in onSuccess and onFailUre.
     */
    private BasePresenter mPresenter;
    /**
     * Read from the "userId" extra; if the caller did not supply it, the value is null and goes
     * into the request map as-is.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_shop);
        mPresenter = new BasePresenter(this);
        String shopName = getIntent().getStringExtra("shopName");
        userId = getIntent().getStringExtra("userId");
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopName.setText(shopName);
        findViewById(R.id.btn_unbind_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReceiveDialog();
            }
        });
        findViewById(R.id.return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Each tap inflates and creates a new dialog and stores it in roundCornerDialog, replacing the
     * earlier reference; the callbacks dismiss only the latest one.
     */
    private void showReceiveDialog() {
        View contentView = View.inflate(this, R.layout.dialog_two_btn, null);
        roundCornerDialog = new RoundCornerDialog(BindShopActivity.this, 0, 0, contentView, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(true);
        TextView message = contentView.findViewById(R.id.tv_message);
        TextView confirm = contentView.findViewById(R.id.tv_logout_confirm);
        TextView cancel = contentView.findViewById(R.id.tv_logout_cancel);
        message.setText("是否解除绑定店铺？");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request is in flight; onSuccess or onFailUre
                // dismisses it when the result arrives.
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("roleId", "0");
                mPresenter.showPost("/system/user/updateUserAndRoleInfoById", map, LoginBean.class, BindShopActivity.this);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    /**
     * Closes the dialog before showing the error text, so the user is back on the screen and can
     * try again.
     */
    @Override
    public void onFailUre(String requestUrl, String error) {
        if(roundCornerDialog!=null&&roundCornerDialog.isShowing()){
            roundCornerDialog.dismiss();
        }
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String requestUrl, Object bean) {
        // Only the unbind endpoint's result is handled; results for any other URL are ignored.
        if (requestUrl == "/system/user/updateUserAndRoleInfoById") {
            if(roundCornerDialog!=null&&roundCornerDialog.isShowing()){
                roundCornerDialog.dismiss();
            }
            LoginBean loginBean= (LoginBean) bean;
            // Code 200 counts as success; anything else leaves the screen open and shows the
            // returned msg.
            if(loginBean.getCode()==200){
                Toast.makeText(mContext, "解除绑定成功!", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
