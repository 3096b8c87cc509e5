/*
 * Shows goods cards in a RecyclerView, each with a thumbnail, name, price, optional member price,
 * optional sales count and optional shop row. setList replaces the backing list and refreshes
 * everything. onBindViewHolder fills a GoosListHolder for the position and wires two taps: one
 * opens OrderDetails for the goods and one opens ShopMainActivity for the seller.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class GoodsListInfoAdapter<T extends GoodsListInfoBean> extends RecyclerView.Adapter<GoosListHolder> {

    /**
     * Starts empty; after setList it is the caller's own list, and getmList hands out that same
     * live list.
     */
    private List<T> mList = new ArrayList();

    public List<T> getmList() {
        return mList;
    }

    /**
     * There is no null check here; a null list makes getItemCount return 0.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoosListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoosListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull GoosListHolder holder, int position) {

        // The full bind runs only when the list has items; if a bind arrives while the list is
        // empty, the adapter requests a full refresh instead.
        if (mList.size() != 0) {
            final Context context = holder.itemView.getContext();
            Glide.with(holder.itemView.getContext())
                    .load(mList.get(position).getThumbnail())
                    .apply(RequestOptions
                            .bitmapTransform(new RoundedCorners(5))
                            .error(R.mipmap.goods_default)
                            .placeholder(R.mipmap.goods_default)
                    )
                    .into(holder.imgShop);
            holder.nameShop.setText(mList.get(position).getGoodsName());
            // The shop row is hidden when the seller name is null or empty, so no shop link can be
            // tapped for goods without a seller.
            if (TextUtils.isEmpty(mList.get(position).getSellerName())) {
                holder.rlShopName.setVisibility(View.GONE);
            } else {
                holder.rlShopName.setVisibility(View.VISIBLE);
            }
            // The sales label is shown only when the buy count is non-empty and is cleared
            // otherwise, so a recycled row never keeps an old count.
            if (!StringUtil.isEmpty(mList.get(position).getBuyCount())){
                holder.tvBuyCount.setText("销量:"+mList.get(position).getBuyCount());
            } else {
                holder.tvBuyCount.setText("");
            }
            holder.introduceShop.setText(mList.get(position).getSellerName());
            holder.priceShop.setText("￥" + mList.get(position).getPrice());

            // The member price block is shown only when a member price exists; a null value hides
            // it.
            if (mList.get(position).getMemberPrice() == null) {
                holder.linVip.setVisibility(View.GONE);
            } else {
                holder.linVip.setVisibility(View.VISIBLE);
                holder.priceVip.setText("￥" + mList.get(position).getMemberPrice());
            }

            holder.mItemDetailss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent  =  new Intent();
                    // The goods id is sent under the extra key goodsId, using the position
                    // captured at bind time.
                    intent.putExtra( "goodsId",mList.get(position).getGoodsId() );
                    intent.setClass(context, OrderDetails.class);
                    context.startActivity(intent);
                }
            });

            holder.rlShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopMainActivity.class);
                    // Concatenating with an empty string turns the seller id into a String extra;
                    // for example, 42 becomes "42".
                    intent.putExtra("SellerId", "" + mList.get(position).getSellerId());
                    context.startActivity(intent);
                }
            });

        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList != null
                ? mList.size()
                : 0;
    }
}
