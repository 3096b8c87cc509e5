/*
 * Shows the goods lines of one order in a RecyclerView. Each row inflates assets_details_item,
 * loads the goods image with Glide, and fills in the name, quantity and original price from the
 * list passed to setList.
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
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.AssetsDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class AssetsDetailsRecyAdapter extends RecyclerView.Adapter<AssetsDetailsRecyAdapter.ViewHolder>{
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setList is called. setList may
     * replace it with null, which getItemCount also reports as 0.
     */
    private List<AssetsDetailsBean.DataBean.OrderSkuListBean> mList;

    public AssetsDetailsRecyAdapter(Context context){
        this.context = context;
        mList = new ArrayList<>();
    }

    public void setList(List<AssetsDetailsBean.DataBean.OrderSkuListBean> mList){
        // Keeps a reference to the caller's list, so later changes to that list only appear after
        // another notify call.
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.assets_details_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(context).load(mList.get(position).getGoods_image()).into(holder.mImg);
        // The quantity gets an x prefix, so a num of 3 reads x3. The price is turned into text by
        // plain string concatenation with no number formatting.
        holder.mAmount.setText("x" + mList.get(position).getNum());
        holder.mName.setText(mList.get(position).getName());
        holder.mPrice.setText("" + mList.get(position).getOriginal_price());
    }

    @Override
    public int getItemCount() {
        return mList !=null ? mList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        private ImageView mImg;
        private TextView mName;
        private TextView mPrice;
        private TextView mAmount;

        public ViewHolder(View view) {
            super(view);

            mImg = (ImageView) view.findViewById(R.id.shopimg_ofdetails);
            mName = (TextView) view.findViewById(R.id.shopname_ofdetails);
            mPrice = (TextView) view.findViewById(R.id.price_ofdetails);
            mAmount = (TextView) view.findViewById(R.id.amount_ofdetails);
        }
    }
}
