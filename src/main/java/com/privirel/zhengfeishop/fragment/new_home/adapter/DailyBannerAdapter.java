/*
 * Shows goods as a carousel with one good per page, built on the Banner library's adapter.
 * onCreateHolder inflates a goods card for each page, and DailyViewHolder caches the card's image
 * and two text views. onBindView fills those views from one HomeGoodsData and makes a tap open
 * OrderDetails for that good.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.HomeListResult;

import java.util.List;

public class DailyBannerAdapter extends BannerAdapter<HomeListResult.HomeListData.HomeGoodsData,DailyBannerAdapter.DailyViewHolder> {
    /**
     * Glide loads and the OrderDetails launch both go through this context, not through the item
     * view's own context.
     */
    private Context mContext;
    public DailyBannerAdapter(Context context,List<HomeListResult.HomeListData.HomeGoodsData> mDatas) {
        super(mDatas);
    mContext=context;
    }

    @Override
    public DailyViewHolder onCreateHolder(ViewGroup parent, int viewType) {
       return new DailyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_daily_goods_item,parent,false));
    }

    /**
     * Runs each time a page is shown. The price text is "¥ " followed by the price, so a price of
     * 12.5 reads "¥ 12.5". The click listener is replaced on every bind, so a reused holder opens
     * the good it now shows.
     */
    @Override
    public void onBindView(DailyViewHolder holder, HomeListResult.HomeListData.HomeGoodsData data, int position, int size) {
        Glide.with(mContext).load(data.thumbnail).into(holder.imgPagerGoodsPic);
        holder.tvPagerGoodsName.setText(data.goodsName);
        holder.tvPagerGoodsPrice.setText("¥ "+data.price);
        //添加点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetails.class);
                // Only the bound good's goodsId is passed, under the key "goodsId".
                intent.putExtra("goodsId",data.goodsId);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Looks up the three views once when the holder is created, so each bind only sets their
     * content.
     */
    public  class DailyViewHolder extends RecyclerView.ViewHolder {

       public ImageView imgPagerGoodsPic;
       public TextView tvPagerGoodsName,tvPagerGoodsPrice;
        public DailyViewHolder(View view) {
            super(view);
            imgPagerGoodsPic = view.findViewById(R.id.img_pager_goods_pic);
            tvPagerGoodsName = view.findViewById(R.id.tv_pager_goods_name);
            tvPagerGoodsPrice = view.findViewById(R.id.tv_pager_goods_price);
        }
    }
}
