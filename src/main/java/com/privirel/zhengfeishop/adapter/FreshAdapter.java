package com.privirel.zhengfeishop.adapter;

import android.content.Context;

import com.privirel.zhengfeishop.bean.LocalFresh;

import java.util.List;

/**
 * The goods of a category path (FoodHomeActivity, HouseholdActivity), as GoodsListInfoAdapter
 * shows goods; pages after the first are appended.
 */
public class FreshAdapter extends GoodsListInfoAdapter<LocalFresh.RowsBean> {

    public FreshAdapter(Context context) {
    }

    /** isMore: the rows are a later page, added after the ones shown; else they replace them. */
    public void setList(List<LocalFresh.RowsBean> rows, boolean isMore) {
        if (isMore) {
            getmList().addAll(rows);
            notifyDataSetChanged();
        } else {
            setList(rows);
        }
    }
}
