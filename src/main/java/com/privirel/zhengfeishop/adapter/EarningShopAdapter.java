/*
 * Lists goods for the share-to-earn screen. Each row loads the goods image with Glide, shows the
 * name and two amounts formatted to two decimals, and has a share button. setList replaces the
 * data and refreshes all rows, and onBindViewHolder fills each row from earnings_shop_item for its
 * position.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.IncomeShopBean;
import com.privirel.zhengfeishop.view.CornerImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/** 商品展示-分享赚钱
 *
 */
public class EarningShopAdapter extends RecyclerView.Adapter<EarningShopAdapter.ViewHolder> {

    private Context context;
    private List<IncomeShopBean.RowsBean> list;

    public EarningShopAdapter(Context context){
        this.context=context;
        list=new ArrayList<>();
    }

    /**
     * Null is ignored and the old rows stay; a non-null list is kept by reference, so later
     * changes by the caller need another setList or notify call to show.
     */
    public void setList(List<IncomeShopBean.RowsBean> list) {
        if (list!=null){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.earnings_shop_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The same default image is used as placeholder while loading and as the error image, so a
        // missing or failing URL still leaves a picture in the row.
        Glide.with(context)
                .load(list.get(position).getGoodsurl())
                .apply(new RequestOptions()
                        .error(R.mipmap.goods_default)
                        .placeholder(R.mipmap.goods_default)
                ).into(holder.imgEarningshopItem);
        holder.nameEarningshopItem.setText(list.get(position).getGoodsname());
        // Pattern 0.00 always prints two decimals and at least one integer digit, so 12.5 becomes
        // 12.50 and 0.3 becomes 0.30; DecimalFormat rounds half-even by default.
        NumberFormat nf=new DecimalFormat("0.00");
        String synopsis = nf.format(list.get(position).getGoodsprice());
        String price = nf.format(list.get(position).getGoodsmake());
        // The synopsis view shows the goods price and the price view shows the goodsmake value,
        // each after a yuan sign and a space.
        holder.synopsisEarningshopItem.setText("￥ "+synopsis);
        holder.priceEarningshopItem.setText("￥ "+price);

        holder.shareEarningshopItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button only shows a short toast here.
                Toast.makeText(context,"分享赚钱呀",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null
                ? list.size()
                : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private CornerImageView imgEarningshopItem;
        private TextView nameEarningshopItem;
        private TextView synopsisEarningshopItem;
        private TextView priceEarningshopItem;
        private TextView shareEarningshopItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imgEarningshopItem=itemView.findViewById(R.id.img_earningshop_item);
            // Set once when the holder is created, so every recycled row keeps the same corner
            // setting.
            imgEarningshopItem.setCornerBottom(false);
            nameEarningshopItem=itemView.findViewById(R.id.name_earningshop_item);
            synopsisEarningshopItem=itemView.findViewById(R.id.synopsis_earningshop_item);
            priceEarningshopItem=itemView.findViewById(R.id.price_earningshop_item);
            shareEarningshopItem=itemView.findViewById(R.id.share_earningshop_item);

        }
    }

}
