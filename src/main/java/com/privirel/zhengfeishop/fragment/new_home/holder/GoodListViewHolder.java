/*
 * Holds a row whose only view is a ViewPager2 of goods pages, found once when the holder is
 * created so each bind can reuse it.
 */
package com.privirel.zhengfeishop.fragment.new_home.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privirel.zhengfeishop.R;

public class GoodListViewHolder extends RecyclerView.ViewHolder {

    public ViewPager2 goodsPager;

    public GoodListViewHolder(@NonNull View itemView) {
        super(itemView);
        goodsPager = itemView.findViewById(R.id.goods_pager);
    }
}
