/*
 * Shows records as approved, using the same card layout and fields as DetailAllAdapter. The status
 * text, the unselected color and the approval-time caption are constants that match the
 * VIA_AUDITING branch there. Because the row's status field is not consulted, every row passed to
 * setList is displayed as approved. Each bound card also opens ShowDetailsActivity with the row id
 * when tapped.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.ShowDetailsActivity;
import com.privirel.zhengfeishop.bean.PartDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 详细信息审核通过数据
 */
public class DetailPassAdapter extends RecyclerView.Adapter<DetailPassAdapter.ViewHolder> {
    private List<PartDetailBean.RowsBean> list;
    private Context context;


    public DetailPassAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Skips null so that the existing rows and display are left unchanged. A non-null list is
     * stored by reference.
     */
    public void setList(List<PartDetailBean.RowsBean> list) {
        if (list != null) {

            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public DetailPassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_all_fragment_item,
                parent, false);
        return new DetailPassAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.priceDetailItem.setText(list.get(position).getApply_money());
        // Shows the bank name followed by opening_num in full-width parentheses.
        holder.bankDetailItem.setText(list.get(position).getBankParamsVO().getBank_name() + "（" + list.get(position).getBankParamsVO().getOpening_num() + "）");
        String submitTime = dateToStrLong(list.get(position).getApplytime());
        holder.submitTimeDetailItem.setText(submitTime);
        // All rows get this one color and label pair; only amount, bank and date vary.
        holder.stateDetailItem.setTextColor(context.getResources().getColor(R.color.unselected));
        holder.stateDetailItem.setText("审核通过");
        holder.stateTimeDetailItem.setText("审核通过时间");
        // The tap handler uses the position captured at bind time to look up the id for the "id"
        // extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = list.get(position).getId();
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.setClass(context, ShowDetailsActivity.class);
                context.startActivity(intent);
            }
        });

    }


    /**
     * Finds the five text views once when the card is inflated and keeps them for rebinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //提价金额
        private TextView priceDetailItem;
        //订单状态
        private TextView stateDetailItem;
        //银行名
        private TextView bankDetailItem;
        //状态时间
        private TextView stateTimeDetailItem;
        //提交时间
        private TextView submitTimeDetailItem;

        public ViewHolder(View itemView) {
            super(itemView);

            priceDetailItem = itemView.findViewById(R.id.price_detail_item);
            stateDetailItem = itemView.findViewById(R.id.state_detail_item);
            bankDetailItem = itemView.findViewById(R.id.bank_detail_item);
            stateTimeDetailItem = itemView.findViewById(R.id.state_time_detail_item);
            submitTimeDetailItem = itemView.findViewById(R.id.submit_time_detail_item);
        }
    }


    @Override
    public int getItemCount() {
        if (list != null) {

            return list.size();
        } else {
            return 0;
        }

    }

    // 把秒级时间戳格式化为日期
    public static String dateToStrLong(int seconds) {

        // The long multiplier avoids int overflow. For example, 1600000000 seconds turns into
        // 1600000000000 milliseconds.
        Date date = new Date(seconds * 1000L);
        // Dates are printed as yyyy.MM.dd in the default time zone, so one timestamp can show a
        // different day on devices in other zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }
}
