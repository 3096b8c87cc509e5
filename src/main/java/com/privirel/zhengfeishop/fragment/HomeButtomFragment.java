/*
 * Loads a paged, two-column staggered list of goods from the search endpoint and appends each new
 * page when the user pulls up to load more. initView registers the root view with the MyViewPager
 * at its position, reads the stored location, and builds the presenter, the adapter and the
 * load-more listener. initData resets paging and requests page 1. Each response arrives in
 * onSuccess, which closes the loading indicator, decides whether more pages exist, and appends the
 * rows to mList. onFailUre steps the page counter back so that the next pull retries the failed
 * page.
 */
package com.privirel.zhengfeishop.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.MyViewPager;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类的作用：底部滑动，上拉加载的部分
 *
 */
@SuppressLint("ValidFragment")
public class HomeButtomFragment extends BaseFragment implements BaseContract.IBaseView {
    protected MyViewPager vp;
    /**
     * -1 means no category filter; getData sends category only when the value is 0 or more.
     */
    protected int category = -1;
    protected int location;
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Holds every page loaded so far; initData clears it, and onSuccess appends each page before
     * notifying the adapter.
     */
    protected List<GoodsListBean.DataBean> mList = new ArrayList<>();
    protected GoodsListInfoAdapter<GoodsListBean.DataBean> recommendAdapter;
    protected RecyclerView recommendRv;
    protected TextView piteraText;
    /**
     * Page number of the latest request, starting at 1; it goes up before a load-more request and
     * back down if that request fails.
     */
    protected int index = 1;
    protected int position;
    /**
     * Set in onSuccess once the end of the data is detected; initData does not reset it.
     */
    protected boolean dataFull = false;
    protected BasePresenter mPresenter;

    @SuppressLint("ValidFragment")
    public HomeButtomFragment(MyViewPager vp, int category, int position) {
        this.vp = vp;
        this.category = category;
        this.position = position;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.home_recommend_fragment;
    }

    @Override
    protected void initData() {
        index = 1;
        mList.clear();
        getData(index);
    }

    @Override
    protected void initView(View view) {
        this.vp.setViewForPosition(view, position);
        // Stored region id; a value of -1 means getData sends no region filter.
        location = SpUtils.getMinstance().getInt("location");
        recommendRv = view.findViewById(R.id.recommend_rv);
        piteraText = view.findViewById(R.id.pitera_text);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setNestedScrollingEnabled(true);
        // Created with this fragment as its callback, so responses come back to onSuccess and
        // onFailUre.
        mPresenter = new BasePresenter(this);
        initAdapter();
        initRefreshlayout();
    }

    public void initAdapter() {
        recommendAdapter = new GoodsListInfoAdapter<>();
        recommendRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommendRv.setAdapter(recommendAdapter);
        recommendAdapter.setList(mList);
    }

    public void initRefreshlayout() {
        // Pull-down refresh is turned off, so only pull-up load-more is active; refreshData is the
        // way to reload from page 1.
        mRefreshLayout.setEnableRefresh(false);
        this.mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Moves to the next page before requesting it; onFailUre undoes this on failure,
                // so a retry asks for the same page.
                index += 1;
                getData(index);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        initData();
    }

    /**
     * 得到商品的数据
     *
     * @param i 页码数
     */
    public void getData(int i) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", i);
        map.put("pageSize", 10);
        // Example: category 3 and location 12 on page 2 send pageNo=2, pageSize=10, category=3 and
        // regionId=12; with both at -1, only the two paging fields are sent.
        if (category > -1) {
            map.put("category", category);
        }
        if (location != -1) {
            map.put("regionId", location);
        }
        mPresenter.showPost("system/app/tourist/goods/search", map, GoodsListBean.class, getContext());
    }

    /**
     * 成功回调返回
     */
    @Override
    public void onSuccess(String url, Object o) {
        if (url == "system/app/tourist/goods/search") {
            if (mRefreshLayout != null) {
                // index 1 means a first-page load, so the refresh indicator is finished; any later
                // page finishes the load-more indicator instead.
                if (index > 1) {
                    mRefreshLayout.finishLoadMore();
                }
                if (index == 1) {
                    mRefreshLayout.finishRefresh();
                }
            }
            GoodsListBean bean = (GoodsListBean) o;
            if (bean != null) {
                // An empty first page with nothing loaded yet shows the placeholder instead of the
                // list.
                if (bean.getData().size() == 0 && mList.size() == 0) {
                    piteraText.setVisibility(View.VISIBLE);
                    recommendRv.setVisibility(View.GONE);
                } else {
                    // The end counts as reached if the total is already covered by rows loaded
                    // earlier, if the page is shorter than the page size, or if an empty page
                    // follows loaded rows. Example: page_size 10 with 7 rows returned stops
                    // further loading. mList.size() here is the count before this page is
                    // appended.
                    if (bean.getData_total() <= mList.size() || bean.getPage_size() > bean.getData().size() || (bean.getData().size() == 0 && mList.size() > 0)) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        dataFull = true;
                    }
                    piteraText.setVisibility(View.GONE);
                    recommendRv.setVisibility(View.VISIBLE);
                    // Read before addAll so the insert notice starts at the first new row; for
                    // example, 10 existing rows plus 10 new ones notifies positions 10 to 19.
                    int lastSize = mList.size();
                    mList.addAll(bean.getData());
                    if (index > 1) {
                        recommendAdapter.notifyItemRangeInserted(lastSize, bean.getData().size());
                    } else {
                        // Page 1 rebuilds the whole list, so a full change notice is used.
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        // A failure on page 1 leaves index and the indicators unchanged; only a failed load-more
        // rolls the page back and closes the indicator as failed.
        if (url == "system/app/tourist/goods/search" && index > 1) {
            index -= 1;
            if (mRefreshLayout != null) {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }
}
