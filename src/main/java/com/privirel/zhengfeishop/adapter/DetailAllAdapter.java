/*
 * Lists PartDetailBean rows of every status, one detail_all_fragment_item card each, showing the
 * amount, the bank name with opening_num, the apply date and a status label. The label text, its
 * color and the caption for the date line depend on the row's status code. setList replaces the
 * rows and refreshes, and RecyclerView binds each position. Tapping a card opens
 * ShowDetailsActivity with the row id under the extra key "id". The four sibling adapters use the
 * same layout and binding but each fixes one of these four statuses.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.ShowDetailsActivity;
import com.privirel.zhengfeishop.bean.PartDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 详细数据（全部）
 */
public class DetailAllAdapter extends RecyclerView.Adapter<DetailAllAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty from the constructor and is replaced only by a non-null list passed to setList.
     */
    private List<PartDetailBean.RowsBean> list;


    public DetailAllAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * A null argument is ignored, so the old rows stay and no refresh happens. Otherwise the
     * caller's list object is stored as is.
     */
    public void setList(List<PartDetailBean.RowsBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public DetailAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_all_fragment_item,
                parent, false);
        return new DetailAllAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailAllAdapter.ViewHolder holder, final int position) {


        holder.priceDetailItem.setText(list.get(position).getApply_money());

        // Joins the bank name and opening_num as name（num）, using full-width parentheses.
        holder.bankDetailItem.setText(list.get(position).getBankParamsVO().getBank_name() + "（" + list.get(position).getBankParamsVO().getOpening_num() + "）");
        // applytime is taken as seconds and turned into a yyyy.MM.dd string by dateToStrLong.
        String submitTime = dateToStrLong(list.get(position).getApplytime());
        String status = list.get(position).getStatus();
        holder.submitTimeDetailItem.setText(submitTime);
        // Four codes are matched: APPLY, VIA_AUDITING, FAIL_AUDITING and TRANSFER_ACCOUNTS. Their
        // color and text pairs are the ones DetailAuditAdapter, DetailPassAdapter,
        // DetailRejectAdapter and DetailRemitAdapter hardcode.
        if (status.equals("APPLY")) {
            holder.stateDetailItem.setTextColor(context.getResources().getColor(R.color.colorSelect));
            holder.stateDetailItem.setText("审核中");
            holder.stateTimeDetailItem.setText("提交时间");

        } else if (status.equals("VIA_AUDITING")) {
            holder.stateDetailItem.setTextColor(context.getResources().getColor(R.color.unselected));
            holder.stateDetailItem.setText("审核通过");
            holder.stateTimeDetailItem.setText("审核通过时间");
        } else if (status.equals("FAIL_AUDITING")) {
            holder.stateDetailItem.setTextColor(context.getResources().getColor(R.color.colorUnselected));
            holder.stateDetailItem.setText("驳回");
            holder.stateTimeDetailItem.setText("驳回时间");
        } else if (status.equals("TRANSFER_ACCOUNTS")) {
            holder.stateDetailItem.setTextColor(context.getResources().getColor(R.color.unselected));
            holder.stateDetailItem.setText("已打款");
            holder.stateTimeDetailItem.setText("打款时间");
        }
        // The id is read when the card is tapped, using the position captured at bind time, and is
        // passed as an int extra.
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

    // 把秒级时间戳格式化为日期
    public static String dateToStrLong(int seconds) {

        // Multiplying by the long 1000L widens the product to long. For example, 1600000000
        // seconds becomes 1600000000000 milliseconds instead of overflowing int.
        Date date = new Date(seconds * 1000L);
        // The formatter follows the device's default time zone, so 0 prints 1970.01.01 under UTC
        // but 1969.12.31 in zones behind UTC. A new instance is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }


    /**
     * Holds the five text views of one card, looked up once when the layout is inflated.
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


    /**
     * Counts the stored rows; an empty list shows no cards.
     */
    @Override
    public int getItemCount() {
        if (list != null) {

            return list.size();
        } else {
            return 0;
        }

    }


}
