/*
 * Shows three order lists in a ViewPager2 linked to a TabLayout, with the pages built in the same
 * order as the titles. Only the first page gets arguments, an orderStatus of WAIT_PAY; the second
 * PayLeftMoneyFragment gets none. The activity subscribes to EventBus for a sticky string that
 * switches to the after-sales page, and unsubscribes in onDestroy.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.search.adapter.SearchPageAdapter;
import com.privirel.zhengfeishop.fragment.PayLeftMoneyFragment;
import com.privirel.zhengfeishop.fragment.SaledOformFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * My orders: the orders waiting for payment, those waiting for the balance, and the after-sales records.
 */
public class OrderFormActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText("我的订单");
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle waitPay = new Bundle();
        waitPay.putString("orderStatus", "WAIT_PAY");
        fragments.add(new PayLeftMoneyFragment());
        fragments.get(0).setArguments(waitPay);
        fragments.add(new PayLeftMoneyFragment());
        fragments.add(new SaledOformFragment());
        ViewPager2 vpOrderForm = findViewById(R.id.vp_order_form);
        vpOrderForm.setAdapter(new SearchPageAdapter(this, fragments));
        String[] titles = {"待付款", "待付尾款", "退款/售后"};
        new TabLayoutMediator((TabLayout) findViewById(R.id.tab_order_form), vpOrderForm,
                (tab, position) -> tab.setText(titles[position])).attach();
        // Registration comes last because a sticky event already posted is delivered during
        // register, and the handler needs the pager and its adapter to be in place.
        EventBus.getDefault().register(this);
    }

    /** A refund or return just filed (sticky "2"/"3" of ReturnsRefundsActivity) opens the after-sales tab. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAfterSaleFiled(String event) {
        // Any other string is ignored and stays sticky.
        if ("2".equals(event) || "3".equals(event)) {
            // Removing the sticky event stops it from being delivered again to the next subscriber
            // that registers.
            EventBus.getDefault().removeStickyEvent(event);
            ((ViewPager2) findViewById(R.id.vp_order_form)).setCurrentItem(2, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
