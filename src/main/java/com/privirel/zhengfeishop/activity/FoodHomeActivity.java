/*
 * Shows a staggered two-column list of goods from one fixed category path, fetched 10 at a time
 * with GET through a BasePresenter. getData sends the current pageNum and pageSize.
 * Pull-to-refresh resets pageNum to 1, load-more raises it, and a failure lowers it again.
 * onSuccess either shows the empty-text view, when page 1 has no rows, or passes the rows to
 * FreshAdapter with a flag that is false for page 1 and true after. An optional "title" intent
 * extra replaces the header text.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.FreshAdapter;
import com.privirel.zhengfeishop.bean.LocalFresh;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class FoodHomeActivity extends BaseActivity implements BaseContract.IBaseView {
    private LinearLayout returnFresh;
    private RecyclerView rvFresh;
    private FreshAdapter freshAdapter;
    /**
     * Created in init after the refresh listeners are attached; those listeners only fire on a
     * user gesture after onCreate returns, by which time this exists.
     */
    private BasePresenter mPresneter;
    private int pageNum = 1;
    private SmartRefreshLayout categoryRefresh;
    private TextView piteraText;
    private TextView tvTitleName;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_this_locality_makeup);
        returnFresh = (LinearLayout) findViewById(R.id.return_fresh);
        rvFresh = (RecyclerView) findViewById(R.id.rv_fresh);
        piteraText = (TextView) findViewById(R.id.pitera_text);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        freshAdapter = new FreshAdapter(this);
        // Also looks up categoryRefresh, which both callbacks need to stop the indicators.
        initRefreshLayout();
        init();
        // The header keeps the layout's text unless the "title" extra is non-empty.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("title"))){
            tvTitleName.setText(getIntent().getStringExtra("title"));
        }
    }

    private void init() {
        rvFresh.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        rvFresh.setAdapter(freshAdapter);
        returnFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresneter = new BasePresenter(this);
        getData();
    }

    private void getData() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // pageNum and pageSize are read from the fields at call time, so the listeners change them
        // before calling here.
        mPresneter.showGet("/goods/app/tourist/egoods/fetch-by-category/0|38|",map, LocalFresh.class,this);
    }
    private void initRefreshLayout() {
        categoryRefresh = (SmartRefreshLayout) findViewById(R.id.category_refresh);
        categoryRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getData();
            }
        });
        categoryRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getData();
            }
        });
    }

    @Override
    public void onFailUre(String url, String msg) {
        // Failures also stop both indicators, and a failed later page is requested again next time.
        if (pageNum > 1) {
            pageNum--;
        }
        categoryRefresh.finishLoadMore();
        categoryRefresh.finishRefresh();
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url=="/goods/app/tourist/egoods/fetch-by-category/0|38|"){
            LocalFresh localFresh = (LocalFresh) data;
            if (localFresh.getCode()==200){
                // The placeholder appears only for an empty first page. An empty later page takes
                // the else branch, keeps the list visible and passes the empty rows with flag
                // true.
                if (localFresh.getRows().size()==0&&pageNum==1){
                    piteraText.setVisibility(View.VISIBLE);
                    rvFresh.setVisibility(View.GONE);
                }else {
                    piteraText.setVisibility(View.GONE);
                    rvFresh.setVisibility(View.VISIBLE);
                    // The flag is false on page 1 and true for every later page.
                    freshAdapter.setList(localFresh.getRows(),pageNum==1?false:true);
                }
            }
            // The indicators are stopped for any code, but only when the response is for this
            // path.
            categoryRefresh.finishLoadMore();
            categoryRefresh.finishRefresh();
        }

    }
}
