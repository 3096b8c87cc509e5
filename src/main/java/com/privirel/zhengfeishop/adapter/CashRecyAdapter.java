/*
 * Renders the goods lines of one earnings order inside a row of the cash order adapters. Each line
 * loads the goods image with Glide and shows the name, a quantity label and a paid-amount label.
 * The parent adapter creates one instance per bound row and passes in that order's SKU list
 * through setList.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.AssetsBean;

import java.util.ArrayList;
import java.util.List;

public class CashRecyAdapter extends RecyclerView.Adapter<CashRecyAdapter.ViewHolder> {

    private Context mContext;

    public CashRecyAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }


    /**
     * May be replaced by null through setList. getItemCount then reports zero rows, so no bind is
     * attempted.
     */
    private List<AssetsBean.DataBean.OrderSkuListBean> mList;

    public void setList(List<AssetsBean.DataBean.OrderSkuListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cash_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Marks the goods line as not clickable, so it does not handle taps as a clickable view of
        // its own.
        viewHolder.itemView.setClickable(false);
        // Glide loads the image asynchronously, tied to mContext, so the text fields below are set
        // before the picture appears.
        Glide.with(mContext).load(mList.get(i).getGoods_image()).into(viewHolder.mGoodsImage);
        viewHolder.mGoodsName.setText(mList.get(i).getName());
        // Quantity and subtotal are concatenated after fixed Chinese labels, so they are shown
        // exactly as the bean returns them.
        viewHolder.mGoodsNum.setText("数量：" + mList.get(i).getNum());
        viewHolder.mGoodsPrice.setText("实付金额：" + mList.get(i).getSubtotal());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up the four cash_item views once per inflated line.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mGoodsImage;
        private final TextView mGoodsName;
        private final TextView mGoodsNum;
        private final TextView mGoodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mGoodsImage = itemView.findViewById(R.id.goods_image);
            mGoodsName = itemView.findViewById(R.id.goods_name);
            mGoodsNum = itemView.findViewById(R.id.goods_num);
            mGoodsPrice = itemView.findViewById(R.id.goods_price);
        }
    }
}
