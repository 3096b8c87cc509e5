/*
 * Fills a list with five rows of the item_new_home_hot_goods layout. Nothing is bound, so each row
 * shows the layout as inflated.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

public class HotGoodsAdapter extends RecyclerView.Adapter<HotGoodsAdapter.HotGoodsItemViewHolder> {
    @NonNull
    @Override
    public HotGoodsAdapter.HotGoodsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotGoodsItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_home_hot_goods, parent, false));
    }

    /**
     * Left empty: no row has content of its own, so a reused row needs no reset.
     */
    @Override
    public void onBindViewHolder(@NonNull HotGoodsAdapter.HotGoodsItemViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at five and does not depend on any data.
        return 5;
    }

    public class HotGoodsItemViewHolder extends RecyclerView.ViewHolder {
        public HotGoodsItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
