/*
 * Supplies ViewPager pages straight from a caller-supplied fragment list, which is held by
 * reference, so later changes to that list show up in getItem and getCount.
 */
package com.privirel.zhengfeishop.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AppFragmentPageAdapter extends FragmentPagerAdapter {
    
    /**
     * 定义创建界面的集合
     */
    public List<Fragment> mFragmentList;

    /**
     * 对传递数据的赋值
     */
    public AppFragmentPageAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    /**
     * 对mFragmentList进行判断
     */
    @Override
    public Fragment getItem(int i) {
        // A null list gives null, but an index outside a non-null list throws from List.get.
        return mFragmentList == null ? null : mFragmentList.get(i);
    }

    /**
     * 对mFragmentList进行判断是否传递数据
     */
    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();//返回创建页面集合的大小
    }

}
