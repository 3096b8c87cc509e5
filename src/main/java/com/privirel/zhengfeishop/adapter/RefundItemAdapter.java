/*
 * RecyclerView adapter that lists the goods of an order on a refund or exchange screen. Each row
 * shows a rounded product image, the goods name, a spec summary and a price line. The spec summary
 * is built from a JSON array string in the shared field sku, which is cleared after every bind.
 * setmList replaces the whole list and redraws everything. The constructor fixes exchange mode
 * once, and in that mode the price line is hidden.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.OrderFormBean;
import com.privirel.zhengfeishop.bean.RefundParticularsBean;

import java.util.ArrayList;
import java.util.List;

public class RefundItemAdapter extends RecyclerView.Adapter<RefundItemAdapter.ViewHolder>{

    private Context mContext;
    /**
     * Fixed at construction; when true every row hides its price line.
     */
    private boolean isChangeGoods;
    private List<OrderFormBean.RowsBean.GoodsListBean> mList;
    public RefundItemAdapter(Context context,boolean isChangeGoods) {
        this.mContext = context;
        this.isChangeGoods = isChangeGoods;
        mList = new ArrayList<>();
    }

    /**
     * A null argument becomes an empty list, so getItemCount and onBindViewHolder never see null.
     * A non-null list is kept by reference, not copied.
     */
    public void setmList(List<OrderFormBean.RowsBean.GoodsListBean> mList){
        if (mList != null){
            this.mList = mList;
            notifyDataSetChanged();
        }else {
            this.mList = new ArrayList<>();
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.refund_layout_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Both fields are shared by all binds; sku must be emptied after each use or the next row
     * would show the previous row's specs too.
     */
    private RefundParticularsBean bean;
    private String sku = "";
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext)
                .load(  mList.get(position).getGoodsImage())
                .apply(new RequestOptions().error(R.mipmap.img_order_form).placeholder(R.mipmap.img_order_form))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.imgRefund);
        holder.nameRefund.setText(mList.get(position).getGoodsName());

       String spuJson = mList.get(position).getSpecJson();

       // This compares against the four-letter text "null", not a Java null; the value itself must
       // be non-null because equals is called on it.
       if (spuJson.equals("null")){
           holder.categoryRefund.setText("规格：默认");
       }else {
           Gson gson = new Gson();
           // Any other value must be a JSON array, since getAsJsonArray throws otherwise; each
           // element is mapped to a RefundParticularsBean.
           JsonArray array = new JsonParser().parse(spuJson).getAsJsonArray();
           ArrayList<RefundParticularsBean> ids = new ArrayList<>();

           for (JsonElement data : array) {
               bean = gson.fromJson(data, RefundParticularsBean.class);
               ids.add(bean);
           }

           // Each spec becomes "name:value " with a trailing space, e.g. [{Color,Red},{Size,L}]
           // gives "Color:Red Size:L ".
           for (int i = 0; i < ids.size(); i++) {
               sku = sku + ids.get(i).getSpecName() + ":" + ids.get(i).getSpecValue() + " ";
               Log.e("lcs.info",ids.get(i).toString());
           }
           Log.e("lcs.info",ids.size()+"_________"+position);

           holder.categoryRefund.setText(sku);
           sku = "";
       }


       // The exchange label text is still set, but the view is INVISIBLE, so it keeps its space in
       // the row without being seen.
       if(isChangeGoods){
           holder.priceRefund.setVisibility(View.INVISIBLE);
           holder.priceRefund.setText("换货");
       }else{
           holder.priceRefund.setText("退款："+"￥ "+ mList.get(position).getPrice());
           holder.priceRefund.setVisibility(View.VISIBLE);
       }


    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up the four row views once per inflated row so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgRefund;
        private TextView nameRefund;
        private TextView categoryRefund;
        private TextView priceRefund;
        public ViewHolder(View itemView) {
            super(itemView);
            nameRefund = itemView.findViewById(R.id.name_refund);
            categoryRefund = itemView.findViewById(R.id.category_refund);
            priceRefund = itemView.findViewById(R.id.price_refund);
            imgRefund = itemView.findViewById(R.id.img_refund);
        }
    }

}
