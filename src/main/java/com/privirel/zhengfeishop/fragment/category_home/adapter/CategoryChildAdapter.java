/*
 * Lays out subcategory cells for a grid: one cell per entry in the given list, plus a trailing
 * cell with a fixed label and icon instead of data. Clicks on every cell, the trailing one
 * included, are reported by position to the single registered listener. The listener decides what
 * each position means. A null list yields no cells at all, not even the trailing one.
 */
package com.privirel.zhengfeishop.fragment.category_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ThirdCategoryBean;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

import java.util.ArrayList;

public class CategoryChildAdapter extends RecyclerView.Adapter<CategoryChildAdapter.CategoryChildViewHolder> {
    public ArrayList<ThirdCategoryBean.ThirdCategoryData> thirdCategoryData;
    public Context mContext;
    private OnItemClickedListener listener;

    public CategoryChildAdapter(Context mContext, ArrayList<ThirdCategoryBean.ThirdCategoryData> thirdCategoryData) {
        this.thirdCategoryData = thirdCategoryData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CategoryChildAdapter.CategoryChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CategoryChildViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_child_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryChildViewHolder categoryChildViewHolder, final int position) {
        // Positions 0 to size-1 map to list entries, and position size is the extra cell. With 4
        // entries the count is 5, so position 4 shows the fixed label.
        if (position < getItemCount() - 1) {
            ThirdCategoryBean.ThirdCategoryData data = thirdCategoryData.get(position);
            categoryChildViewHolder.tvThirdCategoryName.setText(data.name);
            // The 8dp corner radius is converted to pixels for the current screen density.
            Glide.with(mContext)
                    .load(data.image)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dip2px(8))))
                    .into(categoryChildViewHolder.imgChildCategory);
        } else {
            categoryChildViewHolder.tvThirdCategoryName.setText("更多");
            categoryChildViewHolder.imgChildCategory.setImageResource(R.mipmap.icon_child_category_more);
        }
        // A new click listener is attached on each bind, replacing the previous one on a recycled
        // view. It captures the position as it was at bind time.
        categoryChildViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be registered after cells are
                // bound.
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });
    }

    // The last cell is the extra "more" entry
    @Override
    public int getItemCount() {
        // Returning 0 for a null list, rather than 1, means no lone trailing cell appears before
        // data arrives.
        return thirdCategoryData == null ? 0 : (thirdCategoryData.size() + 1);
    }

    public class CategoryChildViewHolder extends RecyclerView.ViewHolder {
        public TextView tvThirdCategoryName;
        public ImageView imgChildCategory;

        public CategoryChildViewHolder(@NonNull View itemView) {
            super(itemView);
            tvThirdCategoryName = itemView.findViewById(R.id.tv_third_category_name);
            imgChildCategory = itemView.findViewById(R.id.img_child_category);
        }
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
