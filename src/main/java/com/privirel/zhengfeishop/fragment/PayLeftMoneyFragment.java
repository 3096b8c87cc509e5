/*
 * Lists orders filtered by an "orderStatus" fragment argument in a pull-to-refresh, load-more
 * list, and starts payment for a chosen order. The fragment is its own presenter view: showApi
 * sends a GET, and onSuccess and onFailUre pick the handling by URL. The current page and the
 * accumulated rows are shared by refresh, load-more, onResume, the EventBus "refresh" event and
 * the reply handling. Tapping a row's pay button builds a PayWayDialog for that order. The
 * "/trade/apply" replies that follow start either Alipay or WeChat payment.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.PayWayDialog;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.AllOformAdapter;
import com.privirel.zhengfeishop.bean.OrderListBean;
import com.privirel.zhengfeishop.bean.PayByWeChat;
import com.privirel.zhengfeishop.bean.UserPhoneBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.PayWay;
import com.privirel.zhengfeishop.utils.WeiXinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class PayLeftMoneyFragment extends BaseFragment implements BaseContract.IBaseView {

    private RecyclerView rvOrderform;
    private AllOformAdapter evaluateOformAdapter;
    private SmartRefreshLayout smartForm;
    /**
     * Rows from every loaded page, in order; row positions from the adapter index into this list,
     * and the adapter is given this same instance.
     */
    private List<OrderListBean.RowsBean> list = new ArrayList<>();
    private TextView orderText;
    private int page = 1;
    /**
     * Page size sent with each request; the last-page check in onSuccess compares against the
     * literal 10, so both must agree.
     */
    private int count = 10;
    private int index;
    private BasePresenter mPresenter;

    /**
     * Holds the most recently built dialog; it stays null until the first pay click, which is why
     * the replies check it.
     */
    private PayWayDialog mPayWayDialog = null;
    /**
     * Data string from a successful apply reply, handed to Alipay.
     */
    private String info;

    @Override
    protected int getLayoutView() {
        return R.layout.order_form_fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        rvOrderform = (RecyclerView) view.findViewById(R.id.rv_orderform);
        smartForm = (SmartRefreshLayout) view.findViewById(R.id.smart_form);
        orderText = (TextView) view.findViewById(R.id.order_text);
        // onResume and refreshData check mPresenter for null, so no request is made before this
        // line has run.
        mPresenter = new BasePresenter(this);
        evaluateOformAdapter = new AllOformAdapter(getActivity());
        rvOrderform.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderform.setAdapter(evaluateOformAdapter);
        smartForm.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartForm.setRefreshFooter(new ClassicsFooter(getActivity()));
        showApi(page, count);
        evaluateOformAdapter.setItemOnPayClick(new AllOformAdapter.ItemOnButtonClick() {
            @Override
            public void onClick(View view, Object data) {
                // The pay callback's data is the row position, and it is cast to Integer.
                ChoosePayWay((Integer) data);
            }
        });
        smartForm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the list at once; the page-1 reply also clears it before appending.
                list.clear();
                page = 1;
                showApi(page, count);
            }
        });
        smartForm.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Rolled back in onFailUre if this page fails to load.
                page++;
                showApi(page, count);
            }
        });
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresenter!=null){
            refreshData();
        }
    }
    /**
     * tag must be a valid index into list, because list.get(index) reads the order number the
     * dialog is built for.
     */
    private void ChoosePayWay(int tag){
        this.index = tag;
        // the dialog is bound to one order number, so build it for the chosen order
        mPayWayDialog = new PayWayDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayWayDialog.dismiss();
            }
        },null,list.get(index).getSn(),mPresenter);
        mPayWayDialog.show();
    }



    /**
     * Delivered on the main thread; any string other than "refresh" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String info) {
        if (info.equals("refresh")) {
            list.clear();
            page = 1;
            showApi(page, count);
        }
    }
    /**
     * Unlike onEvent it does not clear list first, so old rows stay visible until the page-1 reply
     * clears them.
     */
    public void refreshData() {
        if(mPresenter == null){
            return;
        }
        page = 1;
        showApi(page, count);
    }
    private void showApi(int page, int count) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", count);
        // Falls back to "WAIT_COD" both when there are no arguments and when the key is absent.
        map.put("orderStatus", getArguments() == null ? "WAIT_COD" : getArguments().getString("orderStatus", "WAIT_COD"));
        mPresenter.showGet("trade/app/trade/order/orderlist", map, OrderListBean.class,getActivity());
    }

    @Override
    public void onFailUre(String url, String info) {
        // Only order-list failures are handled here; failures for other URLs do nothing in this
        // method.
        if ("trade/app/trade/order/orderlist".equals(url)) {
            // A failed load of page 4 sets page back to 3, so the next load-more asks for 4 again.
            if (page > 1) {
                page--;
            }
            smartForm.finishRefresh(false);
            smartForm.finishLoadMore(false);
        }
    }

    @Override
    public void onSuccess(String url, Object object) {
        if (url == "trade/app/trade/order/orderlist") {
            OrderListBean orderListBean = (OrderListBean) object;
            if (orderListBean.getCode() == 200) {
                // A page with fewer than 10 rows is taken as the last one; 7 rows turns off
                // load-more, while exactly 10 leaves it on.
                if (orderListBean.getRows().size() < 10) {
                    smartForm.finishLoadMoreWithNoMoreData();
                }
                // Page 1 replaces the accumulated rows and later pages are appended.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(orderListBean.getRows());
                // An empty result hides the list and shows orderText in its place.
                if (list.size() == 0) {
                    rvOrderform.setVisibility(View.GONE);
                    orderText.setVisibility(View.VISIBLE);
                } else {
                    rvOrderform.setVisibility(View.VISIBLE);
                    orderText.setVisibility(View.GONE);
                }
                evaluateOformAdapter.setmList(list);
                smartForm.finishLoadMore();
                smartForm.finishRefresh();
            }
        } else if(url == "/trade/apply"){
            // A UserPhoneBean reply starts Alipay only when the dialog is not in WeChat mode; a
            // non-200 code closes the dialog.
            if(object instanceof UserPhoneBean){
                UserPhoneBean userPhoneBean = (UserPhoneBean) object;
                if(userPhoneBean.getCode()== 200){
                    if(mPayWayDialog!=null){
                        if(!mPayWayDialog.isWeiPay()){
                            info = userPhoneBean.getData();
                            payByAliPay();
                        }
                    }
                }else{
                    if(mPayWayDialog!=null)
                        mPayWayDialog.dismiss();
                }

            }else if(object instanceof PayByWeChat){
                PayByWeChat payByWeChat = (PayByWeChat) object;
                if(payByWeChat.getCode()== 200){
                    // WeChat payment starts only when WeiXinUtil.success returns true; otherwise a
                    // toast is shown.
                    if (WeiXinUtil.success(getActivity())) {
                        PayWay.payByWechat(getActivity(),payByWeChat);
                    }else{
                        Toast.makeText(getActivity(),"\u60a8\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(mPayWayDialog!=null)
                        mPayWayDialog.dismiss();
                }
            }
        }
    }
    private void payByAliPay() {
        // Passes the stored info string and true to PayWay.PayByAli, then finishes the hosting
        // activity.
        PayWay.PayByAli(getActivity(),info,true);
        getActivity().finish();
    }

}
