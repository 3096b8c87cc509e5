/*
 * Third guide page built on the shared guide layout: initView binds the image, both titles and
 * experience_text, then init sets guide_page3 and the two title texts.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class GuideFragment3 extends BaseFragment {

    private ImageView imgGuide;
    private TextView titleText1;
    private TextView titleText2;
    private TextView experienceText;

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
        experienceText=view.findViewById(R.id.experience_text);
        init();
    }

    /**
     * Writes into views bound in initView, so it cannot run before that method.
     */
    private void init(){
        imgGuide.setBackgroundResource(R.mipmap.guide_page3);
        titleText1.setText("特 惠 拼 购");
        titleText2.setText("商品拼着买，好玩更便宜");
    }
}
