/*
 * Holds one outer-list row whose layout contains a nested RecyclerView. The nested list is looked
 * up once at construction, and the adapter configures it when binding.
 */
package com.privirel.zhengfeishop.fragment.category_home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView rvHomeChildCategory;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        rvHomeChildCategory = itemView.findViewById(R.id.rv_home_child_category);
    }
}
