/*
 * Holds the rows given by setList and binds the image, name, price and rebate of each; until a
 * list is set it shows nothing.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.IncomeShopBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分销中心横向返利商品条：图片、名称、售价和每件的返利。
 */
public class ReBateAdapter extends RecyclerView.Adapter<ReBateAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount works before setList is called.
     */
    private List<IncomeShopBean.RowsBean> list = new ArrayList<>();
    /**
     * Always two decimals, rounded half-even as DecimalFormat does by default: 12.5 becomes 12.50
     * and 3 becomes 3.00.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    public ReBateAdapter(Context context) {
        this.context = context;
    }

    /** Shows the list given (kept, not copied); null is ignored. */
    public void setList(List<IncomeShopBean.RowsBean> list) {
        // A null list keeps whatever rows were shown before.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rebate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IncomeShopBean.RowsBean row = list.get(position);
        // The default goods image shows while loading and when the load fails.
        Glide.with(context).load(row.getGoodsurl())
                .apply(new RequestOptions().placeholder(R.mipmap.goods_default).error(R.mipmap.goods_default))
                .into(holder.img);
        holder.name.setText(row.getGoodsname());
        holder.price.setText("￥" + priceFormat.format(row.getGoodsprice()));
        // The goodsmake value is the amount shown as earned for one item.
        holder.rebate.setText("赚￥" + priceFormat.format(row.getGoodsmake()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView name;
        private final TextView price;
        private final TextView rebate;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_rebate_item);
            name = itemView.findViewById(R.id.name_rebate_item);
            price = itemView.findViewById(R.id.price_rebate_item);
            rebate = itemView.findViewById(R.id.make_rebate_item);
        }
    }
}
