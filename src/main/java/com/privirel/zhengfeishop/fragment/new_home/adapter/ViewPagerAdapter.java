package com.privirel.zhengfeishop.fragment.new_home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privirel.zhengfeishop.activity.search.adapter.SearchPageAdapter;

import java.util.ArrayList;

/**
 * Pages of the goods feed at the bottom of the home and category lists, straight from the list
 * passed in.
 */
public class ViewPagerAdapter extends SearchPageAdapter {

    public ViewPagerAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> fragments) {
        super(fragmentActivity, fragments);
    }
}
