/*
 * Lists the goods of one seller inside an order-confirmation row. Each row shows the goods image
 * with a default fallback, the quantity, the spec values parsed from JSON, the purchase price to
 * two decimals, and the name.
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.CarSpecificationBean;
import com.privirel.zhengfeishop.bean.ShopOrderDetailsBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CartOrderDetailsItemAdapter extends RecyclerView.Adapter<CartOrderDetailsItemAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Null until setList receives a non-null list, so getItemCount returns 0 before then. A null
     * passed later keeps the previous list.
     */
    private List<ShopOrderDetailsBean.DataBean.CartListBean.SkuListBean> skulist;
    private CarSpecificationBean specificationBean;

    public CartOrderDetailsItemAdapter(Context mContext) {
        this.mContext = mContext;

    }

    public void setList(List<ShopOrderDetailsBean.DataBean.CartListBean.SkuListBean> skulist) {
        if(skulist!=null){
            this.skulist = skulist;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.order_details3_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // goods_default is shown while the image loads and when loading fails.
        Glide.with(mContext).load(skulist.get(position).getGoods_image())
                .apply(new RequestOptions()
                        .error(R.mipmap.goods_default)
                        .placeholder(R.mipmap.goods_default))
                .into(holder.imageView);

        // The quantity is shown as the bare number, with no prefix.
        holder.figuretext.setText(""+skulist.get(position).getNum());

        String specs = skulist.get(position).getSpecs();
        // A null specs string shows the default spec label. Otherwise specs must parse as a JSON
        // array. Each element is mapped to CarSpecificationBean and its spec value is appended
        // with a trailing space, so elements with values Red and XL show "Red XL ".
        if (null==specs){
            holder.specificationDetails.setText("规格:默认");
        }else {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(specs).getAsJsonArray();
            final ArrayList<CarSpecificationBean> Bean = new ArrayList<>();
            //循环遍历 解析
            StringBuffer sb =new StringBuffer();
            for (JsonElement bean : jsonArray) {
                // specificationBean is a field, so after the loop it keeps the last parsed
                // element.
                specificationBean = gson.fromJson(bean, CarSpecificationBean.class);//转换
                Bean.add(specificationBean);
                sb.append(specificationBean.getSpecValue()+" ");
            }

            holder.specificationDetails.setText(sb.toString());
        }
        // The purchase price is formatted to two decimals, so 9.9 shows as ￥9.90 and 5 as ￥5.00.
        NumberFormat nf = new DecimalFormat("0.00");
        String purchasePrice = nf.format(skulist.get(position).getPurchase_price());
        holder.priceShop.setText("￥"+purchasePrice);

        holder.shopNameDetails.setText(skulist.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return skulist != null ? skulist.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView figuretext;
        private final TextView specificationDetails;
        private final TextView priceShop;
        private final TextView shopNameDetails;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
            figuretext = (TextView)itemView.findViewById(R.id.figure_text);
            specificationDetails = (TextView)itemView.findViewById(R.id.specification_details);
            priceShop = (TextView)itemView.findViewById(R.id.price_shop);
            shopNameDetails = (TextView)itemView.findViewById(R.id.shopname_details);

        }
    }
}
