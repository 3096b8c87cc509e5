/*
 * Shows recommendation words as single text rows and reports which word was tapped. setList swaps
 * in the backing list and refreshes every row. onBindViewHolder puts each bean's words into the
 * row's TextView. A tap sends the row view and its shown text to the listener from
 * setItemOnClickInterface, which has to be set before rows are tapped.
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
import com.privirel.zhengfeishop.bean.RecommenDationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页搜索
 */

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {

    /**
     * Callback for row taps; text is the word as it is currently shown in that row.
     */
    public interface ItemOnClickInterface{
        void onItemClick(View view,String text);
    }

    private Context context;
    public List<RecommenDationBean.DataBean> list;
    public ItemOnClickInterface itemOnClickInterface;

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    public DiscoverAdapter(Context context){
        this.context=context;
        list=new ArrayList<>();
    }

    /**
     * A null argument is ignored, so the rows already shown stay as they are; otherwise the given
     * list is kept by reference, not copied.
     */
    public void setList(List<RecommenDationBean.DataBean> list) {
        if (list!=null){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.discover_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        holder.textDiscover.setText(list.get(position).getWords());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text from the holder at click time, so a recycled holder reports
                // whatever word it was last bound to.
                itemOnClickInterface.onItemClick(view,holder.textDiscover.getText().toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null
                ? list.size()
                : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textDiscover;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textDiscover=itemView.findViewById(R.id.text_discover);
        }
    }

}
