/*
 * Binds any GoodsListInfoBean subtype into item_goods rows. Each row shows a rounded thumbnail,
 * the goods name, an optional seller row, the sales count, the price and an optional member price.
 * Tapping the details area opens OrderDetails with the goods id, and tapping the seller row opens
 * ShopMainActivity for that seller. The list starts empty and is swapped wholesale through
 * setList.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.GoosListHolder;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.GoodsListInfoBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsListAdapter<T extends GoodsListInfoBean> extends RecyclerView.Adapter<GoosListHolder> {

    /**
     * Starts as an empty list, so the adapter can be attached before any data arrives.
     */
    private List<T> mList = new ArrayList<>();
    private int count = 0;

    /**
     * Returns the live list. A caller who changes it must notify the adapter for the rows to
     * update.
     */
    public List<T> getmList() {
        return mList;
    }

    /**
     * Accepts null, in which case getItemCount reports zero rows.
     */
    public void setList(List<T> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public GoosListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context because the adapter stores no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoosListHolder(view);
    }

    @Override
    public void onBindViewHolder(GoosListHolder holder, final int position) {
        // The views are only filled when the list has items. With an empty list, the else branch
        // runs instead.
        if (mList.size() != 0) {
            final Context context = holder.itemView.getContext();
            // Applies a 5-pixel corner radius and shows goods_default both while loading and when
            // the load fails.
            Glide.with(holder.itemView.getContext())
                    .load(mList.get(position).getThumbnail())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(5))
                            .error(R.mipmap.goods_default)
                            .placeholder(R.mipmap.goods_default))
                    .into(holder.imgShop);
            holder.nameShop.setText(mList.get(position).getGoodsName());
            // TextUtils.isEmpty treats null and "" alike, so the seller row is hidden for both.
            if (TextUtils.isEmpty(mList.get(position).getSellerName())) {
                holder.rlShopName.setVisibility(View.GONE);
            } else {
                holder.rlShopName.setVisibility(View.VISIBLE);
            }
            // The sales label shows the buy count when one exists and is cleared otherwise.
            if (!StringUtil.isEmpty(mList.get(position).getBuyCount())) {
                holder.tvBuyCount.setText("销量:" + mList.get(position).getBuyCount());
            } else {
                holder.tvBuyCount.setText("");
            }
            // Set even when the seller row is hidden, so a recycled row shows the correct name
            // once it becomes visible again.
            holder.introduceShop.setText(mList.get(position).getSellerName());
            holder.priceShop.setText("￥" + mList.get(position).getPrice());
            // Only null hides the member price row. An empty string still shows the row with a
            // bare "￥".
            if (mList.get(position).getMemberPrice() == null) {
                holder.linVip.setVisibility(View.GONE);
            } else {
                holder.linVip.setVisibility(View.VISIBLE);
                holder.priceVip.setText("￥" + mList.get(position).getMemberPrice());
            }
            // The goods id is read when the tap happens, using the position captured at bind time.
            holder.mItemDetailss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mList.get(position).getGoodsId());
                    intent.setClass(context, OrderDetails.class);
                    context.startActivity(intent);
                }
            });


            holder.rlShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopMainActivity.class);
                    // The seller id is turned into a String, so the receiving activity reads
                    // "SellerId" as a string extra.
                    intent.putExtra("SellerId", mList.get(position).getSellerId() + "");
                    context.startActivity(intent);
                }
            });

        } else {
            // Runs only when the list is empty. It requests a full redraw instead of filling any
            // views.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list set through setList.
        return mList != null ? mList.size() : 0;
    }
}
