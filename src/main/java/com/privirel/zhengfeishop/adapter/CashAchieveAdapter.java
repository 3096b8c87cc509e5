/*
 * Shows settled earnings orders as a list. Each row carries a fixed settled label, the order
 * number, the cashback text, the commission price and a nested list of the order's goods lines
 * built by CashRecyAdapter. Callers fill the rows through setmList. Tapping a row opens
 * EarningsOrderDetailsActivity with the order id and whatever value pd holds at that moment.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.EarningsOrderDetailsActivity;
import com.privirel.zhengfeishop.bean.AssetsBean;

import java.util.ArrayList;
import java.util.List;

public class CashAchieveAdapter extends RecyclerView.Adapter<CashAchieveAdapter.ViewHolder> {


    public Context context;
    public List<AssetsBean.DataBean> mList;
    /**
     * Sent as the "pd" extra on every row tap. This class never assigns it, so it stays 0 unless a
     * caller writes the public field first.
     */
    public int pd;

    public CashAchieveAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and redraws every row. A null list shows zero rows because
     * getItemCount guards it, but binding reads mList without a null check.
     */
    public void setmList(List<AssetsBean.DataBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_cash, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Every row gets the same unselected colour and the "已结算" label. The order's own status
        // text is never read here, unlike CashAdapter.
        viewHolder.orderStateCash.setTextColor(context.getResources().getColor(R.color.unselected));
        viewHolder.orderStateCash.setText("已结算");
        viewHolder.orderSn.setText(mList.get(position).getOrder_sn());
        // A new layout manager and CashRecyAdapter are built on each bind, so a recycled row only
        // ever shows the goods of the order now bound to it.
        viewHolder.orderRecy.setLayoutManager(new LinearLayoutManager(context));
        CashRecyAdapter cashRecyAdapter = new CashRecyAdapter(context);
        viewHolder.orderRecy.setAdapter(cashRecyAdapter);
        cashRecyAdapter.setList(mList.get(position).getOrderSkuList());
        viewHolder.mRebateState.setText(mList.get(position).getCashback());
        // Appending "" converts the commission value to a String before it reaches setText.
        viewHolder.mCommiPrice.setText(mList.get(position).getCommi_price() + "");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("pd", pd);
                // The id is read from the list when the tap happens, using the position captured
                // when the row was bound.
                intent.putExtra("id", mList.get(position).getId());
                intent.setClass(context, EarningsOrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null? mList.size() : 0;
    }

    /**
     * Holds the five views looked up from fragment_cash. The rebate_state_cash view is stored in
     * mRebateState.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rebateStateCash;
        private TextView orderStateCash;
        private RecyclerView orderRecy;
        private TextView orderSn;
        private TextView mRebateState;
        private TextView mCommiPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            orderStateCash = itemView.findViewById(R.id.order_state_cash);
            orderRecy = itemView.findViewById(R.id.order_recy);
            orderSn = itemView.findViewById(R.id.order_sn);
            mRebateState = itemView.findViewById(R.id.rebate_state_cash);
            mCommiPrice = itemView.findViewById(R.id.order_commi_price);
        }
    }
}
