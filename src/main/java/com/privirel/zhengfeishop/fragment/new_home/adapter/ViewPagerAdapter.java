package com.privirel.zhengfeishop.fragment.new_home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages of the goods feed at the bottom of the home and category lists, straight from the list
 * passed in.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    private ArrayList<Fragment> fragments;

    public ViewPagerAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
