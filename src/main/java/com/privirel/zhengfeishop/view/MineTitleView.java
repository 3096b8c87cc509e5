/*
 * Composite header that inflates mine_home_title into itself and pushes its content down by the
 * height ScreenUtil.getStatusBarHeight returns. Only the two-argument constructor inflates the
 * layout and binds the three child views; the others leave them null, and setTopMargin would then
 * fail on rlMineTop. setTopMargin pins the view's layout height to its first measured height and
 * sets a top margin on the parent of rlMineTop.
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
import android.widget.RelativeLayout;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

public class MineTitleView extends LinearLayout {

    public RelativeLayout rlMineTop;
    public ImageView messageMy;
    public ImageView setImgmy;

    public MineTitleView(Context context) {
        super(context);
    }

    public MineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.mine_home_title, this);
        initView();
    }


    public MineTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        rlMineTop = findViewById(R.id.rl_mine_top);
        messageMy = findViewById(R.id.message_my);
        setImgmy = findViewById(R.id.set_imgmy);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        setTopMargin(statusBarHeight);
    }
    /**
     * The pre-draw listener runs once: on the first pass it copies the measured height into the
     * layout params as a fixed pixel height, then removes itself.
     */
    public void setTopMargin(int topMargin) { getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            int height = MineTitleView.this.getMeasuredHeight();
            ViewGroup.LayoutParams params = MineTitleView.this.getLayoutParams();
            params.height = height; //px
            MineTitleView.this.setLayoutParams(params);
            MineTitleView.this.getViewTreeObserver().removeOnPreDrawListener(this);

            return true;
        }
    });
        // The parent of rlMineTop must carry LinearLayout.LayoutParams or this cast throws; the
        // margin is changed in place on its existing params object.
        View view =(View)rlMineTop.getParent();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        linearParams.setMargins(0, topMargin, 0, 0);
    }
}
