/*
 * Shows a fixed ten bank-card rows from choose_bank_card_layout and reports which row was chosen.
 * A tap on a row's selection area is forwarded to the onItemClick listener with the view and the
 * row position. Nothing is drawn from data, so selection state lives with whoever handles the
 * callback.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

public class ChooseBankCardAdapter extends RecyclerView.Adapter<ChooseBankCardAdapter.ViewHolder> {

    private Context mContext;

    public ChooseBankCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_bank_card_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Only the selection layout is wired, not the whole item view.
        viewHolder.mSureBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set before or after binding. Taps
                // are silently ignored while it is null.
                if (onitemClick != null) {
                    onitemClick.onitemClick(v, position);
                }
            }
        });
    }

    /**
     * Single listener. A later setOnItemClick replaces the earlier one.
     */
    private onItemClick onitemClick;

    public void setOnItemClick(onItemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    /**
     * Receives the tapped selection view and the position captured when the row was bound.
     */
    public interface onItemClick {
        void onitemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Always ten rows, independent of any data.
        return 10;
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout mSureBankCard;

        public ViewHolder(View itemView) {
            super(itemView);
            mSureBankCard = itemView.findViewById(R.id.is_bank_card_selected);
        }
    }
}
