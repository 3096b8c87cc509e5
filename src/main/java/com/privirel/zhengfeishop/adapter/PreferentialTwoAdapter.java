/*
 * Shows each coupon's amount and a check image from its select flag. A tap rewrites the select
 * flag of every coupon, true only for the tapped one, then redraws all rows, so at most one coupon
 * is selected after any tap.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ShopOrderDetailsBean;

import java.util.List;

/**
 * The coupons of one seller at cart checkout; a tap selects that coupon alone. The choice is kept
 * in the coupon beans, where the caller reads it.
 */
public class PreferentialTwoAdapter extends RecyclerView.Adapter<PreferentialTwoAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> mList;

    public PreferentialTwoAdapter(Context context, List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> list) {
        this.mContext = context;
        // Kept, not copied; the caller reads the choice from these same beans.
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preferential_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean coupon = mList.get(position);
        // Example: amount 10 shows 优惠10元.
        holder.title.setText("优惠" + coupon.amount + "元");
        holder.check.setImageResource(coupon.isSelect() ? R.mipmap.more_select : R.mipmap.not_select);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; if the holder has no position (-1), the loop clears every
                // coupon.
                int index = holder.getAdapterPosition();
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(i == index);
                }
                // All rows redraw because the previously selected row changed as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder never reads it.
        return mList != null ? mList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_preferential_two_title);
            check = itemView.findViewById(R.id.iv_preferential_two_check);
        }
    }
}
