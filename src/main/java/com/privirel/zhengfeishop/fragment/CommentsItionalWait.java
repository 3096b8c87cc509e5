/*
 * Shows comments waiting for a follow-up, fetched through BasePresenter one page at a time with
 * pull-to-refresh and load-more. The refresh listener, the load-more listener and the EventBus
 * "refresh" event all share the page counter and the list, and each one calls showApi. Results
 * come back through the IBaseView callbacks: onSuccess appends rows and swaps between the list and
 * the empty text, while a failure rolls the page back so the same page is asked for again.
 */
package com.privirel.zhengfeishop.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentsItionalWait extends  BaseFragment implements BaseContract.IBaseView{


    private RecyclerView rvOrderform;
    private SmartRefreshLayout smartForm;
    private TextView orderText;
    private BasePresenter mPresenter;
    private CommentsItionalAdapter  evaluateOformAdapter;
    /**
     * page is 1-based and count is sent as pageSize.
     */
    private  int page=1;
    private  int count=10;
    /**
     * Rows from every loaded page pile up here, and the whole list is handed to the adapter on
     * each success.
     */
    private List<CommentsBean.RowsBean> list=new ArrayList<>();
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_comments_wait;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setStatusColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so onEvent can reach this fragment while
        // it is alive.
        EventBus.getDefault().register(this);
        rvOrderform=view.findViewById(R.id.rv_orderform);
        smartForm=view.findViewById(R.id.smart_form);
        orderText=view.findViewById(R.id.order_text);
        mPresenter = new BasePresenter(this);
        evaluateOformAdapter = new CommentsItionalAdapter(getActivity(),1);
        rvOrderform.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderform.setAdapter(evaluateOformAdapter);
         /*调数据*/
        smartForm.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartForm.setRefreshFooter(new ClassicsFooter(getActivity()));

        // The first page loads as soon as the views are ready.
        showApi(page,count);
        smartForm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared before the request, so the fresh first page is not appended
                // to old rows.
                list.clear();
                page=1;
                showApi(page,count);
            }
        });
        smartForm.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, it drops back, e.g. 3 fails,
                // so page returns to 2 and the next pull asks for 3 again.
                page++;
                showApi(page,count);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)


    public void onEvent(String censored) {
        // Only the exact string "refresh" reloads from page 1; any other string event is ignored.
        if (censored.equals("refresh")) {
            list.clear();
            page = 1;
            showApi(page,count);
        }
    }
    @Override
    protected void initData() {

    }
    /**
     * The parameters shadow the fields, so callers pass the current page and count in.
     */
    private void showApi(int page,int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize",count);
        map.put("commentStatus","WAIT_CHASE");
        map.put("commentsType","INITIAL");
        mPresenter.showGet("/member/pc/comment/list",map, CommentsBean.class, getActivity());
    }
    @Override
    public void onFailUre(String url, String errMsg) {
        // The page > 1 check keeps the counter from going below 1 when the first page fails.
        if (page > 1) {
            page--;
        }
        smartForm.finishLoadMore();
        smartForm.finishRefresh();
    }

    @Override
    public void onSuccess(String url, Object t) {
        // Only responses for the comment list path are handled; other urls are ignored.
        if (url == "/member/pc/comment/list") {
           CommentsBean commentsBean= (CommentsBean) t;
            if (commentsBean.getCode() == 200) {
                // A page with fewer than 10 rows counts as the last one, e.g. 7 rows makes the
                // footer show that there is no more data.
                if (commentsBean.getRows().size() < 10) {
                    smartForm.finishLoadMoreWithNoMoreData();
                }
                list.addAll(commentsBean.getRows());
                // The empty check runs after the append, so the placeholder text shows only when
                // no page has returned any rows.
                if(list.size()==0){
                    rvOrderform.setVisibility(View.GONE);
                    orderText.setVisibility(View.VISIBLE);
                }else{
                    rvOrderform.setVisibility(View.VISIBLE);
                    orderText.setVisibility(View.GONE);
                }
                evaluateOformAdapter.setData(list);
                smartForm.finishLoadMore();
                smartForm.finishRefresh();
            } else {
                // A non-200 code is handled like a failure: the page goes back by one and both
                // loading spinners stop.
                if (page > 1) {
                    page--;
                }
                smartForm.finishLoadMore();
                smartForm.finishRefresh();
            }
        }
    }



}
