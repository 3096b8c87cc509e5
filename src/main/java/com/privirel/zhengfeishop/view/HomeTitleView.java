/*
 * Inflates the home top bar and exposes its child views as public fields for callers to use. It
 * pushes the bar's content down by setting a top margin on the parent of ll_home_top. That margin
 * is the status bar height plus dip2px(15f). A one-shot pre-draw listener then fixes this view's
 * height at its first measured height. Only the two-argument constructor inflates the layout and
 * fills the fields; the other constructors leave them null.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

public class HomeTitleView extends LinearLayout {

    public TextView searchTvSearch;
    public TextView textHome;
    public LinearLayout locationLayout;
    public LinearLayout ll_home_top;
    public ImageView imgHomeRightMore;

    public HomeTitleView(Context context) {
        super(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_new_home_top, this);
        initView();
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        searchTvSearch = (TextView) findViewById(R.id.search_tv_search);
        textHome = (TextView) findViewById(R.id.text_home);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        ll_home_top = (LinearLayout) findViewById(R.id.ll_home_top);
        imgHomeRightMore = (ImageView)findViewById(R.id.img_home_right_more);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        int margin = ScreenUtil.dip2px(15f);
        // If the status bar is 72 px and dip2px(15f) returns 45, the top margin becomes 117 px.
        setTopMargin(statusBarHeight + margin);
    }

    public void setTopMargin(int margin) {

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                // The listener removes itself, so the height is fixed only once, on the first
                // pre-draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        View tempLayout = (View) ll_home_top.getParent();
        // The cast needs the wrapper's parent to be a LinearLayout. The margin changes the
        // existing params object in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
    }

}
