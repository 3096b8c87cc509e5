/*
 * Lists the coupons of a cart entry, each with a selection icon and an amount label, as a
 * single-choice list. The selection is stored in each CouponListBean, so the caller reading the
 * same list sees the user's choice.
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

public class PreferentialAdapter extends RecyclerView.Adapter<PreferentialAdapter.ViewHolder> {
    private Context mContext;
    private List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> mList;


    /**
     * The list is kept by reference and changed in place by clicks, and getItemCount treats a null
     * list as empty.
     */
    public PreferentialAdapter(Context context, List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.preferential_price_item_is_use_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The icon reflects the bean's isSelect flag, so it must be set on every bind for recycled
        // rows.
        if (mList.get(position).isSelect()){
            holder.mIsSelected.setImageResource(R.mipmap.more_select);
        }else {
            holder.mIsSelected.setImageResource(R.mipmap.not_select);
        }
        // The amount field is read directly, so an amount of 5 displays as "优惠5元".
        holder.mTitle.setText("优惠" + mList.get(position).amount + "元");

        holder.mIsSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one coupon selected.
                for (int i=0;i<mList.size();i++){
                    mList.get(i).setSelect(false);
                }
                // After the clear above, isSelect() is always false here, so the tapped coupon
                // always ends selected. With three coupons, the second selected, tapping the
                // second leaves it selected and the others cleared.
                mList.get(position).setSelect(!mList.get(position).isSelect());
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null  ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mIsSelected;
        private final TextView mTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIsSelected = itemView.findViewById(R.id.preference_layout_isSelect);
            mTitle = itemView.findViewById(R.id.preference_layout_title);
        }
    }
}
