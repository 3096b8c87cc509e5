/*
 * Lists the user's orders with status WAIT_COMMENT, using the same paging scheme: refresh resets
 * page and list, load-more increments page, and each reply appends rows. Each row's pay button
 * opens a PayWayDialog. The dialog is given that order's sn and this fragment's presenter, and
 * replies to /trade/apply come back to this fragment's onSuccess. The type of the reply picks the
 * payment path. A UserPhoneBean starts Alipay with its data and finishes the activity when the
 * dialog is not on WeChat pay. A PayByWeChat starts WeChat pay if the client is present, and
 * otherwise shows a toast.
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

public class CommentsWait extends BaseFragment implements BaseContract.IBaseView {
    private List<OrderListBean.RowsBean> list = new ArrayList<>();
    private RecyclerView rvOrderform;
    private BasePresenter mPresenter;
    private AllOformAdapter evaluateOformAdapter;
    private int page=1;
    private int count=10;
    private SmartRefreshLayout smartForm;
    private TextView orderText;
    /**
     * Payment string from a successful /trade/apply reply, read by payByAliPay.
     */
    private String info;
    /**
     * Null until the first pay click; onSuccess checks it before asking which payment method the
     * dialog has selected.
     */
    private PayWayDialog mPayWayDialog = null;
    /**
     * Position in list of the order whose pay button was pressed last.
     */
    private int index;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_comments_wait;
    }
    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        rvOrderform = (RecyclerView) view.findViewById(R.id.rv_orderform);
        smartForm = view.findViewById(R.id.smart_form);
        orderText = view.findViewById(R.id.order_text);
        mPresenter = new BasePresenter(this);
        evaluateOformAdapter = new AllOformAdapter(getActivity());
        // The adapter passes the clicked row's position boxed in t, which is why it is cast to
        // Integer below.
        evaluateOformAdapter.setItemOnPayClick(new AllOformAdapter.ItemOnButtonClick() {
            @Override
            public void onClick(View v, Object t) {
                ChoosePayWay((Integer) t);
            }
        });
        rvOrderform.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderform.setAdapter(evaluateOformAdapter);
        smartForm.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartForm.setRefreshFooter(new ClassicsFooter(getActivity()));

        showApi(page,count);
        smartForm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list.clear();
                page = 1;
                showApi(page,count);
            }
        });
        smartForm.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                showApi(page,count);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String password){
        if(password.equals("refresh")){
            list.clear();
            page = 1;
            showApi(page,count);
        }
    }

    /**
     * Opens a fresh dialog on every click and records index first, because the order's sn is read
     * from list at that position.
     */
    private void ChoosePayWay(int index) {
        this.index = index;
            // The close listener dismisses the field's current dialog; index must be within list
            // or list.get throws.
            mPayWayDialog = new PayWayDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayWayDialog.dismiss();
                }
            },null,list.get(this.index).getSn(),mPresenter);
        mPayWayDialog.show();
    }

    @Override
    protected void initData() {

    }

    private void showApi(int page, int count) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", count);
        map.put("orderStatus", "WAIT_COMMENT");
        mPresenter.showGet("trade/app/trade/order/orderlist",map, OrderListBean.class,getActivity());
    }

    @Override
    public void onFailUre(String api, String error) {
        // Failures from other paths, such as /trade/apply, are ignored here.
        if ("trade/app/trade/order/orderlist".equals(api)) {
            // Only a failed load-more steps page back; a failed refresh leaves page at 1.
            if (smartForm.isLoading() && page > 1) {
                page--;
            }
            // Passing false tells the layout that the operation failed, rather than completed.
            smartForm.finishRefresh(false);
            smartForm.finishLoadMore(false);
        }
    }

    @Override
    public void onSuccess(String api, Object result) {
        if(api=="trade/app/trade/order/orderlist"){
            OrderListBean bean = (OrderListBean) result;
            if(bean.getCode()==200){
                // For example, with count 10 a reply of 4 rows marks the end, so load-more is
                // disabled until the next refresh.
                if(bean.getRows().size()<count){
                    smartForm.finishLoadMoreWithNoMoreData();
                }
                list.addAll(bean.getRows());
                // Based on the accumulated list, so a short last page never hides rows that are
                // already shown.
                if(list.size()==0){
                    rvOrderform.setVisibility(View.GONE);
                    orderText.setVisibility(View.VISIBLE);
                }else{
                    rvOrderform.setVisibility(View.VISIBLE);
                    orderText.setVisibility(View.GONE);
                }

                // The adapter gets the whole accumulated list; this is the list that ChoosePayWay
                // indexes.
                evaluateOformAdapter.setmList(list);
                smartForm.finishLoadMore();
                smartForm.finishRefresh();
            }
        }else if (api == "/trade/apply") {
            // A /trade/apply reply arrives as one of two bean types, and the type decides between
            // Alipay and WeChat.
            if (result instanceof UserPhoneBean) {
                UserPhoneBean userPhone = (UserPhoneBean) result;
                if (userPhone.getCode() == 200) {
                    if (mPayWayDialog != null) {
                        // The Alipay path runs only while the dialog is not set to WeChat pay.
                        if (!mPayWayDialog.isWeiPay()) {
                            info = userPhone.getData();
                            payByAliPay();
                        }
                    }
                }
            } else if (result instanceof PayByWeChat) {
                PayByWeChat wechat = (PayByWeChat) result;
                if (wechat.getCode() == 200) {
                    // Checks for the WeChat client before launching its payment; without it the
                    // user only sees a toast.
                    if (WeiXinUtil.success(getActivity())) {
                        PayWay.payByWechat(getActivity(), wechat);
                    } else {
                        Toast.makeText(getActivity(), "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void payByAliPay() {
        PayWay.PayByAli(getActivity(), info, true);
        // The host activity is finished immediately after Alipay is started, so it is not returned
        // to afterwards.
        getActivity().finish();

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
