/*
 * Supplies rows for a popup list backed by a String array, with an optional parallel array of
 * drawable resource ids shown at each row's left and an optional white-text style. getView
 * inflates pop_item_layout only when no recycled row is given. It keeps the row's two views in a
 * ViewHolder stored as the row's tag, so reused rows skip the lookups.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

public class PopupListAdapter extends BaseAdapter {
    private String[] data;
    private boolean isBlack; // 是否是黑色pop
    private int[] images;
    private Context mContext;

    public PopupListAdapter(Context context, String[] data, boolean isBlack, int[] images) {
        this.data = data;
        this.isBlack = isBlack;
        this.images = images;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The data array must be non-null; its length alone sets the row count.
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = ScreenUtil.inflate(mContext, R.layout.pop_item_layout);

            holder.tvPopItem = (TextView) convertView.findViewById(R.id.tv_pop_item);
            holder.imgPopLeft = convertView.findViewById(R.id.img_pop_left);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The color is only ever set to white and never reset, which keeps rows consistent because
        // isBlack is fixed for the adapter's lifetime.
        if (isBlack) {
            holder.tvPopItem.setTextColor(Color.WHITE);
        }

        // When given, images is indexed by position, so it needs at least as many entries as data.
        if (images != null) {
            holder.imgPopLeft.setVisibility(View.VISIBLE);
            holder.imgPopLeft.setImageResource(images[position]);
        } else {
            holder.imgPopLeft.setVisibility(View.GONE);
        }

        holder.tvPopItem.setText(data[position]);

        return convertView;
    }

    class ViewHolder {
        public TextView tvPopItem = null;
        public ImageView imgPopLeft;
    }
}
