/*
 * Shows a membership invitation built from the ScanVipBean.DataBean passed in the "data" extra,
 * with the grade and shop names placed in the heading texts; tapping the image opens that shop's
 * main screen and back closes this one.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.ScanVipBean;

public class JoinVipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_member);
        TextView txtTopic = findViewById(R.id.txt_topic);
        TextView txtStore = findViewById(R.id.txt_store);
        TextView txtMemName = findViewById(R.id.txt_mem_name);
        // The caller must put a non-null DataBean under "data"; without it the next line throws a
        // NullPointerException.
        ScanVipBean.DataBean mData=(ScanVipBean.DataBean)getIntent().getSerializableExtra("data");
        txtMemName.setText(mData.MemberGradeName);
        txtTopic.setText("成为#" + mData.ShopName + "#" + mData.MemberGradeName + "#");
        txtStore.setText("#" + mData.ShopName + "#");
        findViewById(R.id.back)
                .setOnClickListener(v -> {
                    finish();
                });
        findViewById(R.id.img_view)
                .setOnClickListener(v -> {
                    Intent in = new Intent(JoinVipActivity.this, ShopMainActivity.class);
                    // ShopId is turned into a String by concatenation, so the shop screen receives
                    // SellerId as text.
                    in.putExtra("SellerId", "" + mData.ShopId);
                    startActivity(in);
                });
    }
}
