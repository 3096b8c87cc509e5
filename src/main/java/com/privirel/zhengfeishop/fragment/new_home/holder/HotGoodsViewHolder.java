/*
 * Holds a row containing the hot-goods RecyclerView, looked up once at creation; the holder sets
 * no layout manager on it.
 */
package com.privirel.zhengfeishop.fragment.new_home.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

public class HotGoodsViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView rvHomeHotGoods;

    public HotGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
        rvHomeHotGoods = itemView.findViewById(R.id.rv_home_hot_goods);
    }
}
