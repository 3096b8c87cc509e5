/*
 * Shows shop coupons with price, title, a fixed label and an expiry date. Each row shows either a
 * claim button or a status label. Taps on the claim button are forwarded with their position to an
 * optional ItemOnClickInterface set by the host. Taps on the label only show a toast.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.SellerCouponBean;
import com.privirel.zhengfeishop.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferentialPriceAdapter extends RecyclerView.Adapter<PreferentialPriceAdapter.ViewHolder> {
    private Context context;
    private List<SellerCouponBean.CouponBean> list;

    public PreferentialPriceAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * A null list keeps the previous data, but the refresh still runs.
     */
    public void setList(List<SellerCouponBean.CouponBean> list) {
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Optional listener; while it is null, claim taps do nothing.
     */
    private ItemOnClickInterface itemOnClickInterface;

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.preferential_price_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.pricePreferential.setText(list.get(position).getCouponPrice() + "");
        holder.statusPreferential.setText(list.get(position).getTitle() + "");
        holder.specialPreferential.setText("店铺优惠券");
        // The end time is formatted by TimeUtils.dateToStrLong after the literal prefix.
        holder.timePreferential.setText("有效期至：" + TimeUtils.dateToStrLong(list.get(position).getEndTime()));
        // The claim button shows only when isReceive() is true and getCreateNum() differs from
        // getReceivedNum(). For example, with 100 created and 100 received, the row shows the
        // "已领完" label instead.
        if (list.get(position).isReceive() && list.get(position).getCreateNum() != list.get(position).getReceivedNum()) {
            holder.getPreferential.setVisibility(View.VISIBLE);
            holder.notGetPreferential.setVisibility(View.GONE);
        } else {
            holder.getPreferential.setVisibility(View.GONE);
            holder.notGetPreferential.setVisibility(View.VISIBLE);
            holder.notGetPreferential.setText("已领完");
        }
        holder.getPreferential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickInterface != null) {
                    // The position passed is the one captured when this row was bound.
                    itemOnClickInterface.onItemClick(v, position);
                }
            }
        });
        holder.notGetPreferential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This same toast appears whichever of the two conditions hid the claim button.
                Toast.makeText(context, "您已经领取了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView pricePreferential, statusPreferential, specialPreferential, timePreferential, notGetPreferential,getPreferential;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pricePreferential = itemView.findViewById(R.id.price_preferential);
            statusPreferential = itemView.findViewById(R.id.status_preferential);
            specialPreferential = itemView.findViewById(R.id.special_preferential);
            timePreferential = itemView.findViewById(R.id.time_preferential);
            notGetPreferential = itemView.findViewById(R.id.not_get_preferential);
            getPreferential = itemView.findViewById(R.id.get_preferential);
        }
    }

    /**
     * Receives the tapped claim view and the row position.
     */
    public interface ItemOnClickInterface {
        void onItemClick(View v, int i);
    }
}
