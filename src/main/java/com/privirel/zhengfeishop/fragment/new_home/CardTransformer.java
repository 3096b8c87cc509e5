/*
 * Stacks ViewPager pages: the current and left pages rotate and slide off, while right pages sit
 * behind the centre page, shrunk and lowered.
 */
package com.privirel.zhengfeishop.fragment.new_home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {

    private int mOffset = 60;

    @Override
    public void transformPage(View page, float position) {

        if (position <= 0.0f) {
            page.setRotation(position * 45.0f);
            page.setTranslationX(page.getWidth() / 2 * position);
        } else {
            page.setTranslationX(-position * page.getWidth());
            // Width 1000 at position 1 gives scale (1000-60)/1000 = 0.94, and the page drops 60px.
            float scale = (page.getWidth() - mOffset * position) / page.getWidth();
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationY(position * mOffset);
        }
    }
}
