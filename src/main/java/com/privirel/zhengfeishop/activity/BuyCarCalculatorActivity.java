/*
 * Shows a fixed car-cost breakdown as an animated pie chart, and opens the insurance screen when
 * the insurance entry is tapped. The amounts and labels are hard-coded, not computed from user
 * input.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.view.PieChartView;

public class BuyCarCalculatorActivity extends BaseActivity {

    private LinearLayout mInsurance;
    private PieChartView percentPieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_car_calculator);
        initView();
    }

    private void initView() {
        // data and text are parallel arrays: entry i of text labels entry i of data, so both must
        // keep the same length and order. For example, 41400 is labeled "税".
        float data[] = {378000,41400,500,14440};
        String text[] = {"裸车","税","杂物","保险"};

        percentPieView= (PieChartView) findViewById(R.id.percentPieView);
        percentPieView.setData(data,text);
        percentPieView.startAnimation(2000);

        // Opens InsuranceActivity on top of this screen, leaving this screen on the back stack.
        findViewById(R.id.insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyCarCalculatorActivity.this, InsuranceActivity.class));
            }
        });
    }
}
