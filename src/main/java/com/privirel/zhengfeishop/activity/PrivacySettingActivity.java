package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

/**
 * 隐私设置, opened from the settings. No privacy options are kept anywhere, so it shows its title.
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_bar);
        ((TextView) findViewById(R.id.tv_title_name)).setText("隐私设置");
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
