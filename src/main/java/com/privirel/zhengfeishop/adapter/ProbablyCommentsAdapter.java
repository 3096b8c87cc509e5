/*
 * Binds each string of the list, in list order, to one tag text view.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

import java.util.List;

/**
 * A row of short comment tags ("质量很好" …) on the goods detail page.
 */
public class ProbablyCommentsAdapter extends RecyclerView.Adapter<ProbablyCommentsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mList;

    public ProbablyCommentsAdapter(Context context, List<String> list) {
        this.mContext = context;
        // Kept, not copied, so later changes to it show once the caller notifies the adapter.
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_probably_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tag.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return mList != null ? mList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tv_probably_comment);
        }
    }
}
