/*
 * Entry screen for the car purchase calculator. The back button closes it, and tapping the price
 * view opens BuyCarCalculatorActivity on top, leaving this screen on the back stack.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

//购车计算器
public class ComputerMoneyWhenByCar extends BaseActivity {

    private TextView computerPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_money_when_by_car);
        initView();
    }

    private void initView() {
        computerPrice = (TextView) findViewById(R.id.computer_price);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        computerPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed to the calculator screen, so it starts from its own defaults.
                startActivity(new Intent(ComputerMoneyWhenByCar.this,BuyCarCalculatorActivity.class));
            }
        });
    }
}
