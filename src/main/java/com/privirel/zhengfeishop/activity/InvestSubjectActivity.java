/*
 * Shows the activity_invest_subject layout and adds no logic of its own.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;

import com.privirel.zhengfeishop.R;

public class InvestSubjectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_subject);

    }
}
