/*
 * Fills the first guide page from the shared guide_fragment_item layout: initView looks up the
 * image and the two title views, then init sets the first guide picture and two fixed title
 * strings.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class GuideFragment1 extends BaseFragment {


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
     * Writes into views bound in initView, so it must run after those lookups.
     */
    private void init(){
        imgGuide.setBackgroundResource(R.mipmap.guide_page1);
        titleText1.setText("应 有 尽 有");
        titleText2.setText("淘你所淘，想你所想");

    }
}
