/*
 * Shows the details of one commission order. It reads the "pd" and "id" extras, and both default
 * to 0 when missing. It posts id to the assetsxq endpoint, and init switches the status color and
 * the cause, warning and income panels by pd before any reply arrives. onSuccess then fills the
 * goods list and the order texts from the AssetsDetailsBean data. The copy button copies whatever
 * the order-number view is showing at the moment it is tapped.
 */
package com.privirel.zhengfeishop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.AssetsDetailsRecyAdapter;
import com.privirel.zhengfeishop.bean.AssetsDetailsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class EarningsOrderDetailsActivity extends BaseActivity implements BaseContract.IBaseView {

    private TextView copyEarning;
    private TextView orderState;
    private TextView causeEarning;
    private LinearLayout warningLayout;
    private RelativeLayout incomeLayout;
    private LinearLayout returnTeam;
    /**
     * Display mode: 1 shows only the warning panel, 2 shows the warning and the cause line, and
     * any other value, including the missing-extra default 0, shows the income panel instead.
     */
    private int pd;
    private RecyclerView mRecy;
    private AssetsDetailsRecyAdapter mAdapter;
    private TextView mShopName;
    private TextView mAllPrice;
    private TextView mForeShowPrice;
    private TextView mOrderSn;
    private TextView mPayTime;
    private TextView mOrderState;
    private TextView mCostTime;
    private TextView mIncomeEarning;
    private BasePresenter mPresenter;
    /**
     * The record id sent as the "id" request parameter; it is 0 when the launching intent did not
     * supply it.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_order_details);
        pd = getIntent().getIntExtra("pd", 0);
        id = getIntent().getIntExtra("id", 0);
        copyEarning = (TextView) findViewById(R.id.copy_earning);
        orderState = (TextView) findViewById(R.id.order_state);
        causeEarning = (TextView) findViewById(R.id.cause_earning);
        warningLayout = (LinearLayout) findViewById(R.id.warning_layout);
        incomeLayout = (RelativeLayout) findViewById(R.id.income_layout);
        returnTeam = (LinearLayout) findViewById(R.id.return_team);
        mRecy = (RecyclerView) findViewById(R.id.assets_details_recy);
        mShopName = (TextView) findViewById(R.id.name_ofdetails);
        mAllPrice = (TextView) findViewById(R.id.freight_ofdetails);
        mForeShowPrice = (TextView) findViewById(R.id.foreshow_price);
        mOrderSn = (TextView) findViewById(R.id.title_state_ofdetails);
        mPayTime = (TextView) findViewById(R.id.title_time_ofdetails);
        mOrderState = (TextView) findViewById(R.id.title_payment_ofdetails);
        mCostTime = (TextView) findViewById(R.id.payment_state_ofdetails);
        mIncomeEarning = (TextView) findViewById(R.id.income_earning);

        mRecy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AssetsDetailsRecyAdapter(this);
        mRecy.setAdapter(mAdapter);
        mPresenter = new BasePresenter(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The request is posted before init runs, but the reply only arrives later through
        // onSuccess, so init's visibility settings are in place well before the texts are filled.
        mPresenter.showPost("/fenxiao/App/distribution/assetsxq", params, AssetsDetailsBean.class, this);
        init();
    }

    private void init() {
        // pd == 1 and pd == 2 differ only in the cause line; both use colorSelect for the status
        // text, while every other value uses unselected and hides the warning panel.
        if (pd == 1) {
            orderState.setTextColor(getResources().getColor(R.color.colorSelect));
            causeEarning.setVisibility(View.GONE);
            warningLayout.setVisibility(View.VISIBLE);
            incomeLayout.setVisibility(View.GONE);
        } else if (pd == 2) {
            orderState.setTextColor(getResources().getColor(R.color.colorSelect));
            causeEarning.setVisibility(View.VISIBLE);
            warningLayout.setVisibility(View.VISIBLE);
            incomeLayout.setVisibility(View.GONE);
        } else {
            orderState.setTextColor(getResources().getColor(R.color.unselected));
            causeEarning.setVisibility(View.GONE);
            warningLayout.setVisibility(View.GONE);
            incomeLayout.setVisibility(View.VISIBLE);
        }
        // 复制订单号
        copyEarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The text is read at tap time, so tapping before the reply arrives copies the
                // layout's initial text rather than an order number.
                ClipData clip = ClipData.newPlainText("Label", mOrderSn.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(EarningsOrderDetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        returnTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onSuccess(String url, Object result) {
        if (url == "/fenxiao/App/distribution/assetsxq") {
            AssetsDetailsBean assetsDetailsBean = (AssetsDetailsBean) result;
            if (assetsDetailsBean.getCode() == 200) {
                // The SKU list fills the goods RecyclerView; the same order status text is written
                // into both orderState and mOrderState.
                List<AssetsDetailsBean.DataBean.OrderSkuListBean> orderSkuList = assetsDetailsBean.getData().getOrderSkuList();
                mAdapter.setList(orderSkuList);
                orderState.setText(assetsDetailsBean.getData().getOrderStatusText());
                // The shop name is taken from the first SKU entry, so this line requires the list
                // to hold at least one item.
                mShopName.setText(assetsDetailsBean.getData().getOrderSkuList().get(0).getSeller_name());
                mAllPrice.setText(assetsDetailsBean.getData().getOrderPrice());
                // The commission price is shown with a ￥ prefix in two places, the foreshow price
                // and the income amount.
                mForeShowPrice.setText("￥" + assetsDetailsBean.getData().getCommiPrice());
                mPayTime.setText(assetsDetailsBean.getData().getPaymentTime());
                mOrderSn.setText(assetsDetailsBean.getData().getOrdersn());
                mOrderState.setText(assetsDetailsBean.getData().getOrderStatusText());
                mCostTime.setText(assetsDetailsBean.getData().getBillsTime());
                mIncomeEarning.setText("￥" + assetsDetailsBean.getData().getCommiPrice());
                // The reason text is set only when it is non-null, but causeEarning is visible
                // only in pd == 2 mode, so in the other modes it stays hidden.
                if (assetsDetailsBean.getData().getRefundReason()!=null){
                    causeEarning.setText("原因："+assetsDetailsBean.getData().getRefundReason());
                }
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {

    }
}
