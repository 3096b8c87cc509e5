/*
 * Binds the child categories passed to setmChildBean into cells, each showing a rounded picture
 * and a name. A tap starts ShopGoodsSearchActivity and passes only the trimmed name as keyword.
 * The adapter keeps no state besides the list.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.bean.ClassifyDetailsBean;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one group's child categories: picture and name; a tap searches goods by the
 * child's name.
 */
public class ClassifyTwoItemAdapter extends RecyclerView.Adapter<ClassifyTwoItemAdapter.ViewHolder> {

    private final Context context;
    /**
     * Never null, since setmChildBean swaps null for an empty list; getItemCount reads its size.
     */
    private List<ClassifyDetailsBean.DataBean.CaTreeBean.ChildBean> mChildBean = new ArrayList<>();

    public ClassifyTwoItemAdapter(Context context) {
        this.context = context;
    }

    /** Null shows no cells. */
    public void setmChildBean(List<ClassifyDetailsBean.DataBean.CaTreeBean.ChildBean> mChildBean) {
        this.mChildBean = mChildBean != null ? mChildBean : new ArrayList<ClassifyDetailsBean.DataBean.CaTreeBean.ChildBean>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ClassifyDetailsBean.DataBean.CaTreeBean.ChildBean child = mChildBean.get(position);
        holder.name.setText(child.getName());
        // Corners are rounded by 8dp converted to pixels. goods_default shows while the picture
        // loads and if the load fails.
        Glide.with(context).load(child.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dip2px(8)))
                        .placeholder(R.mipmap.goods_default).error(R.mipmap.goods_default))
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A child without a name does nothing on tap, since there is no keyword to search
                // with.
                if (child.getName() == null) {
                    return;
                }
                Intent intent = new Intent(context, ShopGoodsSearchActivity.class);
                // Trimming drops spaces around the name, so " Fruit " searches "Fruit".
                intent.putExtra("keyword", child.getName().trim());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChildBean.size();
    }

    /**
     * Static because it needs nothing from the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_classify_two);
            name = itemView.findViewById(R.id.tv_classify_two_name);
        }
    }
}
