/*
 * Shows a fixed set of five address rows from choose_address_layout, with no data of its own. Each
 * row's store-details text only opens ViewStoreDetails, and no extras identify which row was
 * tapped.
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
import com.privirel.zhengfeishop.activity.ViewStoreDetails;

public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to start ViewStoreDetails, so it must be able to start
     * activities.
     */
    private Context mContext;

    public ChooseAddressAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_address_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Only the store-details view is clickable here. The rest of the row has no listener.
        viewHolder.viewStoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ViewStoreDetails.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always five rows, whatever the data. Changing this changes how many placeholder rows
        // appear.
        return 5;
    }

    /**
     * Holds only the store-details view, the one view that binding touches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView viewStoreDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            viewStoreDetails = itemView.findViewById(R.id.view_store_details);
        }
    }
}
