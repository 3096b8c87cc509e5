/*
 * Loads one withdrawal record and shows its amount, bank, times and a step-by-step progress list
 * that depends on the record's status. onCreate reads the record id from the launching intent,
 * then initView binds the views, and init sends the request through a BasePresenter. The presenter
 * calls back onSuccess, which fills the text fields. It then builds the list of TraceBean steps
 * for the status, toggles which views are visible and attaches a fresh ShowDetailsAdapter to the
 * RecyclerView.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ShowDetailsAdapter;
import com.privirel.zhengfeishop.bean.PartDetailBean;
import com.privirel.zhengfeishop.bean.TraceBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现完成详情
 */
public class ShowDetailsActivity extends BaseActivity implements BaseContract.IBaseView {

    private RecyclerView rvShowdetails;
    private LinearLayout returnShowdetails;
    private View viewShowdetails;
    private TextView rejectShowdetails;
    private TextView rejectCauseShowdetails;
    private LinearLayout accomplishLayout;
    private TextView moneyDetails;
    private TextView bankDetail;
    private TextView applyTimeDetails;
    private TextView withdrawTimeDetails;
    /**
     * Rebuilt on every successful response. In every branch the last step gets flag 0 and all
     * earlier steps get 1.
     */
    private List<TraceBean> mTraceList;
    private ShowDetailsAdapter showDetailsAdapter;
    private BasePresenter mPresenter;
    /**
     * Read from the intent extra "id" and sent as the "id" request parameter. It is 0 when the
     * extra is absent.
     */
    private int id;
    private TextView withdrawTextDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details);
        id = getIntent().getIntExtra("id", 0);
        // initView must run first because init registers a click listener on returnShowdetails,
        // which initView assigns.
        initView();
        init();
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    private void initView() {
        rvShowdetails = (RecyclerView) findViewById(R.id.rv_showdetails);
        returnShowdetails = (LinearLayout) findViewById(R.id.return_showdetails);
        viewShowdetails = findViewById(R.id.view_showdetails);
        rejectShowdetails = (TextView) findViewById(R.id.reject_showdetails);
        rejectCauseShowdetails = (TextView) findViewById(R.id.reject_cause_showdetails);
        accomplishLayout = (LinearLayout) findViewById(R.id.accomplish_layout);
        moneyDetails = (TextView) findViewById(R.id.money_details);
        bankDetail = (TextView) findViewById(R.id.bank_detail);
        applyTimeDetails = (TextView) findViewById(R.id.apply_time_details);
        withdrawTextDetails = (TextView) findViewById(R.id.withdraw_text_details);
        withdrawTimeDetails = (TextView) findViewById(R.id.withdraw_time_details);
    }

    private void init() {
        // The activity acts as the presenter's view, so responses arrive in onSuccess and
        // onFailUre.
        mPresenter = new BasePresenter(this);
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",id);
        // The path string doubles as the mark passed back to onSuccess, and the response is parsed
        // into PartDetailBean.
        mPresenter.showGet("fenxiao/App/distribution/getrecord1",map,PartDetailBean.class,this);
        returnShowdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row just closes this screen.
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String mark, Object obj) {
        // Only responses tagged with the request path from init are handled; any other mark is
        // ignored.
        if (mark == "fenxiao/App/distribution/getrecord1"){
            PartDetailBean detailBean = (PartDetailBean) obj;
            // Any code other than 200 leaves every view as laid out, with no adapter attached.
            if (detailBean.getCode() == 200){
                // Only the first row is shown; an empty rows list would throw here.
                PartDetailBean.RowsBean rowsBean = detailBean.getRows().get(0);
                mTraceList = new ArrayList<>();
                moneyDetails.setText(rowsBean.getApply_money());
                // Joins bank name and number, e.g. name "ABC" and number "6222" give "ABC(6222)".
                bankDetail.setText(rowsBean.getBankParamsVO().getBank_name() + "(" + rowsBean.getBankParamsVO().getOpening_num() + ")");
                applyTimeDetails.setText(rowsBean.getApply_time());
                withdrawTimeDetails.setText(rowsBean.getTransfer_time());
                rejectCauseShowdetails.setText(rowsBean.getInspect_time());
                // APPLY yields two steps: submitted, then reviewing as the current one. The
                // completion and rejection views are hidden.
                if(rowsBean.getStatus().equals("APPLY")){
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"提现申请已提交，等待处理"));
                    mTraceList.add(new TraceBean(0,rowsBean.getApply_time(),"审核中"));
                    accomplishLayout.setVisibility(View.GONE);
                    viewShowdetails.setVisibility(View.GONE);
                    rejectShowdetails.setVisibility(View.GONE);
                    rejectCauseShowdetails.setVisibility(View.GONE);
                }else if (rowsBean.getStatus().equals("VIA_AUDITING")){
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"提现申请已提交，等待处理"));
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"审核中"));
                    mTraceList.add(new TraceBean(0,rowsBean.getInspect_time(),"打款中"));
                    accomplishLayout.setVisibility(View.GONE);
                    viewShowdetails.setVisibility(View.GONE);
                    rejectShowdetails.setVisibility(View.GONE);
                    rejectCauseShowdetails.setVisibility(View.GONE);
                }else if (rowsBean.getStatus().equals("FAIL_AUDITING")){
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"提现申请已提交，等待处理"));
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"审核中"));
                    mTraceList.add(new TraceBean(0,rowsBean.getInspect_time(),"已驳回"));
                    withdrawTextDetails.setText("驳回时间");
                    accomplishLayout.setVisibility(View.VISIBLE);
                    viewShowdetails.setVisibility(View.VISIBLE);
                    rejectShowdetails.setVisibility(View.VISIBLE);
                    rejectCauseShowdetails.setVisibility(View.VISIBLE);
                }else{
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"提现申请已提交，等待处理"));
                    mTraceList.add(new TraceBean(1,rowsBean.getApply_time(),"审核中"));
                    mTraceList.add(new TraceBean(1,rowsBean.getInspect_time(),"打款中"));
                    mTraceList.add(new TraceBean(0,rowsBean.getTransfer_time(),"完成"));
                    accomplishLayout.setVisibility(View.VISIBLE);
                    viewShowdetails.setVisibility(View.GONE);
                    rejectShowdetails.setVisibility(View.GONE);
                    rejectCauseShowdetails.setVisibility(View.GONE);
                    withdrawTextDetails.setText("完成时间");
                }
                // The adapter is created only after mTraceList is complete, and a new one replaces
                // any earlier adapter on each response.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShowDetailsActivity.this);
                showDetailsAdapter = new ShowDetailsAdapter(ShowDetailsActivity.this, mTraceList);
                rvShowdetails.setLayoutManager(linearLayoutManager);
                rvShowdetails.setAdapter(showDetailsAdapter);
            }
        }
    }

    @Override
    public void onFailUre(String mark, String result) {

    }
}
