/*
 * Shows a commission summary above a three-tab order list. initView posts one request for
 * commission totals. It also sets up a ViewPager whose adapter builds a TabCashFragment for each
 * tab, passing the tab's title as the "title" argument, and the TabLayout takes its labels from
 * the adapter's page titles. onSuccess fills the two totals when the commission call returns code
 * 200, and onFailUre does nothing.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.CommissionBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.TabCashFragment;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 我的提成界面
 */
public class MyCashActivity extends BaseActivity implements BaseContract.IBaseView {

    private LinearLayout mBack;
    private TabLayout mTabOrder;
    private ViewPager mPageOrder;
    /**
     * Indexed by page position, and the array length sets the tab count. Each string is both a tab
     * label and the "title" argument its fragment receives.
     */
    private String title[]={"全部订单","未结算订单","已结算订单"};
    private MyPagerAdapter adapter;
    private BasePresenter mPresenter;
    private TextView mYesBills;
    private TextView mNoBills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cash);
        initView();
    }

    private void initView() {
        mPresenter = new BasePresenter(MyCashActivity.this);
        mNoBills = findViewById(R.id.nobills);
        mYesBills = findViewById(R.id.yesbills);
        // The reply reaches onSuccess, which matches on this same URL string, so the two must stay
        // identical.
        mPresenter.showPost("/fenxiao/App/distribution/commission", new HashMap<>(), CommissionBean.class, MyCashActivity.this);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        mTabOrder = findViewById(R.id.tab_order);
        mPageOrder = findViewById(R.id.page_order);
        // Tabs are linked before the adapter is set. TabLayout picks up the adapter change and
        // builds its tabs from getPageTitle.
        mTabOrder.setupWithViewPager(mPageOrder);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mPageOrder.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String url, Object object) {
        if("/fenxiao/App/distribution/commission".equals(url)){
            CommissionBean bean = (CommissionBean) object;
            // Only code 200 updates the totals; otherwise the two views keep the layout's text.
            if(bean.getCode() == 200){
                mYesBills.setText(bean.getData().getYesbills()+"");
                mNoBills.setText(bean.getData().getNobills()+"");
            }
        }
    }

    @Override
    public void onFailUre(String url, String message) {

    }

    /**
     * All three tabs use the same fragment class, told apart only by the "title" argument.
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs once
     * per position.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new TabCashFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }
    }
    /**
     * Overrides of BaseActivity hooks: this screen answers true and the yellowPart color.
     */
    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.yellowPart);
    }

}
