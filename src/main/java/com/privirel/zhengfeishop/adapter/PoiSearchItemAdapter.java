/*
 * ListView adapter over AMap PoiItem search results, showing each place's title and a one-line
 * address. getView inflates address_poi_search_layout only when no recycled view is given, and
 * stores the holder in the view's tag for reuse.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;

import java.util.ArrayList;

public class PoiSearchItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PoiItem> poiItemArrayList;

    /**
     * The raw ArrayList is stored by reference and must be non-null, because getCount calls size()
     * on it.
     */
    public PoiSearchItemAdapter(Context context, ArrayList poiItemArrayList) {
        this.context = context;
        this.poiItemArrayList = poiItemArrayList;
    }

    @Override
    public int getCount() {
        return poiItemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ScreenUtil.inflate(context, R.layout.address_poi_search_layout);
            holder = new ViewHolder();
            holder.tvPlaceTitle = convertView.findViewById(R.id.tv_place_title);
            holder.tvPlaceAddress = convertView.findViewById(R.id.tv_place_address);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag, so no lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = poiItemArrayList.get(position);
        holder.tvPlaceTitle.setText(item.getTitle());
        // The city name, getAdName and snippet are joined with no separator.
        holder.tvPlaceAddress.setText(item.getCityName()+item.getAdName()+item.getSnippet());
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvPlaceTitle,tvPlaceAddress;
    }
}
