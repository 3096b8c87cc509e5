/*
 * Carousel adapter whose pages each hold two goods side by side. The data is a list of rows, each
 * row a list of one or two HomeGoodsData, as NewHomeAdapter's getList produces. onBindView fills
 * the left slot from the first item, and the right slot from the second when there is one.
 * Thumbnails get rounded corners, and a tap on either slot opens OrderDetails for that slot's
 * good. BannerViewHolder caches the views of both slots.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.HomeListResult;

import java.util.ArrayList;

public class FreshBannerAdapter extends BannerAdapter<ArrayList<HomeListResult.HomeListData.HomeGoodsData>, FreshBannerAdapter.BannerViewHolder> {
    private Context mContext;
    /**
     * Each inner list becomes one page; the outer list's order is the page order.
     */
    public FreshBannerAdapter(Context context, ArrayList<ArrayList<HomeListResult.HomeListData.HomeGoodsData>> mDatas) {
        super(mDatas);
        mContext=context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_fresh_category_goods,parent,false));
    }

    /**
     * Every row must hold at least one item, because get(0) is read without a check. Rows from
     * getList always hold one or two items.
     */
    @Override
    public void onBindView(BannerViewHolder holder, ArrayList<HomeListResult.HomeListData.HomeGoodsData> data, int position, int size) {
        HomeListResult.HomeListData.HomeGoodsData homeGoodsData = data.get(0);
        // RoundedCorners(20) rounds the thumbnail's corners with a 20-pixel radius, the same as
        // the right slot.
        Glide.with(mContext).load(homeGoodsData.thumbnail).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(holder.imgCatePicOne);
        // The price text is "¥" with no space, unlike the daily goods cards: a price of 8.8 reads
        // "¥8.8".
        holder.tvCatePriceOne.setText("¥"+homeGoodsData.price);
        holder.tvCateNameOne.setText(homeGoodsData.goodsName);
        // Replaced on every bind, so a reused holder opens the left good of the page it now shows.
        holder.llGoodsLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetails.class);
                intent.putExtra("goodsId",homeGoodsData.goodsId);
                mContext.startActivity(intent);
            }
        });
        // A row with one item clears the right slot's views and listener in this bind.
        if (data.size()>1){
            HomeListResult.HomeListData.HomeGoodsData homeGoodsData2 = data.get(1);
            Glide.with(mContext).load(homeGoodsData2.thumbnail).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(holder.imgCatePicTwo);
            holder.tvCatePriceTwo.setText("¥"+homeGoodsData2.price);
            holder.tvCateNameTwo.setText(homeGoodsData2.goodsName);
            holder.llGoodsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetails.class);
                intent.putExtra("goodsId",homeGoodsData2.goodsId);
                mContext.startActivity(intent);
                }
            });
        } else {
            // Holders are reused across pages, so without this reset the right slot could still
            // show, or load, a good from an earlier two-item page.
            Glide.with(mContext).clear(holder.imgCatePicTwo);
            holder.tvCatePriceTwo.setText("");
            holder.tvCateNameTwo.setText("");
            holder.llGoodsRight.setOnClickListener(null);
        }
    }

    /**
     * Finds both slots' image, price, name and container views once per holder.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCatePicOne,imgCatePicTwo;
        public TextView tvCatePriceOne,tvCateNameOne,tvCatePriceTwo,tvCateNameTwo;
        public LinearLayout llGoodsLeft,llGoodsRight;
        public BannerViewHolder(View view) {
            super(view);
            imgCatePicOne = view.findViewById(R.id.img_cate_pic_one);
            tvCatePriceOne = view.findViewById(R.id.tv_cate_price_one);
            tvCateNameOne = view.findViewById(R.id.tv_cate_name_one);
            imgCatePicTwo = view.findViewById(R.id.img_cate_pic_two);
            tvCatePriceTwo = view.findViewById(R.id.tv_cate_price_two);
            tvCateNameTwo = view.findViewById(R.id.tv_cate_name_two);
            llGoodsLeft = view.findViewById(R.id.ll_goods_left);
            llGoodsRight = view.findViewById(R.id.ll_goods_right);
        }
    }
}
