/*
 * Lists one row per GoodsSkuBean, each showing its spec name and a TagFlowLayout of its spec
 * values built with SpecFlowItemAdapter. The selection state lives in the shared list itself: a
 * bean's selectPosition and selectValue are written when a tag is picked or cleared, and read back
 * on every rebind. After each change the SelectSpecListener is told, and the owner can read the
 * current choices through getGoodsSkuBeans.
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
import com.privirel.zhengfeishop.bean.specs.GoodsSkuBean;
import com.privirel.zhengfeishop.bean.specs.GoodsSpecBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Set;

public class SpecsAdapter extends RecyclerView.Adapter<SpecsAdapter.SpecsViewHolder> {

    private Context mContext;
    private ArrayList<GoodsSkuBean> goodsSkuBeans;
    private SelectSpecListener listener;
    public SpecsAdapter(Context mContext, ArrayList<GoodsSkuBean> goodsSkuBeans, SelectSpecListener listener) {
        this.mContext = mContext;
        this.goodsSkuBeans = goodsSkuBeans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SpecsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpecsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_spect_choose_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpecsViewHolder holder, int position) {
      // The position is copied into a final local so the anonymous listener below can capture
      // which bean it updates.
      final  int goodsPosition = position;

        final GoodsSkuBean skuBean = goodsSkuBeans.get(position);

        holder.tvShopSkuName.setText(skuBean.specName);

        final SpecFlowItemAdapter specFlowItemAdapter = new SpecFlowItemAdapter(mContext, skuBean.getGoodsSpecBeans());
        // A negative selectPosition means nothing is chosen, so only 0 or above is restored as the
        // preselected tag; this is how a recycled row shows the choice saved on its bean.
        if (skuBean.selectPosition >= 0) {
            specFlowItemAdapter.setSelectedList(skuBean.selectPosition);
        }
        holder.flowGoodsSpecs.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, int position) {
                    // A non-empty set stores the picked tag. For example, picking tag 2 stores
                    // selectPosition 2 and that tag's specValue, while an empty set resets the
                    // bean to -1 and an empty string.
                    if (selectPosSet.size() > 0){
                        goodsSkuBeans.get(goodsPosition).selectPosition = position;
                        goodsSkuBeans.get(goodsPosition).selectValue = goodsSkuBeans.get(goodsPosition).getGoodsSpecBeans().get(position).specValue;
                    }else{
                        goodsSkuBeans.get(goodsPosition).selectPosition = -1;
                        goodsSkuBeans.get(goodsPosition).selectValue = "";
                    }
                // Called on both branches so the owner is told of clears as well as picks.
                listener.onSelectChanged();
            }
        });
        holder.flowGoodsSpecs.setAdapter(specFlowItemAdapter);

    }

    @Override
    public int getItemCount() {
        return goodsSkuBeans.size();
    }

    public class SpecsViewHolder extends RecyclerView.ViewHolder {
        public TextView tvShopSkuName;
        public TagFlowLayout flowGoodsSpecs;
        public SpecsViewHolder(View itemView) {
            super(itemView);
            tvShopSkuName = itemView.findViewById(R.id.tv_shop_sku_name);
            flowGoodsSpecs = itemView.findViewById(R.id.flow_goods_specs);
        }
    }

    public interface SelectSpecListener{
        void onSelectChanged();
    }

    /**
     * Returns the field itself, not a copy, so it reflects the latest selections written by the
     * tag listeners.
     */
    public ArrayList<GoodsSkuBean> getGoodsSkuBeans() {
        return goodsSkuBeans;
    }
}
