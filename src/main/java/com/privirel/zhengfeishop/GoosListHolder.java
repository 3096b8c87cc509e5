/*
 * Caches the child views of one goods-list row so that a RecyclerView adapter can fill them
 * without looking them up again on each bind. The constructor finds each view by id once in the
 * inflated item and keeps it in a public field. If the layout uses different view types, the casts
 * throw ClassCastException. A missing id leaves its field null, except img_shop, which is
 * dereferenced at once.
 */
package com.privirel.zhengfeishop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.view.CornerImageView;

public class GoosListHolder extends RecyclerView.ViewHolder{
    public CornerImageView imgShop;
    public TextView nameShop;
    public TextView introduceShop;
    public TextView priceShop;
    public android.widget.LinearLayout mItemDetailss;
    public LinearLayout linVip;
    public TextView priceVip;
    public RelativeLayout rlShopName;
    public TextView tvBuyCount;
    public GoosListHolder(@NonNull View itemView) {
        super(itemView);
        imgShop = (CornerImageView) itemView.findViewById(R.id.img_shop);
        // img_shop is used right after lookup, so every layout this holder wraps must contain that
        // id or construction throws.
        imgShop.setCornerBottom(false);
        nameShop = (TextView) itemView.findViewById(R.id.name_shop);
        introduceShop = (TextView) itemView.findViewById(R.id.introduce_shop);
        priceShop = (TextView) itemView.findViewById(R.id.price_shop);
        mItemDetailss = (android.widget.LinearLayout) itemView.findViewById(R.id.item_detailss);
        linVip = (LinearLayout) itemView.findViewById(R.id.line_vip);
        priceVip = (TextView) itemView.findViewById(R.id.price_vip);
        rlShopName = (RelativeLayout) itemView.findViewById(R.id.rl_shop_name);
        tvBuyCount = (TextView) itemView.findViewById(R.id.tv_buy_count);
    }

}
