package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

/**
 * 客服, opened from the settings. No contact details are kept anywhere, so it shows its title.
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_bar);
        ((TextView) findViewById(R.id.tv_title_name)).setText("联系客服");
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
