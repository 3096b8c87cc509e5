/*
 * Shows the goods of one home-page list entry as RecyclerView rows. Each row has a rounded
 * thumbnail, a yen-prefixed price, and a click that opens OrderDetails for that item's goodsId.
 * Rows are inflated from item_new_home_oil_food and bound by position, straight from the goodsList
 * the adapter holds by reference.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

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
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.HomeListResult;

public class OilFoodItemAdapter extends RecyclerView.Adapter<OilFoodItemAdapter.OilFoodViewHolder> {

    private Context mContext;
    private HomeListResult.HomeListData homeListData;

    public OilFoodItemAdapter(Context mContext, HomeListResult.HomeListData data) {
        this.mContext = mContext;
        this.homeListData = data;
    }

    @NonNull
    @Override
    public OilFoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OilFoodViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_new_home_oil_food, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OilFoodViewHolder holder, int position) {
        // The anonymous listener below captures this row's data, and rebinding the holder replaces
        // the listener, so a recycled row always opens the goods it currently shows.
        HomeListResult.HomeListData.HomeGoodsData data = homeListData.goodsList.get(position);
        // RoundedCorners takes its radius in pixels, so the 20 px corner looks smaller on denser
        // screens.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        Glide.with(mContext).load(data.thumbnail).apply(options).into(holder.imgOilGoodsPic);
        holder.tvOilGoodsPrice.setText("¥"+data.price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetails.class);
                intent.putExtra("goodsId", data.goodsId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data object shows an empty list; a non-null one must carry a non-null goodsList.
        return homeListData == null ? 0 : homeListData.goodsList.size();
    }

    public class OilFoodViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgOilGoodsPic;
        public TextView tvOilGoodsPrice;

        public OilFoodViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and then reused by every bind.
            imgOilGoodsPic = itemView.findViewById(R.id.img_oil_goods_pic);
            tvOilGoodsPrice = itemView.findViewById(R.id.tv_oil_goods_price);
        }
    }
}
