/*
 * Shows a vertical list of category groups, each row holding a title and its own nested grid of
 * child entries. setListbean replaces the group list and redraws it. Each bind builds a new
 * ClassifyTwoItemAdapter for that group's children and lays them out three per row inside the
 * row's inner RecyclerView.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ClassifyDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyItemAdapter extends RecyclerView.Adapter<ClassifyItemAdapter.ViewHolder> {

    public Context context;

    /**
     * Starts as an empty list, so getItemCount returns 0 until setListbean is first called with a
     * non-null list.
     */
    private List<ClassifyDetailsBean.DataBean.CaTreeBean> caTreeList;

    public ClassifyItemAdapter(Context context) {
        this.context = context;
        this.caTreeList = new ArrayList<>();
    }

    /**
     * A null argument is ignored: the current list stays and no redraw happens. Otherwise the
     * caller's list is held by reference and the whole adapter is refreshed.
     */
    public void setListbean(List<ClassifyDetailsBean.DataBean.CaTreeBean> caTreeList) {
        if (caTreeList != null) {
            this.caTreeList = caTreeList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.classify_itme1, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameItemClassify.setText(caTreeList.get(position).getName());
        ClassifyTwoItemAdapter classifyTwoItemAdapter = new ClassifyTwoItemAdapter(context);
        classifyTwoItemAdapter.setmChildBean(caTreeList.get(position).getChild());
        // Nested scrolling is turned off so the inner grid does not take scroll gestures from the
        // outer list.
        holder.rvItemClassify.setNestedScrollingEnabled(false);
        // Three columns: a group with seven children lays out in rows of 3, 3 and 1.
        holder.rvItemClassify.setLayoutManager(new GridLayoutManager(context,3));
        holder.rvItemClassify.setAdapter(classifyTwoItemAdapter);
    }

    @Override
    public int getItemCount() {
        return caTreeList.size();
    }

    public  class  ViewHolder extends RecyclerView.ViewHolder{

        private TextView nameItemClassify;
        private RecyclerView rvItemClassify;

        public ViewHolder(View view){
            super(view);

            nameItemClassify = (TextView)view.findViewById(R.id.name_item_classify);
            rvItemClassify = (RecyclerView)view.findViewById(R.id.rv_item_classify);
        }
    }
}
