/*
 * Draws one row per goods entry from the list given to setList. Every text is taken straight from
 * the entry, with only a fixed prefix added. There are no listeners and no state besides the list.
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
import com.privirel.zhengfeishop.bean.TeamMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员购买的商品：图片、名称、件数、实付和带来的返利，以及下单时间。
 */
public class MemberBuysGoodsAdapter extends RecyclerView.Adapter<MemberBuysGoodsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Never null, since setList swaps null for an empty list; getItemCount reads its size.
     */
    private List<TeamMemberBean.DataBean.GoodsFxBean> list = new ArrayList<>();

    public MemberBuysGoodsAdapter(Context context) {
        this.context = context;
    }

    /** Shows the list given (kept, not copied); null shows nothing. */
    public void setList(List<TeamMemberBean.DataBean.GoodsFxBean> list) {
        this.list = list != null ? list : new ArrayList<TeamMemberBean.DataBean.GoodsFxBean>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.member_buys_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TeamMemberBean.DataBean.GoodsFxBean goods = list.get(position);
        // The default goods picture shows while loading and if the load fails.
        Glide.with(context).load(goods.getGoods_image())
                .apply(new RequestOptions().placeholder(R.mipmap.goods_default).error(R.mipmap.goods_default))
                .into(holder.img);
        holder.name.setText(goods.getName());
        // A quantity of 3 shows as x3.
        holder.num.setText("x" + goods.getNum());
        // Amounts are shown as the entry gives them, with no rounding or padding to two decimals,
        // unlike the order list.
        holder.price.setText("实付：￥" + goods.getSubtotal());
        holder.commission.setText("返利：￥" + goods.getMoney());
        // The time is shown as the text received, with no parsing or reformatting.
        holder.time.setText(goods.getRecomtime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Its fields are read only by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView name;
        private final TextView num;
        private final TextView price;
        private final TextView commission;
        private final TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_member_goods);
            name = itemView.findViewById(R.id.name_member_goods);
            num = itemView.findViewById(R.id.num_member_goods);
            price = itemView.findViewById(R.id.price_member_goods);
            commission = itemView.findViewById(R.id.commission_member_goods);
            time = itemView.findViewById(R.id.time_member_goods);
        }
    }
}
