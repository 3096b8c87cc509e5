package com.privirel.zhengfeishop.fragment.main_home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privirel.zhengfeishop.activity.search.adapter.SearchPageAdapter;

import java.util.ArrayList;

/**
 * Pages of the home window: "首页" and one page per category. The owner changes the list and calls
 * notifyDataSetChanged; items are keyed by the Fragment object, so a replaced category page is
 * created anew instead of the old one being kept for its position.
 */
public class HomeMainAdapter extends SearchPageAdapter {
    private final ArrayList<Fragment> fragments;

    public HomeMainAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> fragments) {
        super(fragmentActivity, fragments);
        this.fragments = fragments;
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
