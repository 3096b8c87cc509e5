/*
 * Forwards every ViewPager2 scroll, selection and scroll-state event to a MagicIndicator through a
 * single callback, so the indicator tracks the pager.
 */
package com.privirel.zhengfeishop.utils;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Ties a MagicIndicator to a ViewPager2 the way ViewPagerHelper ties it to a ViewPager.
 */
public class MyViewPagerHelper {

    /**
     * Each call registers another callback and none is ever unregistered. Binding the same pair
     * twice therefore delivers every event to the indicator twice.
     */
    public static void bindViewPager2(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
