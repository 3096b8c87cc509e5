/*
 * Shows a shop's goods as a RecyclerView list. Each row is inflated from one layout and filled
 * from the goods entry at its position: a thumbnail loaded by Glide, the name and a price. Tapping
 * a row opens the order details screen with that entry's goods id. The list is the one passed to
 * the constructor, not a copy, so its owner decides what the rows show.
 */
package com.privirel.zhengfeishop.activity.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.ShopSearchResult;

import java.util.ArrayList;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.ShopGoodsViewHolder> {

    private Context mContext;
    /**
     * Goods of one shop result, indexed by adapter position.
     */
    private ArrayList<ShopSearchResult.ShopListBean.ShopGoodsBean> goodsList;

    public ShopGoodsAdapter(Context context, ArrayList<ShopSearchResult.ShopListBean.ShopGoodsBean> shopGoodsBeans) {
        this.mContext = context;
        this.goodsList = shopGoodsBeans;
    }

    @Override
    public ShopGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_goods_layout, parent, false);
        return new ShopGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopGoodsViewHolder holder, int position) {
        // Kept final so the click listener can capture this entry. A recycled holder gets a new
        // listener on every bind, so a tap opens the goods last bound to that row.
        final ShopSearchResult.ShopListBean.ShopGoodsBean shopGoodsBean = goodsList.get(position);
        Glide.with(mContext).load(shopGoodsBean.thumbnail).into(holder.imgShopGoods);
        holder.tvShopGoodsName.setText(shopGoodsBean.goodsName);
        // The price is shown after the fullwidth currency sign U+FFE5 and a space.
        holder.tvShopGoodsPrice.setText("\uffe5 " + shopGoodsBean.price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击商品跳转到商品详情
                Intent intent = new Intent(mContext, OrderDetails.class);
                // The goods id travels under the key "goodsId", so the details screen and this
                // line must agree on that key.
                intent.putExtra("goodsId", shopGoodsBean.goodsId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets their content.
     */
    public class ShopGoodsViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgShopGoods;
        public TextView tvShopGoodsName;
        public TextView tvShopGoodsPrice;

        public ShopGoodsViewHolder(View itemView) {
            super(itemView);
            imgShopGoods = (ImageView) itemView.findViewById(R.id.img_shop_goods);
            tvShopGoodsName = (TextView) itemView.findViewById(R.id.tv_shop_goods_name);
            tvShopGoodsPrice = (TextView) itemView.findViewById(R.id.tv_shop_goods_price);
        }
    }
}
