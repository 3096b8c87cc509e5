/*
 * Fades and shrinks ViewPager2 pages by their distance from centre. Pages more than one slot away
 * stay at half opacity and 0.9 scale, and nearer pages blend toward full opacity and size.
 */
package com.privirel.zhengfeishop.fragment.new_home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class GalleryTransformer implements ViewPager2.PageTransformer {
    private static final float MAX_ALPHA = 0.5f;
    private static final float MAX_SCALE = .9f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // 不在限定左右两边的页面
            view.setAlpha(MAX_ALPHA);
            view.setScaleX(MAX_SCALE);
            view.setScaleY(MAX_SCALE);
        } else if (position <= 0) { // [-1,0]
            // Alpha rises linearly from 0.5 at -1 to 1.0 at 0, and the right branch mirrors it.
            view.setAlpha(0.5f + ((position + 1) * MAX_ALPHA));
        } else { // (0,1]
            view.setAlpha(0.5f + ((1 - position) * MAX_ALPHA));
        }
        if (!(position < -1 || position > 1)) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
