/*
 * Draws a vertical tracking timeline in which each TraceBean row shows an accept time and station.
 * The first row gets a red dot and the selected text colour; later rows get a black dot and grey
 * text. getItemViewType marks the last row with type 10, and binding hides the timeline and
 * divider for that row so the line ends there. setmList replaces the data and always refreshes.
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

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.TraceBean;

import java.util.ArrayList;
import java.util.List;

public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.TraceViewHolder> {
    private Context mContext;
    private List<TraceBean> mList;
    private LayoutInflater inflater;

    public TraceAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        // The inflater is fetched once from the system service and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    /**
     * A null list keeps the old data, but notifyDataSetChanged still runs in either case.
     */
    public void setmList(List<TraceBean> mList) {
        if (mList != null) {
            this.mList = mList;

        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TraceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_trace, parent, false);
        return new TraceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TraceViewHolder holder, int position) {
        TraceBean traceBean = mList.get(position);
        // Both branches set the colour and the dot because rows are recycled and would otherwise
        // keep the first row's highlight.
        if (position == 0) {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.colorSelect));
            holder.dotIv.setImageResource(R.mipmap.dot_red);
        } else {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.textGray));
            holder.dotIv.setImageResource(R.mipmap.dot_black);
        }
        holder.acceptTimeTv.setText(traceBean.getAcceptTime());
        holder.acceptStationTv.setText(traceBean.getAcceptStation());
        // Type 10 is the last row. With three items, positions 0 and 1 get type 100 and position 2
        // gets type 10, so only the bottom row drops its connecting line and divider.
        if (holder.getItemViewType() == 10){
            holder.timeLineView.setVisibility(View.INVISIBLE);
            holder.dividerLineView.setVisibility(View.INVISIBLE);
        }else {
            holder.timeLineView.setVisibility(View.VISIBLE);
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the last index is -1, which no position can match; RecyclerView does
        // not ask for types when getItemCount is 0.
        return position == mList.size()-1?10:100;
    }

    /**
     * Holds the dot, the two line views and the two text views for one timeline row.
     */
    public class TraceViewHolder extends RecyclerView.ViewHolder {
        private ImageView dotIv;
        private View timeLineView, dividerLineView;
        private TextView acceptTimeTv, acceptStationTv;
        public TraceViewHolder(@NonNull View itemView) {
            super(itemView);
            acceptTimeTv = itemView.findViewById(R.id.accept_time_tv);
            acceptStationTv = itemView.findViewById(R.id.accept_station_tv);
            dotIv = itemView.findViewById(R.id.dot_iv);
            dividerLineView = itemView.findViewById(R.id.divider_line_view);
            timeLineView = itemView.findViewById(R.id.time_line_view);
        }
    }
}
