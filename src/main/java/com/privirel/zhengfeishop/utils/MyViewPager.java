/*
 * Sizes a ViewPager to the height of the view registered for the current item. onMeasure measures
 * that view with unbounded height and then forces the pager to exactly that height. Registering a
 * view or selecting a page requests a new layout, so the height follows.
 */
package com.privirel.zhengfeishop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager as tall as its current page: pages register their views with setViewForPosition,
 * and a page change measures again.
 */
public class MyViewPager extends ViewPager {

    /**
     * Maps each position to its page view. A later registration for the same position replaces the
     * earlier one, and entries are never removed.
     */
    private final Map<Integer, View> pageViews = new HashMap<>();

    public MyViewPager(@NonNull Context context) {
        this(context, null);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setViewForPosition(View view, int position) {
        pageViews.put(position, view);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When no view is registered for the current item, the height spec passed in is used
        // unchanged.
        View page = pageViews.get(getCurrentItem());
        if (page != null) {
            // UNSPECIFIED lets the page report its full content height. If it reports 1200px, the
            // pager becomes exactly 1200px tall.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
