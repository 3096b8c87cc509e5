/*
 * Shows the coupons on offer and lets the user claim one. The list is fetched once in onCreate and
 * again after each successful claim. coupons holds the last list received, so a button index can
 * be turned into a coupon id. A failure whose message contains "HTTP 401" opens LoginActivity;
 * other failures are shown as a toast.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.PreferentialPriceAdapter;
import com.privirel.zhengfeishop.bean.GetCouponsBean;
import com.privirel.zhengfeishop.bean.SellerCouponBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "领券": the coupons on offer, each claimed with its button.
 */
public class LeadTroopsActivity extends BaseActivity implements BaseContract.IBaseView {
    private PreferentialPriceAdapter adapter;
    private BasePresenter mPresenter;
    private List<SellerCouponBean.CouponBean> coupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_troops);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText("领券中心");
        RecyclerView rvLeadTroops = findViewById(R.id.rv_lead_troops);
        rvLeadTroops.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PreferentialPriceAdapter(this);
        rvLeadTroops.setAdapter(adapter);
        mPresenter = new BasePresenter(this);
        // The adapter's index i is looked up in coupons, so coupons must stay the same list that
        // was handed to setList. The claim is a POST with an empty map and the coupon id in the
        // path.
        adapter.setItemOnClickInterface((v, i) -> mPresenter.showPost("member/app/coupon/receiveBonus/" + coupons.get(i).getCouponId(),
                new HashMap<>(), GetCouponsBean.class, this));
        mPresenter.showGet("member/app/coupon/tourist/list", new HashMap<>(), SellerCouponBean.class, this);
    }

    @Override
    public void onSuccess(String url, Object data) {
        // A reply is either the coupon list, told apart by url, or a claim result, told apart by
        // its type.
        if (url == "member/app/coupon/tourist/list") {
            SellerCouponBean bean = (SellerCouponBean) data;
            if (bean.getCode() == 200) {
                coupons = bean.getCoupon();
                adapter.setList(coupons);
            }
        } else if (data instanceof GetCouponsBean) {
            GetCouponsBean bean = (GetCouponsBean) data;
            if (bean.getCode() == 200) {
                Toast.makeText(this, "领取成功!", Toast.LENGTH_SHORT).show();
                // After a claim the list is fetched again, so the coupons shown come from the
                // server's latest answer.
                mPresenter.showGet("member/app/coupon/tourist/list", new HashMap<>(), SellerCouponBean.class, this);
            } else {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        // Any message containing "HTTP 401" opens the login screen instead of showing a toast.
        if (msg.indexOf("HTTP 401") > -1) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
