package com.privirel.zhengfeishop.fragment.new_home.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Static section; no child views are looked up, so binding sets nothing.
 */
public class TakeOutViewHolder extends RecyclerView.ViewHolder {

    public TakeOutViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
