/*
 * Shows the shopping cart by placing one ShopCarFragment, built with a true constructor flag, into
 * the layout's fl_cart_container when the activity is created.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.ShopCarFragment;

public class ShoppingCartActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initView();
    }

    private void initView() {
        replaceFragment();
    }

    private void replaceFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ShopCarFragment shopCarFragment = new ShopCarFragment(true);
        // replace swaps out any fragment already in the container, so the container holds only
        // this cart fragment; commit schedules the transaction instead of running it at once.
        ft.replace(R.id.fl_cart_container, shopCarFragment);
        ft.commit();
    }
}
