/*
 * Shows shipment tracking for one order. On creation it binds the views, reads the order number,
 * exchange flag and image from the launching intent, then asks the presenter for tracking data.
 * Exchange orders use the refund endpoint with the number as a "num" parameter; other orders put
 * the number in the URL path. Results reach onSuccess, which only acts when the request URL
 * matches one built in init; it then fills the trace list, courier name and tracking code, and
 * sets a signed or unsigned label from the first trace's text.
 */
package com.privirel.zhengfeishop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.TraceAdapter;
import com.privirel.zhengfeishop.bean.LogisticsMessageBean;
import com.privirel.zhengfeishop.bean.TraceBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流信息
 */
public class LogisticsActivity extends BaseActivity implements BaseContract.IBaseView {
    private RecyclerView logisticsMessageRv;
    private LinearLayout returnCoupons;
    private TextView copyText;
    private BasePresenter mPresenter;
    private TraceAdapter mAdapter;
    private List<TraceBean> mTraceList;
    private LogisticsMessageBean messageBean;
    private TextView logisticsCompany;
    private TextView emsText;
    private TextView stateText;
    private String logisticsOrdersn;
    private ImageView imgLogistics;
    /**
     * Stays false when the intent carries no exchange flag, which selects the path-based endpoint.
     */
    private boolean isExchangeGoods = false;
    private String image;
    private LinearLayout allLayout;
    private TextView textLogistic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initRecyclerView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initRecyclerView();

    }

    private void initRecyclerView() {
        logisticsMessageRv = findViewById(R.id.logistics_message_rv);
        returnCoupons = findViewById(R.id.return_coupons);
        copyText = findViewById(R.id.copy_text);
        logisticsCompany = findViewById(R.id.logistics_company);
        emsText = findViewById(R.id.ems_text);
        stateText = findViewById(R.id.state_text);
        imgLogistics = findViewById(R.id.img_logistics);
        allLayout = findViewById(R.id.all_layout);
        textLogistic = findViewById(R.id.text_logistic);
        logisticsOrdersn = getIntent().getStringExtra("logisticsOrdersn");
        isExchangeGoods = getIntent().getBooleanExtra("isExchangeGoods",false);
        image = getIntent().getStringExtra("image");
        // Created before init, which issues the request through it.
        mPresenter = new BasePresenter(this);
        init();
    }

    private void init() {
        logisticsMessageRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TraceAdapter(LogisticsActivity.this);
        logisticsMessageRv.setAdapter(mAdapter);
        // Left empty in the non-exchange branch because the order number travels in the path
        // instead.
        HashMap params = new HashMap<>();
        if (isExchangeGoods){
            params.put("num",logisticsOrdersn);
            mPresenter.showGet("trade/pc/refund/refunds/selectExpress", params, LogisticsMessageBean.class, this);
        }else {
            mPresenter.showGet("system/app/selectExpress/" +logisticsOrdersn, params, LogisticsMessageBean.class, this);
        }


        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever the tracking-code view currently shows, so before data arrives
                // it copies the layout's initial text.
                ClipData myClip = ClipData.newPlainText("Label", emsText.getText().toString());//文本内容
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(LogisticsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        returnCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String requestUrl, Object data) {
        // These strings must stay identical to those built in init, or results are silently
        // dropped; either endpoint is accepted whatever the exchange flag is.
        if (requestUrl.equals("system/app/selectExpress/" + logisticsOrdersn) || requestUrl.equals("trade/pc/refund/refunds/selectExpress")) {
            messageBean = (LogisticsMessageBean) data;
            if (messageBean.getCode() == 200) {
                // With no trace nodes the whole content area is hidden and only the empty-state
                // text shows.
                if (messageBean.getData().getTraces().size()==0){//没有节点物流信息，显示空界面
                    allLayout.setVisibility(View.GONE);
                    textLogistic.setVisibility(View.VISIBLE);
                }else {
                    allLayout.setVisibility(View.VISIBLE);
                    textLogistic.setVisibility(View.GONE);
                    mTraceList = new ArrayList<>();
                    List<LogisticsMessageBean.DataBean.TracesBean> list = messageBean.getData().getTraces();
                    for (int i = 0; i < list.size(); i++) {//遍历信息，使用数据传到adapter
                        // Each trace keeps the server's order and is wrapped with type 1 plus its
                        // time and station text.
                        mTraceList.add(new TraceBean(1, list.get(i).getAcceptTime(), list.get(i).getAcceptStation()));
                    }
                    // The list is known non-empty here, so the first entry is taken as the latest
                    // status.
                    String content = list.get(0).getAcceptStation();
                    boolean receipt = content.contains("已签收");//判断请求下来的消息是否已签收
                    // For this same-city courier a "送达" entry counts as signed; for example "已送达"
                    // from it yields 已签收, while the same text from another courier yields 未签收.
                    if (messageBean.getData().getExpressName().equals("振飞同城配送") && content.contains("送达")) {//判断快递是否是同城配送
                        stateText.setText("已签收");
                    } else if (receipt) {
                        stateText.setText("已签收");
                    } else {
                        stateText.setText("未签收");
                    }
                    emsText.setText(messageBean.getData().getExpressCode());
                    logisticsCompany.setText(messageBean.getData().getExpressName());
                    // A fresh list is built on every successful response, so the adapter never
                    // sees appended duplicates.
                    mAdapter.setmList(mTraceList);
                }
            } else {
                // Any non-200 code only shows the server's message; the views keep their previous
                // content.
                Toast.makeText(this, "" + messageBean.getMsg(), Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Failures are ignored, so the screen keeps its layout defaults.
     */
    @Override
    public void onFailUre(String requestUrl, String error) {

    }
}
