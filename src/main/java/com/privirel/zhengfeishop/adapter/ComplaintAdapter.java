/*
 * Shows complaint rows in a RecyclerView, one complaint_my_adapter card per row. The host passes
 * rows to setList, and RecyclerView then calls getItemCount and onBindViewHolder for each visible
 * position. Binding fills in the order number, a colored status label and the complaint text. Taps
 * on the cancel button, which is shown only for some statuses, go out through
 * ItemOnClickInterface.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.MyComplaintBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投诉
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder> {
    /**
     * Backing rows. The list starts empty so counting and binding work before setList is first
     * called.
     */
    private List<MyComplaintBean.RowsBean> list;
    private Context context;

    public void setItemOnClickInterface(ComplaintAdapter.ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    /**
     * Receiver for cancel taps. The bind-time click handler calls it directly, so it must be
     * registered through setItemOnClickInterface before a visible cancel button can be tapped.
     */
    public ComplaintAdapter.ItemOnClickInterface itemOnClickInterface;

    public interface ItemOnClickInterface {
        /**
         * Receives the tapped view, the row's getId value and the position captured when the row
         * was bound.
         */
        void onItemClick(View v, int id, int pos);
    }

    public ComplaintAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Stores the caller's list object itself, so later changes to it appear on the next refresh. A
     * null argument keeps the current rows but still triggers a full redraw.
     */
    public void setList(List<MyComplaintBean.RowsBean> list) {
        if (list != null) {

            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public ComplaintAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.complaint_my_adapter,
                parent, false);
        return new ComplaintAdapter.ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        if (list != null) {

            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintAdapter.ViewHolder holder, final int position) {
        // Every field below is read again from list at the same position.
        holder.orderTextComplain.setText("订单号：" + list.get(position).getOrderSn());
        String status = list.get(position).getStatus();
        if (status != null) {
            // PENDING and ACCEPTED keep the cancel button visible, and CANCELLED hides it. Each
            // branch sets text, color and visibility together, since a reused holder may still
            // carry another row's values.
            if (status.equals("PENDING")) {
                holder.stateComplain.setText("待受理");
                holder.stateComplain.setTextColor(context.getColor(R.color.color_FFFF0000));
                holder.cancelComplaint.setVisibility(View.VISIBLE);
            } else if (status.equals("ACCEPTED")) {

                holder.stateComplain.setText("已受理");
                holder.stateComplain.setTextColor(context.getColor(R.color.verificationCode));
                holder.cancelComplaint.setVisibility(View.VISIBLE);
            } else if (status.equals("CANCELLED")) {
                holder.stateComplain.setText("已取消");
                holder.stateComplain.setTextColor(context.getColor(R.color.tabTextColor));
                holder.cancelComplaint.setVisibility(View.GONE);
            } else {
                // Any other non-null status gets the ACCEPTED color with its own label, and no
                // cancel button.
                holder.stateComplain.setText("已完成");
                holder.stateComplain.setTextColor(context.getColor(R.color.verificationCode));
                holder.cancelComplaint.setVisibility(View.GONE);
            }
        }
        String text = list.get(position).getComplaintText();
        if (text != null) {
            holder.complaintContent.setText(text);
        }
        // The listener keeps the bound position and reports that row's id at the moment of the
        // tap.
        holder.cancelComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClickInterface.onItemClick(v, list.get(position).getId(), position);
            }
        });


    }


    /**
     * Caches the card's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView orderTextComplain, stateComplain, complaintContent, cancelComplaint;
        private RelativeLayout unfold_layout;
        private CheckBox unfold_pack;

        public ViewHolder(View itemView) {
            super(itemView);
            //订单号
            orderTextComplain = itemView.findViewById(R.id.order_text_complain);
            //受理类型
            stateComplain = itemView.findViewById(R.id.state_complain);
            //投诉内容
            complaintContent = itemView.findViewById(R.id.complaint_content);
            //取消投诉
            cancelComplaint = itemView.findViewById(R.id.cancel_complaint);
            //展开
            unfold_layout = itemView.findViewById(R.id.unfold_layout);
            unfold_pack = itemView.findViewById(R.id.unfold_pack);


        }
    }

}
