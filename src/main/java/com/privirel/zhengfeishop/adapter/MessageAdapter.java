/*
 * Keeps its own list, which grows only through addData and empties only through clear, so a
 * refresh needs clear before its first page. A row tap passes the row's position, read at tap
 * time, to the listener set with setItemOnClickInterface. Without a listener, taps do nothing.
 */
package com.privirel.zhengfeishop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.NoticeListBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices, one row each with title, text and time; pages are appended.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * Final and owned here: addAll copies the elements in, so later changes to a passed list do
     * not show.
     */
    private final List<NoticeListBean.Notice> mList = new ArrayList<>();
    private ItemOnClickInterface itemOnClickInterface;

    public interface ItemOnClickInterface {
        void onItemClick(View v, int position);
    }

    public MessageAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Appends a page; null adds nothing. */
    public void addData(List<NoticeListBean.Notice> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Redraws even when a null page adds nothing.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        NoticeListBean.Notice notice = mList.get(position);
        holder.title.setText(notice.messageTitle);
        holder.text.setText(notice.messageText);
        // Two time fields differ only in letter case. The camel-case one is shown unless
        // StringUtil.isEmpty says it is empty; then the lowercase one is shown.
        holder.time.setText(StringUtil.isEmpty(notice.createTime) ? notice.createtime : notice.createTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickInterface != null) {
                    // Read at tap time, so it follows rows shifted by a clear or by new pages. It
                    // may be NO_POSITION for a row being removed.
                    itemOnClickInterface.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;
        final TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_notice_title);
            text = itemView.findViewById(R.id.tv_notice_text);
            time = itemView.findViewById(R.id.tv_notice_time);
        }
    }
}
