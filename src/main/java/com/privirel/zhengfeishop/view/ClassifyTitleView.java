/*
 * Inflates the classify top bar into itself and moves its content below the status bar. It does
 * this by giving the parent of ll_classify_layout a top margin equal to the status bar height. A
 * one-shot pre-draw listener then fixes this view's height at its first measured value. Only the
 * two-argument constructor inflates the layout and sets the public fields; the other constructors
 * leave both fields null.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

public class ClassifyTitleView extends LinearLayout {

    public  LinearLayout classifySearchLayout;
    public LinearLayout llClassifyLayout;

    public ClassifyTitleView(Context context) {
        super(context);
    }

    public ClassifyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.classify_top_layout, this);
        initView();
    }

    public ClassifyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(){
        classifySearchLayout  = (LinearLayout) findViewById(R.id.classify_search_layout);
        llClassifyLayout = (LinearLayout)findViewById(R.id.ll_classify_layout);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        setTopMargin(statusBarHeight);
    }

    public void setTopMargin(int margin) {

             getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                 @Override
                 public boolean onPreDraw() {
                     int height = getMeasuredHeight();
                     ViewGroup.LayoutParams layoutParams = getLayoutParams();
                     layoutParams.height = height;
                     setLayoutParams(layoutParams);
                     // The listener removes itself after one run, so later content changes do not
                     // update the fixed height.
                     getViewTreeObserver().removeOnPreDrawListener(this);
                     return true;
                 }
             });

    View tempLayout =  (View) llClassifyLayout.getParent();
        // The cast requires the wrapper's parent to be a LinearLayout. The margin is written into
        // the existing params object without another setLayoutParams call.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) tempLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
    }

}
