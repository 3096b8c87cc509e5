/*
 * Supplies a ViewPager2 with fragments from a list given by the caller. The page count is the list
 * size, and each position returns the fragment stored at that index.
 */
package com.privirel.zhengfeishop.activity.search.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class SearchPageAdapter extends FragmentStateAdapter {

    private ArrayList<Fragment> fragments;

    public SearchPageAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> list) {
        super(fragmentActivity);
        this.fragments = list;
    }

    @Override
    public Fragment createFragment(int position) {
        Log.e("SearchPageAdapter", "createFragment");
        // Returns the stored instance rather than building a new one, so a position outside the
        // list throws.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
