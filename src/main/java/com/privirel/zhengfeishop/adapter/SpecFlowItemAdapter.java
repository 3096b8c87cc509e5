/*
 * Supplies the tag views for one row of spec values in a TagFlowLayout. Each GoodsSpecBean becomes
 * a TextView showing its specValue, and the selection callbacks switch that view's text color and
 * background between a selected and a normal look.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.specs.GoodsSpecBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SpecFlowItemAdapter extends TagAdapter<GoodsSpecBean> {

    private Context mContext;

    public SpecFlowItemAdapter(Context mContext, List<GoodsSpecBean> datas) {
        super(datas);
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, GoodsSpecBean goodsSpecBean) {
        // Inflated with no parent, so the flow layout attaches the view itself. The cast needs
        // item_goods_specs to have a TextView as its root.
        TextView specItem = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_goods_specs, null, false);
        specItem.setText(goodsSpecBean.specValue);
        return specItem;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // The cast relies on getView having returned a TextView for every position.
        TextView specItem = (TextView)view;
        specItem.setTextColor(Color.parseColor("#FF5454"));
        specItem.setBackgroundResource(R.drawable.specs_selected_bg);
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
        TextView specItem = (TextView)view;
        specItem.setTextColor(Color.parseColor("#666666"));
        specItem.setBackgroundResource(R.drawable.specs_normal_bg);
    }
}
