/*
 * RecyclerView adapter for shop search results. Each row shows the shop name, logo, address, an
 * optional distance, a praise rating and a horizontal list of that shop's goods, filled by
 * ShopGoodsAdapter. Tapping the row opens ShopMainActivity for the shop. Tapping the contact area
 * opens ChatActivity with the shop's chat data, but only when a login token is stored in SpUtils;
 * otherwise it shows a toast asking the user to log in. setList replaces the list wholesale and
 * redraws.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.search.adapter.ShopGoodsAdapter;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.ShopSearchResult;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchAdapter extends RecyclerView.Adapter<ShopSearchAdapter.ShopSearchHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount works before setList is called.
     */
    private List<ShopSearchResult.ShopListBean> mList = new ArrayList<>();


    public ShopSearchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * There is no null check here, so callers must pass a non-null list; getItemCount calls size()
     * on it directly.
     */
    public void setList(List<ShopSearchResult.ShopListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ShopSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_search, parent, false);
        return new ShopSearchHolder(v);
    }

    @Override
    public void onBindViewHolder(final ShopSearchHolder holder, int position) {
        final ShopSearchResult.ShopListBean shopListBean = mList.get(position);
        holder.tvShopName.setText(shopListBean.shopName);
        Glide.with(mContext).load(shopListBean.shopLogo).
                apply(new RequestOptions().placeholder(R.mipmap.default_shop)).
                into(holder.imgShop);
        // Every bind creates a new horizontal, non-reversed layout manager and a new
        // ShopGoodsAdapter for the shop's goods, so a recycled row never shows the goods of a
        // previous shop.
        holder.rvShopGoods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ShopGoodsAdapter shopGoodsAdapter = new ShopGoodsAdapter(mContext, shopListBean.goodsList);
        holder.rvShopGoods.setAdapter(shopGoodsAdapter);
        // With no distance the label is INVISIBLE and keeps its space; otherwise the number is
        // formatted by StringUtil.getDistance as a float.
        if (shopListBean.distance == null) {
            holder.tvShopDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.tvShopDistance.setVisibility(View.VISIBLE);
            holder.tvShopDistance.setText("距离: " + StringUtil.getDistance(shopListBean.distance.floatValue()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopMainActivity.class);
                // The shop id goes in as text under the "SellerId" extra.
                intent.putExtra("SellerId", shopListBean.shopId + "");
                mContext.startActivity(intent);
            }
        });

        holder.tvShopAddress.setText(shopListBean.shopAdd);

        // No rate, or zero or below, shows "no rating" with a grey star. Otherwise the raw text is
        // shown with a lit star.
        if (shopListBean.shopPraiseRate == null || Float.parseFloat(shopListBean.shopPraiseRate) <= 0.0f) {
            // For example a rate of "0" or "-1" lands here, while "4.8" goes to the else branch
            // and shows "4.8" unchanged. A non-null rate must be numeric text, since
            // Float.parseFloat throws otherwise.
            holder.tvShopScore.setText("暂无评分");
            // Both branches set the left star icon at its intrinsic size, so a recycled row never
            // keeps the other branch's icon.
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.icon_star_gray);
            holder.tvShopScore.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.icon_star_light);
            holder.tvShopScore.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            holder.tvShopScore.setText(shopListBean.shopPraiseRate);
        }
        holder.llConnectSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing "token" preference is read as not logged in.
                if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))){
                    Toast.makeText(mContext, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
                }else{
                    // The chat target comes from the shop's loginName, and the seller id is the
                    // shop id as text. The bean travels to ChatActivity under the "storeData"
                    // extra.
                    StoreImBean storeData = new StoreImBean();
                    storeData.storeName = shopListBean.shopName;
                    storeData.targetId = shopListBean.loginName;
                    storeData.sellerId = shopListBean.shopId + "";
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("storeData", storeData);
                    mContext.startActivity(intent);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the seven row views, looked up once per inflated row and read directly by
     * onBindViewHolder.
     */
    public class ShopSearchHolder extends RecyclerView.ViewHolder {
        public TextView tvShopName;
        public TextView tvShopAddress;
        public TextView tvShopScore;
        public ImageView imgShop;
        public RecyclerView rvShopGoods;
        public TextView tvShopDistance;
        public LinearLayout llConnectSeller;

        public ShopSearchHolder(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvShopAddress = itemView.findViewById(R.id.tv_shop_address);
            tvShopScore = itemView.findViewById(R.id.tv_shop_score);
            imgShop = itemView.findViewById(R.id.img_shop);
            rvShopGoods = itemView.findViewById(R.id.rv_shop_goods);
            tvShopDistance = itemView.findViewById(R.id.tv_shop_distance);
            llConnectSeller = itemView.findViewById(R.id.ll_connect_seller);
        }
    }
}
