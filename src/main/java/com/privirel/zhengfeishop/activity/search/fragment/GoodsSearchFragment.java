/*
 * Runs a paged goods keyword search and shows the results in a two-column staggered grid with
 * load-more paging. initData reads the keyword, an in-shop flag, a seller id and a stored region,
 * then fetches page 1 if a keyword is present. searchGoods builds the POST parameters and empties
 * the accumulated list when page 1 is asked for. onSuccess appends each page to that list, hands
 * the whole list to the adapter, and shows the empty-result text when the first page is empty.
 * page is shared by these paths and the load-more listener, and onFailUre steps it back when a
 * later page fails.
 */
package com.privirel.zhengfeishop.activity.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.GoodsDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsSearchFragment extends BaseFragment implements BaseContract.IBaseView {

    private static final String GOODS_SEARCH_URL = "system/app/tourist/goods/search";

    private BasePresenter basePresenter;
    public String mKeyword;
    private RecyclerView rvSearchResult;
    private TextView attentionText;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> classifyShopAdapter;
    private SmartRefreshLayout searchRefresh;
    /**
     * Current page number, starting at 1. It is shared by load-more, searchGoods and both
     * callbacks.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize.
     */
    private int count = 10;
    public String mSort;
    private boolean isInnerShopSearch = false;
    private String sellerId;
    private int location;
    private List<GoodsListBean.DataBean> goodsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_goods_search;
    }

    @Override
    protected void initView(View view) {
        attentionText = view.findViewById(R.id.attention_text);
        searchRefresh = view.findViewById(R.id.search_refresh);
        rvSearchResult = view.findViewById(R.id.rv_search_result);
        rvSearchResult.addItemDecoration(new GoodsDecoration(getContext(), 10, 8));
        rvSearchResult.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        searchRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request and the new value is passed on. onFailUre
                // lowers it again if that page fails.
                page++;
                searchGoods(page, mKeyword, mSort);
            }
        });
        classifyShopAdapter = new GoodsListInfoAdapter<>();
        rvSearchResult.setAdapter(classifyShopAdapter);
    }

    @Override
    protected void initData() {
        // Region saved under "location". At -1 no regionId is sent (see searchGoods).
        location = SpUtils.getMinstance().getInt("location");
        basePresenter = new BasePresenter(this);
        mKeyword = getArguments().getString("keyword");
        isInnerShopSearch = getArguments().getBoolean("isInnerShopSearch");
        sellerId = getArguments().getString("sellerId");
        // With no keyword, nothing is fetched here. searchGoods is public, so the owner can start
        // a search later.
        if (!StringUtil.isEmpty(mKeyword)) {
            searchGoods(1, mKeyword, mSort);
        }
    }

    @Override
    public void onSuccess(String apiPath, Object response) {
        // Only the goods-search path is handled. == compares String references, not contents.
        if (apiPath == GOODS_SEARCH_URL) {
            // Later pages come through load-more, so only they end its spinner.
            if (page > 1) {
                searchRefresh.finishLoadMore();
            }
            GoodsListBean response1 = (GoodsListBean) response;
            if (null != response1) {
                // Each non-empty page is added to goodsList and the full list is set on the
                // adapter. For example, pages 1 and 2 of 10 items each leave 20 items shown.
                if (response1.getData().size() > 0) {
                    goodsList.addAll(response1.getData());
                    classifyShopAdapter.setList(goodsList);
                    attentionText.setVisibility(View.GONE);
                } else {
                    // An empty later page leaves the shown list as it is. An empty first page sets
                    // the list, already cleared by searchGoods, and shows the empty text.
                    if (page == 1) {
                        classifyShopAdapter.setList(goodsList);
                        attentionText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (page == 1) {
                    attentionText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailUre(String apiPath, String msg) {
        // A failed later page ends load-more as failed and steps page back, so the next pull asks
        // for the same page again. A failed first page changes nothing on screen.
        if (apiPath == GOODS_SEARCH_URL && page > 1) {
            searchRefresh.finishLoadMore(false);
            page--;
        }
    }

    public void searchGoods(int posi, String keyword, String sort) {
        mKeyword = keyword;
        this.mSort = sort;
        page = posi;
        // A new search starts from an empty list so results of an older keyword or sort are not
        // kept. The adapter still shows the old list until the reply arrives.
        if (posi == 1) {
            goodsList.clear();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", posi);
        params.put("pageSize", count);
        params.put("keyword", mKeyword);
        // sellerId is sent only for a search inside one shop.
        if (isInnerShopSearch) {
            params.put("sellerId", sellerId);
        }
        if (!StringUtil.isEmpty(mSort)) {
            params.put("sort", mSort);
        }
        if (location != -1) {
            params.put("regionId", location);
        }
        // The reply is handled by onSuccess or onFailUre, both of which check this path.
        basePresenter.showPost(GOODS_SEARCH_URL, params, GoodsListBean.class, getContext());
    }
}
