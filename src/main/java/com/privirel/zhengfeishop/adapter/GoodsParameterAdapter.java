/*
 * Shows one list of parameters at a time. The caller switches lists through two setters, and both
 * replace the whole list and redraw. The adapter does no folding itself: the list the caller
 * passes decides which rows appear.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.GoodsDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter table of a goods (name and value a row). The car page shows the folded list
 * (setFalsemList) or all of them (setmList).
 */
public class GoodsParameterAdapter extends RecyclerView.Adapter<GoodsParameterAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Never null after construction or after either setter.
     */
    private List<GoodsDetailsBean.DataBean.ParamListBean> mList = new ArrayList<>();

    public GoodsParameterAdapter(Context context) {
        mContext = context;
    }

    /** The folded list: the rows shown while the table is closed. */
    public void setFalsemList(List<GoodsDetailsBean.DataBean.ParamListBean> list) {
        // Goes through setmList, so only the list passed differs.
        setmList(list);
    }

    /** Every parameter. */
    public void setmList(List<GoodsDetailsBean.DataBean.ParamListBean> list) {
        // Null becomes an empty list, so getItemCount is 0. A given list is kept as is, not
        // copied.
        mList = list == null ? new ArrayList<GoodsDetailsBean.DataBean.ParamListBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_parameter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows its parameter's name and value from the same entry.
        holder.name.setText(mList.get(position).getParam_name());
        holder.value.setText(mList.get(position).getParam_value());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, value;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.param_name);
            value = itemView.findViewById(R.id.param_value);
        }
    }
}
