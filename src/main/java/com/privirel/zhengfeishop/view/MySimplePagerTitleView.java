/*
 * A centred single-line text view that switches between two colours on selection. It reports the
 * bounds of its drawn text as content bounds, not those of its padded box. The content bounds come
 * from the view's centre and the paint's measurement of the current text, so they follow changes
 * of text or text size. onLeave and onEnter do nothing, so the colour switches at once instead of
 * fading.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.privirel.zhengfeishop.im.utils.ScreenUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A one-line centred text title for a CommonNavigator: the selected colour while selected, the
 * normal colour otherwise. Its content bounds are those of the text, so indicators can follow
 * the text's width.
 */
public class MySimplePagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    /**
     * Both colours are 0 until their setters run, and a new value takes effect only at the next
     * onSelected or onDeselected.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public MySimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // The 10dp horizontal padding widens the view beyond the text; the content bounds leave it
        // out.
        int padding = ScreenUtil.dip2px(10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private int textHalfWidth() {
        // Casts before halving, so text measuring 65.8px becomes 65 and then 32 by integer
        // division.
        return (int) getPaint().measureText(getText().toString()) / 2;
    }

    private float textHalfHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Uses the font's top-to-bottom extent rather than the glyphs actually drawn, so any text
        // gives the same height.
        return (metrics.bottom - metrics.top) / 2f;
    }

    @Override
    public int getContentLeft() {
        // Works in parent coordinates: a view at left 40, 100 wide, with a text half-width of 30
        // gives 40 + 50 - 30 = 60.
        return getLeft() + getWidth() / 2 - textHalfWidth();
    }

    @Override
    public int getContentTop() {
        return getTop() + (int) (getHeight() / 2f - textHalfHeight());
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textHalfWidth();
    }

    @Override
    public int getContentBottom() {
        return getTop() + (int) (getHeight() / 2f + textHalfHeight());
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
