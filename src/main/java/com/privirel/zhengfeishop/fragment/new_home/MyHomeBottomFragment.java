/*
 * Shows a paged two-column staggered grid of goods inside a nested recycler, asking for 20 items
 * per page. With categoryId -1 it queries the general goods search, adding the stored region when
 * one is set; otherwise it queries goods for that category. When scrolling stops near the bottom,
 * the next page is requested, and each response appends to the shared mList that the adapter
 * displays. A short page sets dataFull. The fragment is registered on EventBus from onCreate to
 * onDestroy, so a scroll event for its category, or for -1, sends the list back to the top.
 */
package com.privirel.zhengfeishop.fragment.new_home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.lib_recycler.ChildRecyclerView;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.CategoryGoodsInfo;
import com.privirel.zhengfeishop.bean.CategoryScrollEvent;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.GoodsListInfoBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.GoodsDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:商品列表
 */
public class MyHomeBottomFragment extends BaseFragment implements BaseContract.IBaseView {

    protected ChildRecyclerView recommendRv;
    protected BasePresenter mPresenter;
    protected GoodsListInfoAdapter<GoodsListInfoBean> recommendAdapter;
    protected List<GoodsListInfoBean> mList = new ArrayList<>();
    /**
     * Current page number, starting at 1. initData resets it and the scroll listener advances it.
     */
    protected int index = 1;
    /**
     * True once a response held fewer than 20 items. It stops further page requests until initData
     * clears it.
     */
    protected boolean dataFull = false;
    /**
     * Region id read from preferences in initView. A value of -1 leaves the region filter out of
     * the general search.
     */
    protected int location;

    public MyHomeBottomFragment() {
    }

    /**
     * categoryId decides which endpoint getData calls. The no-argument constructor keeps it at -1,
     * which selects the general search.
     */
    public MyHomeBottomFragment(int categoryId) {
        this.categoryId = categoryId;
    }

    private int categoryId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryScrollEvent event) {
        // An event id of -1 reaches every instance, as the home fragment's go-top button sends.
        // Any other id reaches only the matching category.
        if (recommendRv != null && (event.categoryId == categoryId || event.categoryId == -1)) {
            recommendRv.scrollToPosition(0);
        }

    }

    @Override
    protected void initView(View view) {
        location = SpUtils.getMinstance().getInt("location");
        recommendRv = view.findViewById(R.id.recommend_rv);
        recommendRv.addItemDecoration(new GoodsDecoration(getContext(), 10, 7));
        mPresenter = new BasePresenter(this);
        initAdapter();
        recommendRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                //得到每列最后一个可见的position
                int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(new int[2]);
                int widthVisible = recyclerView.getChildCount();

                // Loads the next page only when scrolling has stopped, more data may exist,
                // children are laid out, and the second column ends on the last or second-to-last
                // item. Example: with 40 items, the second column ending at 38 or 39 requests page
                // 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !dataFull &&
                        (lastVisiblePositions[1] == itemCount - 1 || lastVisiblePositions[1] == itemCount - 2) &&
                        widthVisible > 0) {
                    //满足要求
                    index += 1;
                    getData(index);
                }
            }
        });

    }


    public void initAdapter() {
        recommendRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommendAdapter = new GoodsListInfoAdapter<>();
        recommendAdapter.setList(mList);
        recommendRv.setAdapter(recommendAdapter);
    }

    public void refreshData() {
        initData();
    }

    @Override
    protected void initData() {
        // Starts over from page 1. It clears dataFull so paging resumes, and it empties the shared
        // list and notifies the adapter before fetching, so rows that are gone are not shown.
        index = 1;
        dataFull = false;
        mList.clear();
        recommendAdapter.notifyDataSetChanged();
        getData(index);
    }

    public void getData(int index) {
        // The two endpoints name the page parameter differently: pageNo for the search and pageNum
        // for category goods.
        if (categoryId == -1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageNo", index);
            map.put("pageSize", 20);
            if (location != -1) map.put("regionId", location);
            mPresenter.showPost("system/app/tourist/goods/search", map, GoodsListBean.class, getContext());
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ids", categoryId);
            map.put("pageNum", index);
            map.put("pageSize", 20);
            mPresenter.showPost("/goods/admin/esSubject/selectByCategroyIds", map, CategoryGoodsInfo.class, getContext());
        }


    }

    /**
     * Both branches work the same way: the search reply reads getData and the category reply reads
     * getRows.
     */
    @Override
    public void onSuccess(String url, Object data) {
        if (url == "system/app/tourist/goods/search") {
            GoodsListBean goodsListBean = (GoodsListBean) data;
            if (goodsListBean != null) {
                // A page shorter than the 20 requested marks the end. For example, 13 results set
                // dataFull, so the scroll listener stops paging.
                dataFull = goodsListBean.getData().size() < 20;
                // Appends unless both this page and the list are empty.
                if (goodsListBean.getData().size() != 0 || mList.size() != 0) {
                    mList.addAll(goodsListBean.getData());
                }
                recommendAdapter.notifyDataSetChanged();
            }
        } else if (url == "/goods/admin/esSubject/selectByCategroyIds") {
            CategoryGoodsInfo categoryGoodsInfo = (CategoryGoodsInfo) data;

            if (categoryGoodsInfo != null) {
                dataFull = categoryGoodsInfo.getRows().size() < 20;
                if (categoryGoodsInfo.getRows().size() != 0 || mList.size() != 0) {
                    mList.addAll(categoryGoodsInfo.getRows());
                }
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.my_home_bottom_fragment;
    }
}
