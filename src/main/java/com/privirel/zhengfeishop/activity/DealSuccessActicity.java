/*
 * Shows the screen that follows a completed deal: a back arrow that closes it, two text buttons
 * that only pop a short toast, and a two-column grid of recommended goods. initView is called once
 * from onCreate and binds every view. The grid gets its adapter here, but no items are passed to
 * it in this class.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.view.GoodsDecoration;

/*
* description 交易成功的界面
* */
public class DealSuccessActicity extends AppCompatActivity implements View.OnClickListener {

    // 猜你喜欢
    private RecyclerView mRecommendRv;
    /**
     * Adapter for GoodsListBean.DataBean items. It is created and bound to the recommend grid in
     * initView.
     */
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private ImageView mBack;
    private TextView mBackToMain, mLookAtOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_success_acticity);

        initView();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mBackToMain = findViewById(R.id.back_to_main);
        mBackToMain.setOnClickListener(this);
        mLookAtOrder = findViewById(R.id.look_at_order);
        mLookAtOrder.setOnClickListener(this);
        // 推荐商品
        mRecommendRv = findViewById(R.id.recommend_rv);
        // Attaches GoodsDecoration with the values 10 and 10 to lay out the spacing of the grid
        // items.
        mRecommendRv.addItemDecoration(new GoodsDecoration(this,
                10, 10));
        // Two columns, so items fill left to right and then wrap; for example, 5 items take three
        // rows.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecommendRv.setLayoutManager(manager);
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mRecommendRv.setAdapter(mGoodsAdapter);
        // Turns off nested scrolling so that scroll gestures on the grid are not dispatched as
        // nested scroll to a scrolling parent.
        mRecommendRv.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow closes the screen. The other two ids just toast, and any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.back_to_main:
                Toast.makeText(DealSuccessActicity.this, "返回首页", Toast.LENGTH_SHORT).show();
                break;
            case R.id.look_at_order:
                Toast.makeText(DealSuccessActicity.this, "立即评价", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
