/*
 * Shows a two-column grid of category 1 goods, fetched 20 per page by POST to the tourist goods
 * search endpoint through BasePresenter. initView builds the grid, the presenter and the load-more
 * listener. initData requests the first page, and each load-more gesture advances the page index
 * and requests the next page. onSuccess appends each page to mList and passes the whole list to
 * RecommendAdapter, or shows the placeholder text if nothing has loaded yet. onFailUre steps the
 * page index back so the same page is asked for again. Both callbacks close the loading
 * indicators.
 */
package com.privirel.zhengfeishop.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.RecommendAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCateFragment extends BaseFragment implements BaseContract.IBaseView{
    private RecyclerView recommendRv;
    private RecommendAdapter recommendAdapter;
    /**
     * Collects every page received so far; it is only ever appended to and never cleared.
     */
    private List<GoodsListBean.DataBean> mList = new ArrayList<>();
    private BasePresenter mPresenter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Number of the most recently requested page, starting at 1. It goes up before each load-more
     * request and comes back down after a failure.
     */
    private int index = 1;
    private MyViewPager vp;
    private Activity activity;
    private TextView piteraText;

    public HomeCateFragment(MyViewPager vp, Activity activity) {
        this.vp = vp;
        this.activity = activity;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.home_recommend_fragment;
    }

    @Override
    protected void initView(View view) {
        recommendRv = view.findViewById(R.id.recommend_rv);
        piteraText = view.findViewById(R.id.pitera_text);
        recommendAdapter = new RecommendAdapter(getActivity());
        recommendRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recommendRv.setAdapter(recommendAdapter);
        mPresenter = new BasePresenter(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so only load-more at the bottom fetches data and pages
        // are only ever appended.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index goes up before the request so that getData asks for the next page, for
                // example 2 after the first page has loaded.
                index++;
                getData(index);
            }
        });
    }

    @Override
    protected void initData() {
        getData(index);
    }

    /**
     * The parameter hides the field of the same name; the request uses the value passed in, with a
     * fixed page size of 20 and category 1.
     */
    private void getData(int index) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", index);
        map.put("pageSize", 20);
        map.put("category", 1);
        mPresenter.showPost("system/app/tourist/goods/search", map, GoodsListBean.class, getContext());
    }

    @Override
    public void onFailUre(String message) {
        Log.e("请求失败", message);
        // Undoes the increment from onLoadMore so the next gesture retries the same page. If page
        // 3 fails, index goes back to 2 and the next load-more asks for 3 again. Page 1 never
        // drops below 1.
        if (index > 1) {
            index--;
        }
        // Both loading states are ended so the layout does not keep showing a spinner after the
        // failure.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url == "system/app/tourist/goods/search") {
            GoodsListBean goodsListBean = (GoodsListBean) data;
            if (goodsListBean != null) {
                // The placeholder shows only when this page is empty and nothing has loaded
                // before. An empty later page keeps the grid visible and adds no rows.
                if (goodsListBean.getData().size() == 0 && mList.size() == 0) {
                    piteraText.setVisibility(View.VISIBLE);
                    recommendRv.setVisibility(View.GONE);
                } else {
                    piteraText.setVisibility(View.GONE);
                    recommendRv.setVisibility(View.VISIBLE);
                    mList.addAll(goodsListBean.getData());
                    // The whole accumulated list goes to the adapter, not just the new page.
                    recommendAdapter.setList(mList);
                }
            }
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }
}
