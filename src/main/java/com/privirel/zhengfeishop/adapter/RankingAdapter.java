package com.privirel.zhengfeishop.adapter;

import android.content.Context;

import com.privirel.zhengfeishop.bean.RankingListBean;

/**
 * The ranked goods of RankingFragment, in ranking order, as GoodsListInfoAdapter shows goods.
 */
public class RankingAdapter extends GoodsListInfoAdapter<RankingListBean.RankingBean.RowsBean> {

    public RankingAdapter(Context context) {
    }
}
