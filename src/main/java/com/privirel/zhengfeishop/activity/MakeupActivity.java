/*
 * Shows a paged two-column grid of goods for one of two fixed categories. The "type" intent extra
 * picks the category, and the optional "title" extra sets the header. Pull-to-refresh resets
 * pageNum to 1 and load-more raises it; both call getData, and the presenter answers through
 * onSuccess or onFailUre. Those callbacks merge rows into goodsList and end both refresh
 * animations. pageNum is the shared state that decides whether a reply replaces or appends the
 * list, and whether the empty text shows.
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
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.CategoryGoodsInfo;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.view.GoodsDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 彩妆出入口
 *
 */
public class MakeupActivity extends BaseActivity implements BaseContract.IBaseView {
    private TextView piteraText;
    private RecyclerView rvFresh;
    private LinearLayout returnFresh;
    private BasePresenter mPresneter;
    private GoodsListInfoAdapter freshAdapter;
    private TextView tvTitleName;
    private SmartRefreshLayout categoryRefresh;
    /**
     * pageNum is 1-based and moves ahead before each load-more request, and onFailUre steps it
     * back so a failed page is asked for again. pageSize stays 10.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Backing list handed to the adapter after each non-empty page; it is cleared only when a
     * page-1 reply arrives.
     */
    private ArrayList<CategoryGoodsInfo.RowsBean> goodsList = new ArrayList<>();
    /**
     * Read once from the intent. It is -1 when the extra is absent, which matches neither MAKEUP
     * nor HOUSEHOLD.
     */
    private int currentType;
    public static final int MAKEUP = 1;
    public static final int HOUSEHOLD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_this_locality_makeup);

        currentType = getIntent().getIntExtra("type", -1);

        returnFresh = findViewById(R.id.return_fresh);
        rvFresh = findViewById(R.id.rv_fresh);
        piteraText = findViewById(R.id.pitera_text);
        tvTitleName = findViewById(R.id.tv_title_name);

        // Created before init, because init attaches it to the RecyclerView.
        freshAdapter = new GoodsListInfoAdapter();
        // Runs before init so that categoryRefresh is set before the first request's reply calls
        // finishRefresh on it.
        initRefreshLayout();
        init();

        // Applied after loading starts; with no title extra, the layout's own text stays.
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            tvTitleName.setText(title);
        }
    }

    private void init() {
        rvFresh.addItemDecoration(new GoodsDecoration(MakeupActivity.this, 10, 10));
        // The staggered grid lets items of differing heights pack down two columns without row
        // alignment.
        rvFresh.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvFresh.setAdapter(freshAdapter);
        //返回
        returnFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //用于请求本地相关接口
        mPresneter = new BasePresenter(this);
        getData();
    }

    private void getData() {
        HashMap<String, Object> requestValues = new HashMap<>();
        // For example, the second load-more after a refresh sends pageNum 3 and pageSize 10.
        requestValues.put("pageNum", pageNum);
        requestValues.put("pageSize", pageSize);
        String url = "";
        // The category path is chosen by currentType; the endpoint part stays fixed.
        if (currentType == MAKEUP) {
            //化妆大赏
            url = "/goods/app/tourist/egoods/fetch-by-category/0|38|";
        } else if (currentType == HOUSEHOLD) {
            //居家生活
            url = "/goods/app/tourist/egoods/fetch-by-category/0|878|";
        }
        // The reply returns to this activity as the view, and onSuccess casts it to
        // CategoryGoodsInfo.
        mPresneter.showGet(url, requestValues, CategoryGoodsInfo.class, MakeupActivity.this);
    }

    private void initRefreshLayout() {
        categoryRefresh = findViewById(R.id.category_refresh);
        categoryRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting pageNum to 1 makes onSuccess clear goodsList before adding, so a refresh
                // replaces the list instead of appending.
                pageNum = 1;
                getData();//下拉刷新逻辑
            }
        });
        categoryRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so getData asks for the next page; onFailUre
                // undoes this on failure.
                pageNum++;
                getData();//上拉加载逻辑
            }
        });
    }

    @Override
    public void onFailUre(String url, String message) {
        categoryRefresh.finishLoadMore();
        categoryRefresh.finishRefresh();
        // Undoes the load-more step. For example, loading from page 2 moves pageNum to 3, and a
        // failure returns it to 2, so the next load-more asks for page 3 again. It never drops
        // below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onSuccess(String url, Object object) {
        CategoryGoodsInfo categoryGoodsInfo = (CategoryGoodsInfo) object;
        // A null reply or a non-200 code leaves the list untouched and shows the empty text only
        // on page 1.
        if (categoryGoodsInfo != null && categoryGoodsInfo.getCode() == 200) {
            if (categoryGoodsInfo.getRows() != null && categoryGoodsInfo.getRows().size() > 0) {
                // Page 1 replaces the list and later pages append. For example, 10 rows on page 1
                // and 10 on page 2 leave 20 shown.
                if (pageNum <= 1) {
                    goodsList.clear();
                }
                goodsList.addAll(categoryGoodsInfo.getRows());
                freshAdapter.setList(goodsList);
                piteraText.setVisibility(View.GONE);
            } else {
                //没有更多数据
                if (pageNum <= 1) {
                    goodsList.clear();
                    freshAdapter.setList(goodsList);
                }
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
        // Runs after every reply path, so whichever animation is active ends, whatever the
        // outcome.
        categoryRefresh.finishLoadMore();
        categoryRefresh.finishRefresh();
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // Only page 1 shows the empty text, so an empty later page does not hide goods already
        // loaded.
        if (pageNum == 1) {
            piteraText.setVisibility(View.VISIBLE);
        }
    }
}
