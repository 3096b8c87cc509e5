/*
 * Second guide page, using the same layout and the same steps as the first: initView binds the
 * views, then init applies guide_page2 and this page's two title strings.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class GuideFragment2 extends BaseFragment {


    private ImageView imgGuide;
    private TextView titleText1;
    private TextView titleText2;

    @Override
    protected int getLayoutView() {
        return R.layout.guide_fragment_item;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        imgGuide=view.findViewById(R.id.img_guide);
        titleText1=view.findViewById(R.id.title_text1);
        titleText2=view.findViewById(R.id.title_text2);
        init();
    }

    /**
     * Depends on initView having bound all three views first, and is called from there.
     */
    private void init(){
        imgGuide.setBackgroundResource(R.mipmap.guide_page2);
        titleText1.setText("特 惠 活 动");
        titleText2.setText("优惠活动，一览尽知");
    }
}
