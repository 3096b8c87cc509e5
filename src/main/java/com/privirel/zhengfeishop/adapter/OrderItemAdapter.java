/*
 * Renders each SKU of an order-list entry as a row with a rounded image, name, spec text, price
 * and item count. setmList replaces the data and refreshes the list. onBindViewHolder parses the
 * category_name JSON into RefundParticularsBean items and joins every "name:value" pair into one
 * line.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.util.Log;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.OrderListBean;
import com.privirel.zhengfeishop.bean.RefundParticularsBean;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderListBean.RowsBean.SkuListBean> mList;
    /**
     * Scratch buffer shared across binds. It is built up for one row, then reset to "" after
     * setText, so it must be empty when each bind starts.
     */
    private String sku = "";
    /**
     * Holds the last spec element parsed during the most recent bind.
     */
    private RefundParticularsBean bean;

    public OrderItemAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    /**
     * A null list is replaced by an empty one, so the refresh still runs and getItemCount returns
     * 0.
     */
    public void setmList(List<OrderListBean.RowsBean.SkuListBean> mList) {
        if (mList != null) {
            this.mList = mList;
        }else {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.order_item_layout, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The img_order_form mipmap covers loading and failure, and a 5-pixel RoundedCorners
        // transform is applied on top.
        Glide.with(mContext).load(mList.get(position).getGoods_image()).apply(new RequestOptions()
                .error(R.mipmap.img_order_form).placeholder(R.mipmap.img_order_form)).apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.imgPayment);
        holder.namePayment.setText(mList.get(position).getName());
        // A null category_name shows the fixed default spec label.
        if (mList.get(position).getCategory_name() == null) {
            holder.categoryPayment.setText("规格:默认");
        } else {
            String branch = mList.get(position).getCategory_name();
            Log.e("qqqqqqq", "" + branch);
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // category_name must be a JSON array; parse throws on other JSON or on malformed text.
            JsonArray array = parser.parse(branch).getAsJsonArray();
            List<RefundParticularsBean> items = new ArrayList<>();
            for (JsonElement element : array) {
                RefundParticularsBean carSpecificationBean = gson.fromJson(element, RefundParticularsBean.class);
                items.add(bean = carSpecificationBean);
            }
            // Each spec is appended as "name:value " with a trailing space, so Color/Red then
            // Size/L gives "Color:Red Size:L ".
            for (int i = 0; i < items.size(); i++) {
                sku = sku + items.get(i).getSpecName() + ":" + items.get(i).getSpecValue() + " ";
                Log.e("lcs.info", items.get(i).toString());
            }
            Log.e("lcs.info", items.size() + "_________" + position);
            holder.categoryPayment.setText(sku);
            sku = "";
        }
        // Concatenating "" turns the price into a String whatever its type, so setText never takes
        // the int resource-id overload.
        holder.pricePayment.setText(mList.get(position).getPurchase_price() + "");
        // The count is wrapped in the literal text, so 2 displays as "共2件商品".
        holder.quantityPayment.setText("共" + mList.get(position).getNum() + "件商品");
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameShop, namePayment, categoryPayment, pricePayment, quantityPayment;
        private ImageView imgPayment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            namePayment = itemView.findViewById(R.id.name_payment);
            categoryPayment = itemView.findViewById(R.id.category_payment);
            pricePayment = itemView.findViewById(R.id.price_payment);
            quantityPayment = itemView.findViewById(R.id.quantity_payment);
            imgPayment = itemView.findViewById(R.id.img_payment);
        }
    }
}
