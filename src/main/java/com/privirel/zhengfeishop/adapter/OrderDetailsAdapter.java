/*
 * Binds the SKUs of one order into RecyclerView rows showing image, name, first spec, price,
 * quantity and an exchange button. The host supplies three inputs: the SKU list through setList,
 * order-level data through setDetailsBeanData and a flag through setNeedPayLeft. Each setter
 * refreshes every row, and onBindViewHolder reads all three together to decide whether the
 * exchange button shows. Tapping the image or name opens OrderDetails with the goods id. Tapping
 * an enabled exchange button opens ReturnsRefundsActivity with the order number, row quantity and
 * SKU id.
 */
package com.privirel.zhengfeishop.adapter;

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
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ReturnsRefundsActivity;
import com.privirel.zhengfeishop.bean.CarSpecificationBean;
import com.privirel.zhengfeishop.bean.OrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHoder> {
    private Context context;
    private List<OrderDetailsBean.DataBean.OrderSkuListBean> list;
    private CarSpecificationBean specificationBean;
    private String orderSn;
    /**
     * When true, the exchange button is hidden on every row, even when the order status is "ROG".
     */
    private boolean isNeedPayLeft = false;

    public OrderDetailsAdapter(Context context, String orderSn) {
        this.context = context;
        this.list = new ArrayList<>();
        this.orderSn = orderSn;
    }

    public void setNeedPayLeft(boolean isNeedPayLeft) {
        this.isNeedPayLeft = isNeedPayLeft;
        notifyDataSetChanged();
    }

    /**
     * Order-level data for the whole list; while it is null, every row hides the exchange button.
     */
    private OrderDetailsBean.DataBean detailsBeanData;

    public void setDetailsBeanData(OrderDetailsBean.DataBean detailsBeanData) {
        this.detailsBeanData = detailsBeanData;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, so the previous rows and the old display stay in place. A non-null
     * list is stored by reference, so the adapter reads the caller's list directly.
     */
    public void setList(List<OrderDetailsBean.DataBean.OrderSkuListBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.order_details_item, parent, false);
        return new ViewHoder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoder holder, int position) {
        OrderDetailsBean.DataBean.OrderSkuListBean orderSkuListBean = list.get(position);
        // The goods_default mipmap is shown while the image loads and stays if the load fails.
        Glide.with(context).load(list.get(position).getGoods_image()).apply(new RequestOptions()
        .error(R.mipmap.goods_default)
                .placeholder(R.mipmap.goods_default)).into(holder.shopimgOfdetails);
        holder.shopimgOfdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Concatenating with "" sends the goods id as a String extra, so id 15 is sent as
                // "15".
                intent.putExtra("goodsId", "" + list.get(position).getGoods_id());
                intent.setClass(context, OrderDetails.class);
                context.startActivity(intent);
            }
        });
        holder.shopnameOfdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("goodsId", "" + list.get(position).getGoods_id());
                intent.setClass(context, OrderDetails.class);
                context.startActivity(intent);
            }
        });
        holder.shopnameOfdetails.setText(list.get(position).getName());

        // getOrderStatus() is dereferenced here, so it must be non-null once detailsBeanData is
        // set. The button appears only when the data is set, the status equals "ROG" and
        // isNeedPayLeft is false.
        if (detailsBeanData != null && detailsBeanData.getOrderStatus().equals("ROG") && !isNeedPayLeft) {
            holder.btnChangeGoods.setVisibility(View.VISIBLE);

            // Any exchange value other than the two literals becomes the button text, and the
            // button is made non-clickable. A null exchange value also takes this branch, because
            // equals on a literal returns false for null.
            if (!"未申请".equals(orderSkuListBean.getExchange()) && !"申请被驳回".equals(orderSkuListBean.getExchange())) {
                holder.btnChangeGoods.setClickable(false);
                holder.btnChangeGoods.setText(orderSkuListBean.getExchange());
            } else {
                holder.btnChangeGoods.setClickable(true);
                // Resetting the text and clickability is needed because a recycled holder may
                // still carry the state text from another row.
                holder.btnChangeGoods.setText("换货");
            }
        } else {
            // Rows that do not qualify hide the button entirely, but the listener below is still
            // attached.
            holder.btnChangeGoods.setVisibility(View.GONE);
        }
        holder.btnChangeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the enabled state: only the literal "换货" lets the tap
                // through. Changing the text set above means changing this check too.
                if (!holder.btnChangeGoods.getText().toString().equals("换货")) {
                    return;
                }
                Intent intent = new Intent(context, ReturnsRefundsActivity.class);
                intent.putExtra("retreat", "2");
                // The order number comes from the constructor, while the quantity and SKU id come
                // from this row's bean.
                intent.putExtra("ordersn", orderSn);
                intent.putExtra("canChangeNumber", list.get(position).getNum());
                intent.putExtra("skuId", orderSkuListBean.getSku_id());
                context.startActivity(intent);
            }
        });
        // specs_string must be a JSON array holding at least one element, since items.get(0) is
        // read. Only the first spec is shown: a first element whose getSpecName is "Color" and
        // getSpecValue is "Red" displays as "Color:Red".
        if (list.get(position).getSpecs_string() != null) {
            Gson gson = new Gson();
            String json = list.get(position).getSpecs_string();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(json).getAsJsonArray();
            List<CarSpecificationBean> items = new ArrayList<>();
            for (JsonElement element : array) {
                CarSpecificationBean carSpecificationBean = gson.fromJson(element, CarSpecificationBean.class);
                // The specificationBean field ends up holding the last element parsed for the most
                // recently bound row.
                items.add(specificationBean = carSpecificationBean);
            }
            holder.thisOfdetails.setText(items.get(0).getSpecName() + ":" + items.get(0).getSpecValue());
        }else {
            // A null spec string shows the fixed default label instead.
            holder.thisOfdetails.setText("规格:默认");
        }
        holder.priceOfdetails.setText(list.get(position).getPurchase_price());
        // The quantity is prefixed with "X", so 3 displays as "X3".
        holder.amountOfdetails.setText("X" + list.get(position).getNum());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Caches the views of order_details_item once per holder so binding does not repeat
     * findViewById.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private ImageView shopimgOfdetails;
        public TextView shopnameOfdetails, thisOfdetails, priceOfdetails, amountOfdetails;
        private TextView btnChangeGoods;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            shopimgOfdetails = itemView.findViewById(R.id.shopimg_ofdetails);
            shopnameOfdetails = itemView.findViewById(R.id.shopname_ofdetails);
            thisOfdetails = itemView.findViewById(R.id.this_ofdetails);
            priceOfdetails = itemView.findViewById(R.id.price_ofdetails);
            amountOfdetails = itemView.findViewById(R.id.amount_ofdetails);
            btnChangeGoods = itemView.findViewById(R.id.btn_change_goods);

        }
    }
}
