/*
 * Lists earnings orders that are not yet complete, in the same layout as CashAdapter. The colour
 * choice here has only two branches, while a tap still maps the status text to pd 1, 2 or 3. Each
 * row nests a CashRecyAdapter for its goods lines. A tap opens EarningsOrderDetailsActivity with
 * pd and the order id.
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

public class CashUndoneAdapter extends RecyclerView.Adapter<CashUndoneAdapter.ViewHolder> {

    public Context context;
    public List<AssetsBean.DataBean> mList;
    /**
     * Reassigned on each tap before it is sent, so its value between taps only reflects the last
     * row tapped.
     */
    public int pd;

    public CashUndoneAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * Replaces the list reference and redraws all rows. Null is tolerated only by getItemCount.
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
        // Only "订单未完成" gets colorSelect. Every other status text, including "订单已退货", falls to
        // colorUnselected.
        if (mList.get(position).getOrderstatustext().equals("订单未完成")) {

            viewHolder.orderStateCash.setTextColor(context.getResources().getColor(R.color.colorSelect));

        } else {
            viewHolder.orderStateCash.setTextColor(context.getResources().getColor(R.color.colorUnselected));

        }
        // The label text comes straight from the status field, so what is displayed matches the
        // text the colour test used.
        viewHolder.orderStateCash.setText(mList.get(position).getOrderstatustext());
        viewHolder.orderSn.setText(mList.get(position).getOrder_sn());
        viewHolder.orderRecy.setLayoutManager(new LinearLayoutManager(context));
        // One nested adapter per bind, so goods from an earlier order do not linger in a recycled
        // row.
        CashRecyAdapter cashRecyAdapter = new CashRecyAdapter(context);
        viewHolder.orderRecy.setAdapter(cashRecyAdapter);
        viewHolder.mRebateState.setText(mList.get(position).getCashback());
        viewHolder.mCommiPrice.setText(mList.get(position).getCommi_price() + "");
        cashRecyAdapter.setList(mList.get(position).getOrderSkuList());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two-way colour test, this is a three-way test. For example, "订单已退货"
                // sends pd=2 even though its colour matches the pd=3 case.
                if (mList.get(position).getOrderstatustext().equals("订单未完成")) {
                    pd=1;
                }else if (mList.get(position).getOrderstatustext().equals("订单已退货")){
                    pd = 2;
                }else {
                    pd = 3;
                }
                Intent intent = new Intent();
                intent.putExtra("pd", pd);
                intent.putExtra("id", mList.get(position).getId());
                intent.setClass(context, EarningsOrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list set through setmList.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Same field lookups as the other cash adapters' holders, against fragment_cash.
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
