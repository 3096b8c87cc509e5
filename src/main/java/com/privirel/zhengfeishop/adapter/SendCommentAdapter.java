/*
 * RecyclerView adapter listing the SKU lines of an order on the comment screen. Each row shows a
 * rounded product image, the goods name and a spec summary. The summary is parsed from the line's
 * specs_string JSON array and built in the shared field sku, which is reset after each bind. When
 * specs_string is null or empty, the row shows a default label instead. setListBeans replaces the
 * list and redraws all rows.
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
import com.privirel.zhengfeishop.bean.GetOrdersDetailsBySnBean;
import com.privirel.zhengfeishop.bean.SpecsBean;

import java.util.ArrayList;
import java.util.List;

public class SendCommentAdapter extends RecyclerView.Adapter<SendCommentAdapter.ViewHolder> {

    private List<GetOrdersDetailsBySnBean.DataBean.OrderSkuListBean> listBeans;
    private Context mContext;

    public SendCommentAdapter(Context context) {
        mContext = context;
        listBeans = new ArrayList<>();
    }
    /**
     * A null argument keeps the current list, but the view is still redrawn.
     */
    public void setListBeans(List<GetOrdersDetailsBySnBean.DataBean.OrderSkuListBean> listBeans) {
        if(listBeans != null){
            this.listBeans = listBeans;
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.send_comment_item,parent,false);
        return new ViewHolder(view);
    }
    /**
     * Shared across binds; sku is emptied after use, or a row would show the previous row's specs
     * before its own.
     */
    private SpecsBean specsBean;
    private String sku = "";
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext)
                .load(listBeans.get(position).getGoods_image())
                .apply(new RequestOptions().error(R.mipmap.goods_default).placeholder(R.mipmap.goods_default))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.mGoodsImg);
        holder.mGoodsName.setText(listBeans.get(position).getName());
        // Both a Java null and an empty string fall through to the default label; anything else
        // goes to the parser.
        if(listBeans.get(position).getSpecs_string() != null && !listBeans.get(position).getSpecs_string().equals("")){
            //解析specs_string
            Gson gson = new Gson();
            // The text must be a JSON array, because Gson throws on malformed JSON or on a
            // non-array value; each element maps to a SpecsBean.
            JsonArray array = new JsonParser().parse(listBeans.get(position).getSpecs_string()).getAsJsonArray();
            ArrayList<SpecsBean> ids = new ArrayList<>();

            for (JsonElement data : array) {
                specsBean = gson.fromJson(data, SpecsBean.class);
                ids.add(specsBean);
            }

            // Appends "name:value " for each spec, e.g. [{Color,Red},{Size,L}] gives "Color:Red
            // Size:L ".
            for (int i = 0; i < ids.size(); i++) {
                sku = sku + ids.get(i).getSpecName() + ":" + ids.get(i).getSpecValue() + " ";
                Log.e("lcs.info",ids.get(i).toString());
            }
            Log.e("lcs.info",ids.size()+"_________"+position);
            holder.mGoodsType.setText(sku);
            sku = "";
        }else{
            holder.mGoodsType.setText("默认");
        }
    }

    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }

    /**
     * Looks up the image, name and spec views once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView mGoodsImg;
        private TextView mGoodsName,mGoodsType;
        public ViewHolder(View itemView) {
            super(itemView);
            mGoodsImg = itemView.findViewById(R.id.goods_img);
            mGoodsType = itemView.findViewById(R.id.goods_type);
            mGoodsName = itemView.findViewById(R.id.goods_name);
        }
    }


}
