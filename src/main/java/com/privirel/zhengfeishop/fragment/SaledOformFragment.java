/*
 * Shows the user's after-sale refund records as a paged list with pull-to-refresh and load-more,
 * and a per-row action to confirm receipt. Page data is sent as a POST through BasePresenter,
 * which reports back to onSuccess or onFailUre with the url string. onSuccess accumulates rows in
 * `list` and toggles between the list and the empty-state text. A page-1 reload is also started by
 * onResume, by a "refresh" EventBus string and after a receipt is confirmed. Confirming receipt
 * skips the presenter and sends JSON straight through CommonOkHttpClient, reporting the result in
 * a toast. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.RefundAdapter;
import com.privirel.zhengfeishop.bean.OrderFormBean;
import com.privirel.zhengfeishop.bean.ReceiveResult;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataListener;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaledOformFragment extends BaseFragment implements BaseContract.IBaseView {

    private RecyclerView rvOrderform;
    private RefundAdapter refundAdapter;
    private int page=1;
    private int count=10;
    private BasePresenter mPresenter;
    /**
     * Rows from every page loaded so far, passed to the adapter after each successful page.
     */
    private List<OrderFormBean.RowsBean> list=new ArrayList<>();

    private SmartRefreshLayout smartForm;
    private TextView orderText;

    @Override
    protected int getLayoutView() {
        return R.layout.order_form_fragment;
    }

    @Override
    protected void initView(View view) {
        rvOrderform=view.findViewById(R.id.rv_orderform);
        smartForm=view.findViewById(R.id.smart_form);
        orderText=view.findViewById(R.id.order_text);
        mPresenter=new BasePresenter(this);
        // The adapter reports a row's refund and order numbers; the request is sent only after the
        // user confirms in the dialog.
        refundAdapter=new RefundAdapter(getContext(), new RefundAdapter.RefundListener() {
            @Override
            public void onConfirmReceiveClicked(String refundSn, String orderSn) {
                showCommonDialog("是否确认收货？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        confirmReceive(refundSn, orderSn);
                    }
                });
            }
        });
        rvOrderform.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderform.setAdapter(refundAdapter);

        smartForm.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartForm.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Requests page 1 once the list and refresh layout are set up.
        showApi(page,count);
        smartForm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared and reset before requesting, so the response fills the list from empty.
                list.clear();
                page=1;
                showApi(page,count);
            }
        });
        smartForm.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onFailUre steps it back on failure.
                page++;
                showApi(page,count);
            }
        });
        // Must stay paired with the unregister in onDestroy so the bus does not keep delivering to
        // a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event){
        // Only the exact string "refresh" reloads the list; other string events are ignored.
        if (event.equals("refresh")){
            list.clear();
            page=1;
            showApi(page,count);
        }
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is set in initView, so this skips the reload when the view has not been built
        // yet.
        if (mPresenter != null) {
            refreshData();
        }
    }
    /** 确认收货*/
    private void confirmReceive(String refund_sn, String order_sn) {
        // Snake_case keys are serialized by Gson into the JSON request body.
        HashMap params = new HashMap<>();
        params.put("refund_sn", refund_sn);
        params.put("order_sn", order_sn);
        // The response goes to the listener below, not to this fragment's onSuccess, so the list
        // is refreshed explicitly afterwards.
        CommonOkHttpClient.postJson("/trade/app/refund/refunds/rogExchange", new Gson().toJson(params),
                new RequestParams(), new DisposeDataHandle(new DisposeDataListener<ReceiveResult>() {
                    @Override
                    public void onSuccess(ReceiveResult receiveResult) {
                        // Shows the message text returned by the server.
                        Toast.makeText(getContext(), receiveResult.message, Toast.LENGTH_SHORT).show();
                        //初始化页面并重新获取数据
                        refreshData();
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        Toast.makeText(getContext(), "确认收货失败", Toast.LENGTH_SHORT).show();
                    }
                }, ReceiveResult.class));
    }

    /**刷新*/
    public void refreshData(){
        // Does not clear the list here; onSuccess clears it when the page-1 response arrives, so
        // old rows stay visible until then.
        if (mPresenter == null) return;
        page = 1;
        showApi(page,count);
    }

    /**
     * 售后请求数据
     */
    private void showApi(int page, int count) {
        HashMap<String, Object> refundS = new HashMap<>();
        refundS.put("pageNum", page);
        refundS.put("pageSize", count);
        mPresenter.showPost("trade/app/refund/refunds", refundS, OrderFormBean.class, getContext());
    }


    @Override
    public void onSuccess(String url, Object data) {
        // Only responses for the refund list request are handled; other urls are ignored.
        if(url == "trade/app/refund/refunds"){
            OrderFormBean orderFormBean= (OrderFormBean) data;
            if (orderFormBean.getCode()==200) {

                // A page shorter than 10 rows ends load-more, e.g. page 2 returning 4 rows.
                if (orderFormBean.getRows().size()<10){
                    smartForm.finishLoadMoreWithNoMoreData();
                }
                // A page-1 response replaces the rows, which covers refreshData, since it does not
                // clear the list itself.
                if (page==1){
                    list.clear();
                }
                list.addAll(orderFormBean.getRows());
                // With no rows at all, the empty-state text is shown instead of the list.
                if (list.size()==0){
                    rvOrderform.setVisibility(View.GONE);
                    orderText.setVisibility(View.VISIBLE);
                }else {
                    rvOrderform.setVisibility(View.VISIBLE);
                    orderText.setVisibility(View.GONE);
                }
                refundAdapter.setList(list);
            }
            // The indicators are closed for every response code.
            smartForm.finishLoadMore();
            smartForm.finishRefresh();

        }
    }

    @Override
    public void onFailUre(String url, String meg) {
        // Keeps page at least 1, e.g. a failed page 2 resets it to 1 so the next load-more retries
        // page 2.
        if (page > 1) {
            page--;
        }
        smartForm.finishLoadMore();
        smartForm.finishRefresh();
    }

}
