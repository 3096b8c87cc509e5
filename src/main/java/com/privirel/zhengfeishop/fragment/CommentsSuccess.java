/*
 * Shows the user's comments of type INITIAL as a paged list with pull-to-refresh and load-more.
 * Requests go through BasePresenter, which reports back to onSuccess or onFailUre. The fields page
 * and list carry the paging state. A refresh, or a posted "refresh" event, clears list and resets
 * page to 1 before requesting. Load-more increments page first, and each successful reply appends
 * its rows and hands the whole list to the adapter. A reply shorter than count ends load-more, and
 * an empty list swaps the RecyclerView for order_text.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.CommentsItionalAdapter;
import com.privirel.zhengfeishop.bean.CommentsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentsSuccess extends BaseFragment implements BaseContract.IBaseView {
    /**
     * Rows gathered across every page loaded so far; only a refresh clears it, so later pages are
     * appended after earlier ones.
     */
    private List<CommentsBean.RowsBean> list = new ArrayList<>();
    private RecyclerView rvOrderform;
    private BasePresenter mPresenter;
    private CommentsItionalAdapter evaluateOformAdapter;
    /**
     * One-based page number sent as pageNum; load-more raises it before requesting and a failure
     * steps it back.
     */
    private int page=1;
    /**
     * Page size sent as pageSize and compared with each reply's row count to detect the last page.
     */
    private int count=10;
    private SmartRefreshLayout smartForm;
    private TextView orderText;


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_comments_success;
    }


    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroy so String events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().register(this);
        rvOrderform = (RecyclerView) view.findViewById(R.id.rv_orderform);
        smartForm = view.findViewById(R.id.smart_form);
        orderText = view.findViewById(R.id.order_text);
        mPresenter = new BasePresenter(this);
        evaluateOformAdapter = new CommentsItionalAdapter(getActivity(),0);
        rvOrderform.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderform.setAdapter(evaluateOformAdapter);
        smartForm.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartForm.setRefreshFooter(new ClassicsFooter(getActivity()));

        // The first page is requested before the listeners are attached, so the initial load does
        // not go through onRefresh.
        showApi(page,count);
        smartForm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request makes the reply rebuild the list from page 1 instead
                // of appending to stale rows.
                list.clear();
                page = 1;
                showApi(page,count);
            }
        });
        smartForm.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with count 10, page moves from 1 to 2 and the server is asked for
                // rows 11 to 20.
                page++;
                showApi(page,count);
            }
        });
    }

    /**
     * Runs on the main thread because it touches views and the adapter; any posted String arrives
     * here, but only "refresh" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String password){
        if(password.equals("refresh")){
            list.clear();
            page = 1;
            showApi(page,count);
        }
    }

    @Override
    protected void initData() {

    }

    private void showApi(int page, int count) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", count);
        map.put("commentsType", "INITIAL");
        mPresenter.showGet("/member/pc/comment/list",map, CommentsBean.class,getActivity());
    }

    @Override
    public void onFailUre(String api, String error) {
        // Undoes the load-more increment so the next load-more asks for the same page again; page
        // never drops below 1 here.
        if(page>1){
            page--;
        }
        // Both indicators are finished because the failed request may have come from either a
        // refresh or a load-more.
        smartForm.finishLoadMore();
        smartForm.finishRefresh();
    }

    @Override
    public void onSuccess(String api, Object result) {
        if(api=="/member/pc/comment/list"){
            CommentsBean bean = (CommentsBean) result;
            if(bean.getCode()==200){
                // For example, with count 10 a reply of 7 rows is taken as the last page and the
                // footer stops offering load-more.
                if(bean.getRows().size()<count){
                    smartForm.finishLoadMoreWithNoMoreData();
                }
                list.addAll(bean.getRows());
                // Tests the accumulated list rather than this page, so the empty view appears only
                // when nothing at all has been loaded.
                if(list.size()==0){
                    rvOrderform.setVisibility(View.GONE);
                    orderText.setVisibility(View.VISIBLE);
                }else{
                    rvOrderform.setVisibility(View.VISIBLE);
                    orderText.setVisibility(View.GONE);
                }

                // The adapter always receives the whole accumulated list, not just the new page.
                evaluateOformAdapter.setData(list);
                smartForm.finishLoadMore();
                smartForm.finishRefresh();
            }else{
                // A non-200 code only stops the spinners; list is left as it was.
                smartForm.finishLoadMore();
                smartForm.finishRefresh();
            }
        }
    }

    @Override
    public int setStatusColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
