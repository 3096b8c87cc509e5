/*
 * Shows the notice list screen. It inflates a layout holding a container view and puts a new
 * NoticeListFragment into that container through one replace transaction.
 */
package com.privirel.zhengfeishop.activity.shop;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BaseActivity;
import com.privirel.zhengfeishop.fragment.NoticeListFragment;

public class NoticeListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Because this is replace rather than add, any fragment already in the container is
        // removed first. savedInstanceState is not checked, so a fresh fragment is put in on every
        // onCreate.
        transaction.replace(R.id.fl_notice_container, new NoticeListFragment());
        transaction.commit();
    }
}
