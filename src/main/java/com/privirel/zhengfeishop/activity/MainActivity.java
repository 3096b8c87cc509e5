/*
 * Hosts three tab fragments in one container, plus a side drawer. showTab hides the current
 * fragment and then shows the chosen one, or adds it the first time. Each fragment is created once
 * in onCreate and keeps its view state. current holds the index of the shown tab, and the tab
 * views' selected state follows it. showhomes, showClassifyPage and openDrawer are public so other
 * code can switch tabs or fill and open the drawer.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.ClassifyFragment;
import com.privirel.zhengfeishop.fragment.ShopCarFragment;
import com.privirel.zhengfeishop.fragment.category_home.DrawerCategoryFragment;
import com.privirel.zhengfeishop.fragment.main_home.MainHomeFragment;

/**
 * The main window: home, classify and cart tabs under a bottom bar, switched with show/hide so
 * each tab keeps its state, and a drawer of a category's children.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final Fragment[] tabs = new Fragment[3];
    private TextView[] tabViews;
    /**
     * -1 means no tab has been shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        tabViews = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_classify), findViewById(R.id.tab_cart)};
        tabs[0] = new MainHomeFragment();
        tabs[1] = new ClassifyFragment();
        tabs[2] = new ShopCarFragment();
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
        // Choosing the tab that is already shown returns early, with no transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        // A fragment is added only the first time it is shown; after that it is just shown again.
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_container, tabs[index]);
        }
        transaction.commitAllowingStateLoss();
        // Exactly one tab view ends up selected: the one at index.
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
        // Each call puts a new DrawerCategoryFragment for the given category into the drawer,
        // replacing the previous one. The drawer then opens from the end edge without animation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_container, new DrawerCategoryFragment(categoryId)).commitAllowingStateLoss();
        drawerLayout.openDrawer(GravityCompat.END, false);
    }

    /** Back closes an open drawer before it leaves the main window. */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END, false);
        } else {
            super.onBackPressed();
        }
    }
}
