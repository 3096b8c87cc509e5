package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privirel.zhengfeishop.R;

/**
 * The main window: home, classify and cart tabs under a bottom bar, switched with show/hide so
 * each tab keeps its state, and a drawer of a category's children.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final Fragment[] tabs = new Fragment[3];
    private TextView[] tabViews;
    private int current = -1;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        tabViews = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_classify), findViewById(R.id.tab_cart)};
        tabs[0] = new Fragment();
        tabs[1] = new Fragment();
        tabs[2] = new Fragment();
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(0);
                break;
            case R.id.tab_classify:
                showTab(1);
                break;
            case R.id.tab_cart:
                showTab(2);
                break;
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_container, tabs[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        current = index;
    }

    public void showhomes() {
        showTab(0);
    }

    public void showClassifyPage() {
        showTab(1);
    }

    public void openDrawer(int categoryId) {
        drawerLayout.openDrawer(GravityCompat.END, false);
    }
}
