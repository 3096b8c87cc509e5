/*
 * RecyclerView adapter that shows a list of strings, one per row, each rendered as HTML into a
 * single TextView. setmList swaps in a new list and redraws all rows.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

import java.util.ArrayList;
import java.util.List;

public class SellerCouponAdapter extends RecyclerView.Adapter<SellerCouponAdapter.ViewHolder> {

    private List<String> mList;
    private Context mContext;
    public SellerCouponAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * A null argument keeps the current list; the view is redrawn in both cases.
     */
    public void setmList(List<String> mList){
        if (mList != null){
            this.mList = mList;
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_string, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Html.fromHtml turns markup such as bold or font tags into styled text; a plain string
        // shows unchanged.
        holder.mText.setText(Html.fromHtml(mList.get(position)));


    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mText;
        public ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.layout_text);
        }
    }

}
