/*
 * RecyclerView adapter for the goods lines in a refund detail. Each row shows a rounded image, the
 * name, a two-decimal price with a unit label and an optional spec line. Tapping the image opens
 * OrderDetails with the goods id. The spec line is parsed from a JSON array string and built in
 * the shared field sku, which is reset after each bind. A constructor flag hides both price views
 * for exchanges.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.RefundParticularBean;
import com.privirel.zhengfeishop.bean.RefundParticularsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefundParticularsAdapter extends RecyclerView.Adapter<RefundParticularsAdapter.ViewHolder> {
    private List<RefundParticularBean.DataBean.RefundBean.GoodsListBean> listBeans;
    private RefundParticularsBean bean;
    private Context context;
    /**
     * The false default is always overwritten by the constructor argument.
     */
    private boolean isChangeGoods = false;

    public RefundParticularsAdapter(Context mContext,boolean isChangeGoods) {
        context = mContext;
        listBeans = new ArrayList<RefundParticularBean.DataBean.RefundBean.GoodsListBean>();
        this.isChangeGoods = isChangeGoods;
    }

    /**
     * A null argument keeps the current list, but the view is still told to redraw.
     */
    public void setListBeans(List<RefundParticularBean.DataBean.RefundBean.GoodsListBean> list) {
        if (list != null) {
            listBeans = list;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.refund_particulars_adpter, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Shared by every bind; emptied after each use so specs do not pile up across rows.
     */
    private String sku = "";

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Glide.with(context)
                .load(listBeans.get(position).getGoodsImage())
                .apply(new RequestOptions().error(R.mipmap.goods_default).placeholder(R.mipmap.goods_default))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(holder.imgParticulaes);
        // A new listener is attached on every bind and reads the row's goods id when tapped. The
        // id goes into the "goodsId" extra as text, and the activity is started from the row
        // view's own context.
        holder.imgParticulaes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("goodsId",""+listBeans.get(position).getGoodsId());
                intent.setClass(context, OrderDetails.class);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.nameParticulaes.setText(listBeans.get(position).getGoodsName());

        // The "0.00" pattern always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(listBeans.get(position).getPrice());
        // Exchange rows hide the price and its unit with INVISIBLE, so the layout keeps their
        // width; the price text is not updated here.
        if(isChangeGoods){
            holder.priceUnit.setVisibility(View.INVISIBLE);
            holder.priceParticulaes.setVisibility(View.INVISIBLE);

        }else {
            holder.priceUnit.setVisibility(View.VISIBLE);
            holder.priceParticulaes.setVisibility(View.VISIBLE);
            holder.priceParticulaes.setText(price);
        }

        String spec = listBeans.get(position).getSpecJson();
        // The literal text "null" hides the spec line with GONE, so it takes no space. The value
        // must not be a Java null, since equals is called on it.
        if (spec.equals("null")) {
            holder.thisParticulaes.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // Any other text must be a JSON array; its elements become RefundParticularsBean
            // objects.
            JsonArray array = new JsonParser().parse(spec).getAsJsonArray();
            ArrayList<RefundParticularsBean> ids = new ArrayList<>();

            for (JsonElement data : array) {
                bean = gson.fromJson(data, RefundParticularsBean.class);
                ids.add(bean);
            }

            // Builds "name:value " for each spec, e.g. two specs give "Color:Red Size:L " with a
            // trailing space.
            for (int i = 0; i < ids.size(); i++) {
                sku = sku + ids.get(i).getSpecName() + ":" + ids.get(i).getSpecValue() + " ";
                Log.e("lcs.info", ids.get(i).toString());
            }
            Log.e("lcs.info", ids.size() + "_________" + position);
            // Visibility is reset here because a recycled holder may still be GONE from a row that
            // had no specs.
            holder.thisParticulaes.setVisibility(View.VISIBLE);
            holder.thisParticulaes.setText(sku);
            sku = "";

        }

    }

    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgParticulaes;
        private TextView nameParticulaes, thisParticulaes, priceParticulaes,priceUnit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgParticulaes = itemView.findViewById(R.id.img_particulaes);
            nameParticulaes = itemView.findViewById(R.id.name_particulaes);
            thisParticulaes = itemView.findViewById(R.id.this_particulaes);
            priceParticulaes = itemView.findViewById(R.id.price_particulaes);
            // The unit label is the view with id price; the number itself goes into
            // price_particulaes.
            priceUnit = itemView.findViewById(R.id.price);
        }
    }
}
