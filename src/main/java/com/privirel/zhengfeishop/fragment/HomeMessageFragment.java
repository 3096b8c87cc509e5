/*
 * Hosts a MessageListFragment in a child container and has a button that opens NoticeListActivity;
 * the list and the button are set up together in initView.
 */
package com.privirel.zhengfeishop.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.shop.NoticeListActivity;

/**
 * 点击首页的消息框显示的消息！
 */
public class HomeMessageFragment extends BaseFragment {


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

        // Puts a MessageListFragment into rl_message_list_container through this fragment's
        // child fragment manager each time this view is created.
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.rl_message_list_container, new MessageListFragment());
        transaction.commit();

        // Each tap starts a new NoticeListActivity from the host activity.
        view.findViewById(R.id.btn_go_check_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Answers false to the BaseFragment status bar hook for this screen; BaseFragment decides what
     * that value controls.
     */
    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

}
