package com.privirel.zhengfeishop.adapter;

import android.content.Context;

import com.privirel.zhengfeishop.bean.GoodsListBean;

/**
 * The goods grid of HomeCateFragment and ShopShopFragment: search rows as GoodsListInfoAdapter
 * shows them.
 */
public class RecommendAdapter extends GoodsListInfoAdapter<GoodsListBean.DataBean> {

    public RecommendAdapter(Context context) {
    }
}
