/*
 * Pager title that grows to 15.5 sp when selected and shrinks to 12.5 sp when deselected. During
 * swipes its text colour blends between mNormalColor and mSelectedColor, fields inherited from the
 * parent class.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

/**
 * 带颜色渐变的指示器标题，选中时放大字号
 */

public class MyColorTransitionPagerTitleView extends MySimplePagerTitleView {

    public MyColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(15.5f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(12.5f);
    }

    /**
     * At leavePercent 0 the colour is the selected one and at 1 the normal one; onEnter runs the
     * same blend in reverse.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // 颜色渐变
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // 颜色渐变
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }
}
