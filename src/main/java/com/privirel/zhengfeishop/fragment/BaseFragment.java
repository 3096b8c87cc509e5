/*
 * Gives fragments a fixed creation order and status bar handling. onCreateView inflates the
 * layout, then calls initView and then initData before it returns the view. Each time the fragment
 * becomes visible, either by resuming while not hidden or by being shown again, it passes its
 * status resource, colour and dark-icon flag to StatusBarTools. Subclasses override the three
 * status getters to change those values. The dialog helpers forward to the host activity.
 */
package com.privirel.zhengfeishop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privirel.zhengfeishop.activity.BaseActivity;
import com.privirel.zhengfeishop.utils.StatusBarTools;

/**
 * Base of the app's fragments: inflates getLayoutView(), then initView, then initData. While
 * shown it gives the status bar its own resource, colour and icon darkness.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutView();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutView(), container, false);
        // initView runs first so that initData, which can start requests as ClassifyFragment's
        // does, finds its views and adapters already set up.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes along with its host, so only the visible one sets the
        // status bar here.
        if (!isHidden()) {
            applyStatusBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the bar is set here when the
        // fragment is shown again.
        if (!hidden) {
            applyStatusBar();
        }
    }

    private void applyStatusBar() {
        // Skipped while the fragment is detached, because StatusBarTools needs the activity.
        if (getActivity() != null) {
            StatusBarTools.setActivityStatus(getActivity(), setStatusResource(), setStatusColor(), isDarkStatusBar());
        }
    }

    /**
     * The defaults are -1 as the resource, a white colour and dark icons. applyStatusBar passes
     * whatever an override returns.
     */
    public int setStatusResource() {
        return -1;
    }

    public int setStatusColor() {
        return Color.WHITE;
    }

    public boolean isDarkStatusBar() {
        return true;
    }

    /**
     * The host must be a BaseActivity, otherwise the cast throws.
     */
    public void showCommonDialog(String content, View.OnClickListener confirm) {
        ((BaseActivity) getActivity()).showCommonDialog(content, confirm);
    }

    public void dismissDialog() {
        ((BaseActivity) getActivity()).dismissDialog();
    }
}
