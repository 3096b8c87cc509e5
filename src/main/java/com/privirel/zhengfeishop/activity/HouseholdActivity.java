/*
 * Lists the goods of one fixed category path in a two-column staggered grid with pull-to-refresh
 * and load-more paging. onCreate binds the views and wires the refresh listeners, then init
 * attaches the adapter, creates the presenter and fetches page 1. Each request sends the current
 * pageNum. A reply either replaces or appends the rows, or shows an empty-state text when page 1
 * comes back empty. The title comes from the "title" extra when that extra is non-empty.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

//家政
public class HouseholdActivity extends BaseActivity implements BaseContract.IBaseView {

    private TextView tvTitleName;
    private LinearLayout returnFresh;
    private RecyclerView rvFresh;
    private FreshAdapter freshAdapter;
    private TextView piteraText;
    private int pageNum = 1;
    private int pageSize = 10;
    private BasePresenter mPresneter;
    private SmartRefreshLayout categoryRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_this_locality_makeup);
        returnFresh = findViewById(R.id.return_fresh);
        rvFresh = findViewById(R.id.rv_fresh);
        piteraText = findViewById(R.id.pitera_text);
        tvTitleName = findViewById(R.id.tv_title_name);
        freshAdapter = new FreshAdapter(this);
        // Assigns categoryRefresh, which the reply callbacks use, so it must run before init calls
        // getData.
        initRefreshLayout();
        init();
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            tvTitleName.setText(title);
        }
    }

    private void init() {
        rvFresh.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvFresh.setAdapter(freshAdapter);
        returnFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter has to exist before getData, which uses it.
        mPresneter = new BasePresenter(this);
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // The category path is fixed, and onSuccess compares the domain against this same literal.
        mPresneter.showGet("/goods/app/tourist/egoods/fetch-by-category/0|878|", params, LocalFresh.class, this);
    }

    private void initRefreshLayout() {
        categoryRefresh = findViewById(R.id.category_refresh);
        categoryRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 1 so that onSuccess replaces the grid contents instead of
                // appending to them.
                pageNum = 1;
                getData();
            }
        });
        categoryRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getData();
            }
        });
    }


    @Override
    public void onFailUre(String domain, String message) {
        // A failed later page is requested again on the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
        categoryRefresh.finishLoadMore();
        categoryRefresh.finishRefresh();
    }

    @Override
    public void onSuccess(String domain, Object responds) {
        if (domain == "/goods/app/tourist/egoods/fetch-by-category/0|878|") {
            LocalFresh res = (LocalFresh) responds;
            if (res.getCode() == 200) {
                // An empty page 1 shows piteraText in place of the grid. An empty later page goes
                // to the else branch and appends nothing.
                if (res.getRows().size() == 0 && pageNum == 1) {
                    piteraText.setVisibility(View.VISIBLE);
                    rvFresh.setVisibility(View.GONE);
                } else {
                    piteraText.setVisibility(View.GONE);
                    rvFresh.setVisibility(View.VISIBLE);
                    // The second argument is true for pages after 1, so those rows are appended,
                    // and false for page 1, so the list is replaced.
                    freshAdapter.setList(res.getRows(), pageNum != 1);
                }
            }
            // Ends both indicators, whichever one started the request.
            categoryRefresh.finishLoadMore();
            categoryRefresh.finishRefresh();
        }
    }

}
