/*
 * A vertical tab indicator: a text label above a 2 dp underline that is visible only while
 * selected. The one- and two-argument constructors chain to the three-argument one. That
 * constructor reads the txt and select attributes from the IndicatorLayout styleable and builds
 * both children in code. On each measure pass the underline's width is set to the label's measured
 * width.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

public class IndicatorLayout extends LinearLayout {

    private Context mContext;

    private String text;
    private boolean isSelected = false;
    private View mLinView;
    private TextView mTextView;

    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.IndicatorLayout, defStyleAttr, 0);
        text = a.getString(R.styleable.IndicatorLayout_txt);
        isSelected = a.getBoolean(R.styleable.IndicatorLayout_select, false);
        // Both attributes are read before recycle, because the TypedArray must not be used after
        // it.
        a.recycle();
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        mTextView = new TextView(mContext);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTextView, textParams);

        mLinView = new View(mContext);
        // INVISIBLE, not GONE, keeps the line's space, so the label does not move when the
        // selection changes.
        mLinView.setVisibility(isSelected ? VISIBLE : INVISIBLE);
        mLinView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        addView(mLinView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This reads the label width from the previous measure pass, because super.onMeasure runs
        // afterwards. On the very first pass it is 0.
        int measuredWidth = mTextView.getMeasuredWidth();
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(measuredWidth, ScreenUtil.dip2px(2));
        linParams.topMargin = ScreenUtil.dip2px(5);
        linParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLinView.setLayoutParams(linParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so the View's own selected state is left unchanged. Only the
        // underline's visibility changes.
        isSelected = selected;
        mLinView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
