/*
 * Loads one order by the "ordersn" extra and fills the header, the address, the money fields and a
 * goods adapter from the reply. The request is sent in onResume, so it runs when the screen first
 * shows and again on every return to it. detailsBeanData holds the last good reply. The complaint
 * and after-sale buttons read it and do nothing until it has arrived. Each reply decides again
 * which of the refund, return and logistics buttons show, based on the paid money and the order
 * status. The static instance points other classes at the live screen.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.OrderDetailsAdapter;
import com.privirel.zhengfeishop.bean.OrderDetailsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

/**
 * One order ("ordersn"): its state, address, goods (with the exchange button of a received
 * order), money, and the after-sales actions: refund only and return (ReturnsRefundsActivity,
 * which closes this screen through {@link #instance} once the request is taken), logistics and a
 * complaint. The order is loaded again on every resume, so a request made meanwhile shows.
 */
public class OrderFormDetailsActivity extends BaseActivity implements BaseContract.IBaseView {

    /** The open order detail, or null. */
    public static OrderFormDetailsActivity instance;

    private BasePresenter mPresenter;
    private String orderSn;
    private OrderDetailsBean.DataBean detailsBeanData;
    private OrderDetailsAdapter adapter;

    private TextView tvStatus, tvAfterSale, tvShipName, tvShipTel, tvShipAddress, tvSellerName;
    private TextView tvGoodsPrice, tvFreightPrice, tvOrderPrice, tvPaidMoney, tvOrderSn, tvCreateTime;
    private TextView tvRefund, tvReturn, tvLogistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form_details);
        // Each new detail screen overwrites this field, so it refers to the most recently created
        // one.
        instance = this;
        orderSn = getIntent().getStringExtra("ordersn");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText("订单详情");
        tvStatus = findViewById(R.id.tv_order_status);
        tvAfterSale = findViewById(R.id.tv_order_after_sale);
        tvShipName = findViewById(R.id.tv_ship_name);
        tvShipTel = findViewById(R.id.tv_ship_tel);
        tvShipAddress = findViewById(R.id.tv_ship_address);
        tvSellerName = findViewById(R.id.tv_seller_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvFreightPrice = findViewById(R.id.tv_freight_price);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvPaidMoney = findViewById(R.id.tv_paid_money);
        tvOrderSn = findViewById(R.id.tv_order_sn);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvRefund = findViewById(R.id.tv_order_refund);
        tvReturn = findViewById(R.id.tv_order_return);
        tvLogistics = findViewById(R.id.tv_order_logistics);

        RecyclerView rvGoods = findViewById(R.id.rv_order_details);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setNestedScrollingEnabled(false);
        // The adapter gets the order number here; onSuccess later gives it the details and a flag
        // saying whether a balance is still owed.
        adapter = new OrderDetailsAdapter(this, orderSn);
        rvGoods.setAdapter(adapter);

        tvRefund.setOnClickListener(v -> afterSale("0"));
        tvReturn.setOnClickListener(v -> afterSale("1"));
        tvLogistics.setOnClickListener(v -> startActivity(new Intent(this, LogisticsActivity.class)
                .putExtra("logisticsOrdersn", orderSn)));
        findViewById(R.id.tv_order_complaint).setOnClickListener(v -> {
            // Before the first successful reply there are no member, seller or trade ids to pass,
            // so the tap is ignored.
            if (detailsBeanData == null) {
                return;
            }
            startActivity(new Intent(this, Complaint.class)
                    .putExtra("orderSn", orderSn)
                    .putExtra("memberId", detailsBeanData.getMemberId())
                    .putExtra("sellerId", detailsBeanData.getSellerId())
                    .putExtra("tradeSn", detailsBeanData.getTradeSn()));
        });
        mPresenter = new BasePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordersn", orderSn);
        mPresenter.showGet("trade/app/trade/order/orderDetail", params, OrderDetailsBean.class, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer detail screen may have taken the field since; it is cleared only if it still
        // points at this one.
        if (instance == this) {
            instance = null;
        }
    }

    /** Refund only ("0") or return and refund ("1"), of at most what was paid. */
    private void afterSale(String retreat) {
        if (detailsBeanData == null) {
            return;
        }
        Intent intent = new Intent(this, ReturnsRefundsActivity.class);
        intent.putExtra("retreat", retreat);
        intent.putExtra("ordersn", orderSn);
        // price is the paid-money string as the server sent it. The whole details object goes too,
        // so its type must be one that putExtra accepts, Serializable or Parcelable.
        intent.putExtra("price", detailsBeanData.getPaidMoney());
        intent.putExtra("detailsBeanData", detailsBeanData);
        startActivity(intent);
    }

    private static boolean shipped(String status) {
        // Shipped, received and complete orders count as shipped; every other status, including
        // unknown ones, does not.
        return "SHIPPED".equals(status) || "ROG".equals(status) || "COMPLETE".equals(status);
    }

    private static boolean positive(String money) {
        try {
            // Null, non-numeric text, zero and negative values all give false. For example,
            // "12.50" gives true and "0.00" gives false.
            return money != null && Double.parseDouble(money) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        // Only the detail reply is handled here. A failing code or missing data shows the message
        // and leaves the screen and detailsBeanData as they were.
        if (url == "trade/app/trade/order/orderDetail") {
            OrderDetailsBean bean = (OrderDetailsBean) data;
            if (bean.getCode() != 200 || bean.getData() == null) {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
            detailsBeanData = bean.getData();
            String status = detailsBeanData.getOrderStatus();
            tvStatus.setText(detailsBeanData.getOrderStatusText());
            String afterSale = detailsBeanData.getAfterSale();
            // The after-sale line is hidden when the field is empty, although its text is still
            // set.
            tvAfterSale.setVisibility(StringUtil.isEmpty(afterSale) ? View.GONE : View.VISIBLE);
            tvAfterSale.setText("售后：" + afterSale);
            tvShipName.setText(detailsBeanData.getShipName());
            tvShipTel.setText(detailsBeanData.getShipTel());
            // The address parts are joined with no separators, and a null part prints as "null".
            tvShipAddress.setText(detailsBeanData.getShipProvince() + detailsBeanData.getShipCity()
                    + detailsBeanData.getShipCounty() + detailsBeanData.getShipTown() + detailsBeanData.getShipAddr());
            tvSellerName.setText(detailsBeanData.getSellerName());
            tvGoodsPrice.setText("￥" + detailsBeanData.getGoodsPrice());
            tvFreightPrice.setText("￥" + detailsBeanData.getShippingPrice());
            tvOrderPrice.setText("￥" + detailsBeanData.getOrderPrice());
            tvPaidMoney.setText("￥" + detailsBeanData.getPaidMoney());
            tvOrderSn.setText("订单编号：" + detailsBeanData.getOrderSn());
            tvCreateTime.setText("下单时间：" + detailsBeanData.getCreateTime());

            // Refund shows when something was paid and the order is not cancelled; return also
            // needs a shipped status. For example, paid "30.00" with status ROG shows refund,
            // return and logistics. Paid "0" with status SHIPPED shows only logistics.
            boolean paid = positive(detailsBeanData.getPaidMoney()) && !"CANCELLED".equals(status);
            tvRefund.setVisibility(paid ? View.VISIBLE : View.GONE);
            tvReturn.setVisibility(paid && shipped(status) ? View.VISIBLE : View.GONE);
            tvLogistics.setVisibility(shipped(status) ? View.VISIBLE : View.GONE);

            // The adapter is told whether a balance is still owed, meaning needPayMoney is a
            // positive number, before it receives the details and the goods list.
            adapter.setNeedPayLeft(positive(detailsBeanData.getNeedPayMoney()));
            adapter.setDetailsBeanData(detailsBeanData);
            adapter.setList(detailsBeanData.getOrderSkuList());
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
