/*
 * Shows a confirmation screen with a two-column grid of recommended goods, filled by one paged
 * search request sent through the presenter as the screen is built. The activity is also the view
 * callback, so the presenter's result arrives in onSuccess, which hands the list to the adapter;
 * back closes the screen, while the other button opens the main activity and then closes this one.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IssurSuccessActivity extends BaseActivity implements View.OnClickListener ,BaseContract.IBaseView{
    private ImageView mBack;
    private TextView mBackToMain;
    private RecyclerView mRecommendRv;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private BasePresenter mBasePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issur_success);
        initView();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mBackToMain = findViewById(R.id.back_to_main);
        mBackToMain.setOnClickListener(this);
        mRecommendRv = findViewById(R.id.recommend_rv);
        // A span count of 2 puts two items per row, so the 10 requested items fill up to five
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecommendRv.setLayoutManager(layoutManager);
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mBasePresenter = new BasePresenter(this);
        mRecommendRv.setAdapter(mGoodsAdapter);
        // Stops the grid from taking part in nested scroll dispatch with an enclosing scrolling
        // parent.
        mRecommendRv.setNestedScrollingEnabled(false);
        // Posts the plain string "refresh" on the default bus before the request goes out, so any
        // subscriber for String events is told to reload.
        EventBus.getDefault().post("refresh");
        HashMap<String, Object> params = new HashMap<>();
        // Asks for the first page of 10 items; passing this as the view routes the parsed
        // GoodsListBean back to onSuccess with the same path as its tag.
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        mBasePresenter.showPost("system/app/tourist/goods/search", params, GoodsListBean.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_main:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        // Only the search path tag is handled, and a null result leaves the adapter's current list
        // as it was.
        if (tag == "system/app/tourist/goods/search") {
            GoodsListBean goodsListBean = (GoodsListBean) obj;
            if (goodsListBean != null) {
                mGoodsAdapter.setList(goodsListBean.getData());
            }
        }
    }

    @Override
    public void onFailUre(String tag, String error) {

    }
}
