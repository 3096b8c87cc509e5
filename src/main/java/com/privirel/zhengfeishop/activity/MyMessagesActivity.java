/*
 * Switches between a message list and a notice list, with two indicator tabs and a back button.
 * Page changes set which indicator is selected, and indicator clicks move the pager, so the two
 * stay in step. A "type" extra of "notice" opens on the second page. The activity registers with
 * JMessageClient so that conversation refresh events reach onEvent, which prints the
 * conversation's target id and the reason.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Conversation;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.fragment.MessageListFragment;
import com.privirel.zhengfeishop.fragment.NoticeListFragment;
import com.privirel.zhengfeishop.view.IndicatorLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息页面
 */

public class MyMessagesActivity extends BaseActivity implements View.OnClickListener {

    private IndicatorLayout indicatorMessage;
    private IndicatorLayout indicatorNotice;
    private LinearLayout integralMylayout;
    private ViewPager vpMessage;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_messages);
        // Registration is what makes JMessageClient deliver ConversationRefreshEvent to onEvent.
        JMessageClient.registerEventReceiver(this);
        type = getIntent().getStringExtra("type");
        integralMylayout = findViewById(R.id.integral_mylayout);
        findViewById(R.id.return_mymessages).setOnClickListener(this);
        vpMessage = findViewById(R.id.vp_message);
        init();

    }

    /**
     * 初始化控件
     */
    private void init() {
        indicatorMessage = (IndicatorLayout) findViewById(R.id.indicator_message);
        indicatorMessage.setOnClickListener(this);
        indicatorNotice = (IndicatorLayout) findViewById(R.id.indicator_notice);
        indicatorNotice.setOnClickListener(this);

        // Index 0 is messages and index 1 is notices, matching the indicator ids in onClick and
        // the setCurrentItem(1) below.
        List<Fragment> fragList = new ArrayList<>();
        fragList.add(new MessageListFragment());
        fragList.add(new NoticeListFragment());

        MessagePageAdapter adapter = new MessagePageAdapter(getSupportFragmentManager(), fragList);
        vpMessage.setAdapter(adapter);
        vpMessage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 selects the notice indicator.
                if (position == 0){
                    indicatorMessage.setSelected(true);
                    indicatorNotice.setSelected(false);
                }else {
                    indicatorMessage.setSelected(false);
                    indicatorNotice.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is already added, so moving to page 1 fires onPageSelected and updates the
        // indicators. Staying on page 0 fires no event, so the starting indicator state comes from
        // the layout.
        if ("notice".equals(type) && fragList.size() > 1)
            vpMessage.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id across the back button and both indicators; other ids do nothing.
        switch (v.getId()) {
            case R.id.return_mymessages:
                finish();
                break;
            case R.id.indicator_message:
                vpMessage.setCurrentItem(0);
                break;
            case R.id.indicator_notice:
                vpMessage.setCurrentItem(1);
                break;
        }
    }

    private class MessagePageAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragList;

        public MessagePageAdapter(FragmentManager fm, List<Fragment> fragList) {
            // With this behavior, only the page on screen reaches RESUMED, and the other page is
            // held at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mFragList = fragList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instances from the list instead of creating new fragments.
            return mFragList.get(position);
        }

        @Override
        public int getCount() {
            return mFragList.size();
        }


    }

    /**
     * 会话刷新事件回调
     */
    public void onEvent(ConversationRefreshEvent event) {
        // Only writes the event to standard output; no list on this screen is refreshed here.
        Conversation conv = event.getConversation();
        ConversationRefreshEvent.Reason reason = event.getReason();
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到ConversationRefreshEvent事件," +
              "待刷新的会话是%s.\n", conv.getTargetId()));
        System.out.println("事件发生的原因 : " + reason);
    }


}
