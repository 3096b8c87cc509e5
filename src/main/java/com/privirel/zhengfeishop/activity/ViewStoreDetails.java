package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

/**
 * 门店详情, opened from a store row of ChooseAddress. Nothing is kept about the dealer's stores, so
 * it shows its title.
 */
public class ViewStoreDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_bar);
        ((TextView) findViewById(R.id.tv_title_name)).setText("门店详情");
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
