/*
 * Each row is bound from one after-sales record: header texts, a goods block rebuilt from its
 * goods list, and click actions that depend on whether the kind text is 换货. An exchange opens the
 * logistics page on row tap, and its confirm button appears only in the SHIPPED state, reporting
 * the refund and order numbers to RefundListener.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.LogisticsActivity;
import com.privirel.zhengfeishop.bean.OrderFormBean;
import com.privirel.zhengfeishop.bean.RefundParticularsBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * After-sales records: number, kind, state, the goods concerned and the refund. An exchange the
 * seller has sent back (SHIPPED) can be confirmed as received; the listener does the request.
 */
public class RefundAdapter extends RecyclerView.Adapter<RefundAdapter.ViewHolder> {

    private final Context mContext;
    private final RefundListener listener;
    /**
     * Starts empty so getItemCount works before setList is called.
     */
    private List<OrderFormBean.RowsBean> mList = new ArrayList<>();
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    public interface RefundListener {
        void onConfirmReceiveClicked(String refundSn, String orderSn);
    }

    public RefundAdapter(Context context, RefundListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /** Shows the list given (kept, not copied); null shows nothing. */
    public void setList(List<OrderFormBean.RowsBean> list) {
        this.mList = list != null ? list : new ArrayList<OrderFormBean.RowsBean>();
        notifyDataSetChanged();
    }

    /**
     * Maps server states to Chinese labels; an unknown state shows as it came, and null shows
     * empty text.
     */
    private static String statusText(String status) {
        if ("APPLY".equals(status)) {
            return "待审核";
        } else if ("PASS".equals(status)) {
            return "已同意";
        } else if ("REFUSE".equals(status)) {
            return "已拒绝";
        } else if ("SHIPPED".equals(status)) {
            return "商家已发货";
        } else if ("COMPLETED".equals(status)) {
            return "已完成";
        }
        return status == null ? "" : status;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refund, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OrderFormBean.RowsBean refund = mList.get(position);
        // The kind is decided by its display text; any text other than 换货 is treated as a refund.
        boolean exchange = "换货".equals(refund.getRefund_type());
        holder.sn.setText("售后单号：" + refund.getRefund_sn());
        holder.status.setText(statusText(refund.getRefund_status()));
        holder.type.setText(refund.getRefund_type());
        // Exchanges hide the refund amount; the text is still set so a reused row holds this
        // record's value.
        holder.price.setVisibility(exchange ? View.GONE : View.VISIBLE);
        holder.price.setText("退款金额：￥" + priceFormat.format(refund.getRefund_price()));

        // Holders are reused, so the old goods rows are cleared before this record's are added;
        // without this they would pile up.
        holder.goods.removeAllViews();
        if (refund.getGoods_list() != null) {
            for (OrderFormBean.RowsBean.GoodsListBean goods : refund.getGoods_list()) {
                // Each goods line gets its own inflated row, attached to holder.goods only by the
                // addView below.
                View row = LayoutInflater.from(mContext).inflate(R.layout.item_refund_goods, holder.goods, false);
                Glide.with(mContext).load(goods.getGoodsImage())
                        .apply(new RequestOptions().placeholder(R.mipmap.goods_default).error(R.mipmap.goods_default))
                        .into((ImageView) row.findViewById(R.id.img_refund_goods));
                ((TextView) row.findViewById(R.id.tv_refund_goods_name)).setText(goods.getGoodsName());
                ((TextView) row.findViewById(R.id.tv_refund_goods_spec)).setText(specText(goods.getSpecJson()));
                ((TextView) row.findViewById(R.id.tv_refund_goods_price)).setText(exchange ? "换货"
                        : "￥" + priceFormat.format(goods.getPrice()));
                holder.goods.addView(row);
            }
        }

        // Non-exchanges get a null listener so a reused row does not keep an exchange's tap; the
        // logistics page receives the refund number and an exchange flag.
        holder.itemView.setOnClickListener(!exchange ? null : v -> mContext.startActivity(new Intent(mContext, LogisticsActivity.class)
                .putExtra("logisticsOrdersn", refund.getRefund_sn()).putExtra("isExchangeGoods", true)));

        boolean canConfirm = exchange && "SHIPPED".equals(refund.getRefund_status());
        holder.confirm.setVisibility(canConfirm ? View.VISIBLE : View.GONE);
        // Set on every bind but reachable only while the button is visible.
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing.
                if (listener != null) {
                    listener.onConfirmReceiveClicked(refund.getRefund_sn(), refund.getOrder_sn());
                }
            }
        });
    }

    /** "颜色:红 尺码:L" from the specs' JSON text; "规格：默认" when there are none. */
    private static String specText(String specJson) {
        // Empty text and the literal text null both mean there are no specs.
        if (StringUtil.isEmpty(specJson) || "null".equals(specJson)) {
            return "规格：默认";
        }
        StringBuilder text = new StringBuilder();
        try {
            Gson gson = new Gson();
            // Text that is not a JSON array throws and falls back to the default label, as does
            // any element Gson cannot map.
            for (JsonElement element : JsonParser.parseString(specJson).getAsJsonArray()) {
                RefundParticularsBean spec = gson.fromJson(element, RefundParticularsBean.class);
                text.append(spec.getSpecName()).append(':').append(spec.getSpecValue()).append(' ');
            }
        } catch (RuntimeException e) {
            return "规格：默认";
        }
        // An empty array gives the default label; otherwise the trailing space is trimmed, so two
        // specs 颜色/红 and 尺码/L give 颜色:红 尺码:L.
        return text.length() == 0 ? "规格：默认" : text.toString().trim();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sn;
        final TextView status;
        final TextView type;
        final TextView price;
        final TextView confirm;
        final LinearLayout goods;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sn = itemView.findViewById(R.id.tv_refund_sn);
            status = itemView.findViewById(R.id.tv_refund_status);
            type = itemView.findViewById(R.id.tv_refund_type);
            price = itemView.findViewById(R.id.tv_refund_price);
            confirm = itemView.findViewById(R.id.tv_refund_confirm);
            goods = itemView.findViewById(R.id.ll_refund_goods);
        }
    }
}
