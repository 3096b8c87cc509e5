/*
 * Shows a list of TraceBean steps as a vertical timeline in a RecyclerView. Each row is inflated
 * from show_details_item, its four views are looked up once in ViewHolder, and onBindViewHolder
 * fills them from the step at that position. The adapter holds the caller's list by reference, so
 * a caller that changes the list must also notify the adapter.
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

/**
 * 提现进度时间线。Steps come in order; type 1 is a step passed, type 0 the current step, which gets
 * the highlighted dot and text. The last row hides the line that would lead on to a next step.
 */
public class ShowDetailsAdapter extends RecyclerView.Adapter<ShowDetailsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<TraceBean> mList;

    public ShowDetailsAdapter(Context context, List<TraceBean> list) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and binding need no null checks; a
        // non-null list is kept as passed and not copied.
        mList = list != null ? list : new ArrayList<TraceBean>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.show_details_item, parent, false));
    }

    /**
     * Sets every view on each bind, including the line's visibility both ways, because holders are
     * reused and a recycled row may still show another step's dot, colour or hidden line. With
     * three steps, only position 2 hides its line.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TraceBean trace = mList.get(position);
        // Only type 0 counts as current; any other value, not just 1, gets the done dot and gray
        // text.
        boolean current = trace.getType() == 0;
        holder.dot.setImageResource(current ? R.mipmap.show_details_dot_now : R.mipmap.show_details_dot_done);
        holder.station.setTextColor(mContext.getResources().getColor(current ? R.color.colorSelect : R.color.textGray));
        holder.station.setText(trace.getAcceptStation());
        holder.time.setText(trace.getAcceptTime());
        // INVISIBLE keeps the row height the same as the others.
        holder.line.setVisibility(position == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dot;
        private final View line;
        private final TextView station;
        private final TextView time;

        /**
         * Looking the views up once here means each bind only sets values and never searches the
         * row's view tree.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.dot_show_details);
            line = itemView.findViewById(R.id.line_show_details);
            station = itemView.findViewById(R.id.station_show_details);
            time = itemView.findViewById(R.id.time_show_details);
        }
    }
}
