/*
 * Loads one shop with a single GET when the screen opens and fills fixed views from the reply. The
 * request path is built from the SellerId extra and kept in url so onSuccess can tell its own
 * reply apart. A failure only shows a toast and leaves the layout's placeholders.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ShopBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 店铺详情, opened from the shop name on StoreAttentionActivity with "SellerId": the shop's logo,
 * name, followers, phone, address and statement.
 */
public class StoreDetailsActivity extends BaseActivity implements BaseContract.IBaseView {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        ((TextView) findViewById(R.id.tv_title_name)).setText("店铺详情");
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept in a field because onSuccess checks the answering path against it.
        url = "/member/app/detail/get/" + getIntent().getStringExtra("SellerId");
        new BasePresenter(this).showGet(url, new HashMap<String, Object>(), ShopBean.class, this);
    }

    @Override
    public void onSuccess(String path, Object data) {
        if (path == url) {
            ShopBean shop = (ShopBean) data;
            // Views are looked up on each reply; no view fields are held.
            Glide.with(this).load(shop.getShopLogo()).into((ImageView) findViewById(R.id.store_logo));
            ((TextView) findViewById(R.id.store_name)).setText(shop.getShopname());
            ((TextView) findViewById(R.id.store_collect)).setText(shop.getShopCollect() + "人关注");
            ((TextView) findViewById(R.id.store_phone)).setText("联系电话：" + shop.getLinkPhone());
            ((TextView) findViewById(R.id.store_address)).setText("店铺地址：" + shop.getShopAdd());
            ((TextView) findViewById(R.id.store_statement)).setText("店铺公告：" + shop.getShopStatement());
        }
    }

    @Override
    public void onFailUre(String path, String msg) {
        // Nothing is retried; the views keep what the layout gave them.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
