/*
 * Shows the comments center: a toolbar whose back arrow closes the screen, three tabs, and three
 * fragments stacked in one frame. onCreate binds views with ButterKnife, then initTab adds the
 * tabs and the listener, and initFragmentReplace adds all three fragments once. Only the first
 * fragment is visible at the start. Selecting a tab switches fragments with show/hide instead of
 * replace, so each fragment is created once and kept alive for the life of the activity.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.CommentsItionalWait;
import com.privirel.zhengfeishop.fragment.CommentsSuccess;
import com.privirel.zhengfeishop.fragment.CommentsWait;

//评价中心界面
public class CommentsCenterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.comments_center_toolbar)
    Toolbar commentsCenterToolbar;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.frame)
    FrameLayout frame;
    private CommentsSuccess mCommentsSuccess;
    private CommentsWait mCommentsWait;
    private CommentsItionalWait mCommentsItionalWait;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_center);
        ButterKnife.bind(this);
        commentsCenterToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        initTab();
        initFragmentReplace();
    }

    /**
     * The listener is registered after the tabs are added. TabLayout auto-selects the first added
     * tab, so that selection does not reach onTabSelected while the fragment fields are still
     * null.
     */
    private void initTab() {
        mTab.addTab(mTab.newTab().setText("待评价"));
        mTab.addTab(mTab.newTab().setText("待追评"));
        mTab.addTab(mTab.newTab().setText("已评价"));
        mTab.addOnTabSelectedListener(this);
    }

    /**
     * All three fragments are added in a single transaction, with CommentsWait shown and the other
     * two hidden, matching tab 0 being selected. The add order and tags differ from the tab order,
     * which is harmless because onTabSelected switches fragments by field reference.
     */
    private void initFragmentReplace() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mCommentsSuccess = new CommentsSuccess();
        mCommentsWait = new CommentsWait();
        mCommentsItionalWait=new CommentsItionalWait();
        ft.add(R.id.frame, mCommentsWait, "wait").show(mCommentsWait);
        ft.add(R.id.frame, mCommentsSuccess, "success").hide(mCommentsSuccess);
        ft.add(R.id.frame, mCommentsItionalWait, "itional_wait").hide(mCommentsItionalWait);
        ft.commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions follow the addTab order: 0 待评价 → CommentsWait, 1 待追评 → CommentsItionalWait, 2
        // 已评价 → CommentsSuccess. Each branch shows one fragment and hides the other two, so
        // exactly one stays visible. Any other position changes nothing.
        switch (tab.getPosition()){
            case 0:
                getSupportFragmentManager().beginTransaction().show(mCommentsWait).hide(mCommentsSuccess).hide(mCommentsItionalWait).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().show(mCommentsItionalWait).hide(mCommentsSuccess).hide(mCommentsWait).commit();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().show(mCommentsSuccess).hide(mCommentsItionalWait).hide(mCommentsWait).commit();
                break;
        }
    }


    /**
     * Nothing to undo here, because the next onTabSelected already hides every fragment except the
     * chosen one.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
