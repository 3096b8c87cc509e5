/*
 * Holds the views of a fresh-goods home section: a horizontal goods list, three banners and two
 * images, all looked up once when the holder is created.
 */
package com.privirel.zhengfeishop.fragment.new_home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.view.HorizontalRecyclerView;

public class FreshViewHolder extends RecyclerView.ViewHolder {

    public HorizontalRecyclerView rvOilFood;
    public Banner bnSeafood, bnFreshFruit;
    public Banner bnDailyUseGoods;
    public ImageView imgFreshLeft, imgFreshRight;

    public FreshViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        rvOilFood = itemView.findViewById(R.id.rv_oil_food);
        // The layout manager is attached here once, so binding only needs to supply an adapter;
        // the context is used for nothing else.
        rvOilFood.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        bnSeafood = itemView.findViewById(R.id.bn_fresh_seafood);
        bnSeafood.setUserInputEnabled(false); //设置ViewPager2不可滑动
        bnFreshFruit = itemView.findViewById(R.id.bn_fresh_fruit);
        bnFreshFruit.setUserInputEnabled(false); //设置ViewPager2不可以滑动
        // Unlike the two banners above, this one keeps user swiping enabled.
        bnDailyUseGoods = itemView.findViewById(R.id.bn_daily_use_goods);
        imgFreshLeft = itemView.findViewById(R.id.img_fresh_left);
        imgFreshRight = itemView.findViewById(R.id.img_fresh_right);
    }
}
