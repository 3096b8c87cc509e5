/*
 * Binds each order row and a nested goods list, which is an OrderItemAdapter made once per holder
 * and refilled on every bind. The caller supplies rows through setmList and handles payment,
 * receiving a pay tap as a row position. Row taps and review taps start their screens here with
 * the order's sn. Button visibility is set on every bind, so a recycled row never keeps a button
 * from another order.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderFormDetailsActivity;
import com.privirel.zhengfeishop.activity.SendCommentActivity;
import com.privirel.zhengfeishop.bean.OrderListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order rows: seller, status, the order's goods (OrderItemAdapter), count and total. An order
 * still to pay (WAIT_PAY, or WAIT_COD for the balance) has a pay button that reports the row's
 * position to setItemOnPayClick's listener; an order waiting for a review opens the review form
 * for its first goods.
 */
public class AllOformAdapter extends RecyclerView.Adapter<AllOformAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Never null, since setmList swaps null for an empty list; getItemCount reads its size.
     */
    private List<OrderListBean.RowsBean> mList = new ArrayList<>();
    /**
     * May stay unset, in which case a pay tap does nothing.
     */
    private ItemOnButtonClick itemOnPayClick;
    /**
     * Always two decimals: 12.5 shows as 12.50 and 3 as 3.00.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    public interface ItemOnButtonClick {
        /** data is the row position, an Integer. */
        void onClick(View v, Object data);
    }

    public AllOformAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemOnPayClick(ItemOnButtonClick itemOnPayClick) {
        this.itemOnPayClick = itemOnPayClick;
    }

    /** Shows the list given (kept, not copied); null shows nothing. */
    public void setmList(List<OrderListBean.RowsBean> list) {
        this.mList = list != null ? list : new ArrayList<OrderListBean.RowsBean>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_all_oform, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final OrderListBean.RowsBean order = mList.get(position);
        holder.shopName.setText(order.getSeller_name());
        holder.status.setText(order.getOrder_status_text());
        // Refills the holder's own goods adapter, because holders are reused across orders.
        holder.itemAdapter.setmList(order.getSku_list());
        // Sums quantities, not lines: two goods with num 2 and 3 give 5. A missing sku list gives
        // 0.
        int count = 0;
        if (order.getSku_list() != null) {
            for (OrderListBean.RowsBean.SkuListBean sku : order.getSku_list()) {
                count += sku.getNum();
            }
        }
        holder.total.setText("共" + count + "件商品 合计：￥" + priceFormat.format(order.getOrder_price()));

        holder.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, OrderFormDetailsActivity.class)
                .putExtra("ordersn", order.getSn())));

        // Statuses are matched as exact strings. A null status matches none and hides both
        // buttons.
        String status = order.getOrder_status();
        boolean toPay = "WAIT_PAY".equals(status) || "WAIT_COD".equals(status);
        holder.pay.setVisibility(toPay ? View.VISIBLE : View.GONE);
        // WAIT_COD gets the balance label and WAIT_PAY the plain pay label. The text is set even
        // while the button is hidden.
        holder.pay.setText("WAIT_COD".equals(status) ? "支付尾款" : "去支付");
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnPayClick != null) {
                    // The position is read at tap time, so it stays right after rows move. It can
                    // be RecyclerView.NO_POSITION for a row being removed.
                    itemOnPayClick.onClick(v, holder.getAdapterPosition());
                }
            }
        });
        // count > 0 proves the sku list exists and has an item, which the tap handler below reads
        // at index 0.
        boolean toComment = "WAIT_COMMENT".equals(status) && count > 0;
        holder.comment.setVisibility(toComment ? View.VISIBLE : View.GONE);
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendCommentActivity.class);
                intent.putExtra("ordersn", order.getSn());
                // Only the order's first goods is passed to the review screen.
                intent.putExtra("skuId", order.getSku_list().get(0).getSku_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Not static, because it uses mContext to build the nested list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView shopName;
        final TextView status;
        final TextView total;
        final TextView pay;
        final TextView comment;
        final OrderItemAdapter itemAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.tv_oform_shop_name);
            status = itemView.findViewById(R.id.tv_oform_status);
            total = itemView.findViewById(R.id.tv_oform_total);
            pay = itemView.findViewById(R.id.tv_oform_pay);
            comment = itemView.findViewById(R.id.tv_oform_comment);
            RecyclerView goods = itemView.findViewById(R.id.rv_oform_goods);
            goods.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is off so the goods list moves with the outer list instead of
            // scrolling on its own.
            goods.setNestedScrollingEnabled(false);
            itemAdapter = new OrderItemAdapter(mContext);
            goods.setAdapter(itemAdapter);
        }
    }
}
