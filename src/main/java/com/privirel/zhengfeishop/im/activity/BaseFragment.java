package com.privirel.zhengfeishop.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import cn.jpush.im.android.api.JMessageClient;

/**
 * Base of the IM fragments: inflates getLayoutId(), binds the ButterKnife views, sets mContext
 * and the screen width mWidth, calls initViews, and then registers for EventBus and JMessage
 * events (the subclass unregisters both when it is destroyed).
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected int mWidth;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        mWidth = getResources().getDisplayMetrics().widthPixels;
        initViews(view);
        // Registered after initViews, whose handler thread the event methods use.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JMessageClient.registerEventReceiver(this);
        return view;
    }

    public void initViews(View view) {
    }

    /** Reloads the fragment's data; subclasses call it through super first. */
    public void refreshData() {
    }
}
