/*
 * Shown after a payment, with a back button, two navigation actions and a two-column grid of
 * recommended goods. initView wires the views and at once posts a first-page goods search through
 * a BasePresenter that calls back into this activity. onSuccess matches the request path, casts
 * the reply to GoodsListBean and hands its data to the grid adapter. Both navigation actions start
 * their target activity and then finish this one.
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

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener ,BaseContract.IBaseView{

    private ImageView mBack;
    private TextView mBackToMain;
    private TextView mLookAtOrder;
    private RecyclerView mRecommendRv;

    private BasePresenter presenter;
    /**
     * Holds GoodsListBean.DataBean items and receives the list from bean.getData() in onSuccess.
     */
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initView();
    }

    private void initView(){
        mBack = findViewById(R.id.back);
        mBackToMain = findViewById(R.id.back_to_main);
        mLookAtOrder = findViewById(R.id.look_at_order);
        mRecommendRv = findViewById(R.id.recommend_rv);

        mBack.setOnClickListener(this);
        mLookAtOrder.setOnClickListener(this);
        mBackToMain.setOnClickListener(this);

        // Two columns, so ten results fill five rows.
        mRecommendRv.setLayoutManager(new GridLayoutManager(this,2));
        presenter = new BasePresenter(this);
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        // Attached before any data arrives, so the grid stays empty until onSuccess supplies a
        // list.
        mRecommendRv.setAdapter(mGoodsAdapter);
        // Keeps the grid from taking part in nested scrolling with its parent.
        mRecommendRv.setNestedScrollingEnabled(false);


        HashMap<String,Object> params = new HashMap<>();
        // Requests page 1 with 10 items per page, only once per creation of this screen.
        params.put("pageNo",1);
        params.put("pageSize",10);

        presenter.showPost("system/app/tourist/goods/search",params, GoodsListBean.class,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.back_to_main:
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so back does not return here.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.look_at_order:
                startActivity(new Intent(this, OrderFormActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object response) {
        if(url.equals("system/app/tourist/goods/search")){
            GoodsListBean bean = (GoodsListBean)response;
            // A null reply leaves the grid as it was.
            if(null != bean){
                mGoodsAdapter.setList(bean.getData());
            }
        }
    }

    @Override
    public void onFailUre(String url, String error) {

    }
}
