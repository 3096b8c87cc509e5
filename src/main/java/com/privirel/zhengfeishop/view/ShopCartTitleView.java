/*
 * Provides a title bar for the shopping cart screen that inflates its layout into itself and
 * exposes the head container, the edit label and the back icon as public fields. Only the
 * two-argument constructor inflates the layout and wires the back icon to finish the hosting
 * Activity; the other constructors leave those fields unset. setTopMargin fixes the view's height
 * at its first measured value and gives the head's parent a top margin equal to the status bar
 * height.
 */
package com.privirel.zhengfeishop.view;

import android.app.Activity;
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

public class ShopCartTitleView extends LinearLayout {
    private Context mContext;
    public LinearLayout shop_cart_head;
    public TextView compileShopcar ;
    public ImageView imgShoppingCartBack;
    public ShopCartTitleView(Context context) {
        super(context);
    }

    public ShopCartTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        // Inflating with this view as root adds the layout's views as children of this
        // LinearLayout.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shop_cart_home_title, this);
        initView();
    }

    public void setTitleBackground(int color){
        shop_cart_head.setBackgroundColor(color);
    }

    public ShopCartTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(){
        shop_cart_head=findViewById(R.id.shop_cart_head);
        compileShopcar = findViewById(R.id.compile_shopcar);
        imgShoppingCartBack = findViewById(R.id.img_shopping_cart_back);
        // The cast requires the context passed to the constructor to be an Activity.
        imgShoppingCartBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 ((Activity)mContext).finish();
            }
        });
    }

    public void setTopMargin(){
        // The listener runs once: it copies the measured height into the layout params, removes
        // itself and lets that draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = getMeasuredHeight();
                //获取自身的布局参数
                ViewGroup.LayoutParams params = getLayoutParams();
                //重新设置参数
                params.height = height;
                setLayoutParams(params);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // The head's parent view must have LinearLayout.LayoutParams, or the cast fails.
        View parentView = (View) shop_cart_head.getParent();
        LayoutParams params = (LayoutParams) parentView.getLayoutParams();
        params.setMargins(0, ScreenUtil.getStatusBarHeight(getContext()),0,0);
    }
}
