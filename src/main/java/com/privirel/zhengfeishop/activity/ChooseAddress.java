/*
 * Shows the address-choice screen, which holds a back button and a vertical list whose rows all
 * come from ChooseAddressAdapter.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ChooseAddressAdapter;

/**
 * 地址选择
 */
public class ChooseAddress extends BaseActivity {

    private RecyclerView chooseAddressRecy;
    private ChooseAddressAdapter chooseAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //地址选择页面
        chooseAddressRecy = findViewById(R.id.choose_address_recy);
        chooseAddressRecy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given only this activity and no data here, so the list contents depend
        // entirely on what the adapter supplies.
        chooseAddressAdapter = new ChooseAddressAdapter(this);
        chooseAddressRecy.setAdapter(chooseAddressAdapter);
    }
}
