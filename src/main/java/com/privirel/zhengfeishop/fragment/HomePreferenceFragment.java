/*
 * Shows discounted goods in a two-column staggered grid. initData sends a GET for full-discount
 * goods through the inherited presenter. onSuccess appends the returned items to mList and hands
 * the whole list to the adapter. Refresh and load-more are switched off, so the grid changes only
 * when initData runs again.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.DiscountBean;
import com.privirel.zhengfeishop.utils.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//优惠
public class HomePreferenceFragment extends HomeButtomFragment {

    /**
     * Items gathered over every successful response; the adapter is always given this same list.
     */
    private List<DiscountBean.DataBean> mList=new ArrayList<>();
    private int index=1;

    @Override
    protected void initData() {
        getData();
    }
//网络请求
private void getData() {
    HashMap<String, Object> map = new HashMap<>();
    // An empty parameter map is sent, so no page or filter goes with the request.
    mPresenter.showGet("trade/app/espgoods/tourist/fullDiscountGoods", map, DiscountBean.class, getContext());
}
    //实例化适配器
    private GoodsListInfoAdapter<DiscountBean.DataBean> recommendAdapter;
    @Override
    public  void initAdapter(){
        recommendAdapter=new GoodsListInfoAdapter<>();
        recommendRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommendRv.setAdapter(recommendAdapter);
    }

    @Override
    public void initRefreshlayout(){
        //禁止刷新
        mRefreshLayout.setEnableRefresh(false);
        //禁止加载更多
        mRefreshLayout.setEnableLoadMore(false);
    }

    public HomePreferenceFragment(MyViewPager myViewPager) {
        // The view pager and the values -1 and 1 go straight to the base fragment, which sets up
        // the views and the presenter used here.
        super(myViewPager, -1,1);
    }


    @Override
    public void onSuccess(String url, Object mData) {
        if (url == "trade/app/espgoods/tourist/fullDiscountGoods") {
            DiscountBean mBean = (DiscountBean) mData;
            if (mBean.getCode() == 200) {
                List<DiscountBean.DataBean> data = mBean.getData();
                // The placeholder shows only when nothing was ever loaded. An empty response after
                // earlier items takes the else branch, keeps the grid and adds nothing.
                if (data.size() == 0 && mList.size() == 0) {
                    piteraText.setVisibility(View.VISIBLE);
                    recommendRv.setVisibility(View.GONE);
                } else {
                    piteraText.setVisibility(View.GONE);
                    recommendRv.setVisibility(View.VISIBLE);
                    // Items are appended, not replaced, so a repeated response adds its items
                    // again after the earlier ones.
                    mList.addAll(data);
                    recommendAdapter.setList(mList);

                }
            }

        }
    }
    }
