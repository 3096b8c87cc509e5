/*
 * Shows a two-column grid of earnings products, loaded a page at a time, with a sort bar for hot,
 * sales and price. Every request goes through showApi, which posts the sort code, page number and
 * page size to a BasePresenter. The presenter answers through onSuccess or onFailUre, which append
 * rows to the shared list, hand that list to the adapter and stop the refresh and load-more
 * indicators. The fields page and pd are shared by all handlers: pull-to-refresh and each sort tap
 * reset page to 1, and load-more increments it. The fields sales and price record the direction
 * most recently chosen, so each tap on that tab flips it.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.EarningShopAdapter;
import com.privirel.zhengfeishop.bean.IncomeShopBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the IBaseView callback for its own presenter, so every response for this screen comes
 * back to onSuccess or onFailUre below.
 */
public class EarningsShopActivity extends BaseActivity implements BaseContract.IBaseView {

    private LinearLayout returnEarningshop;
    private RecyclerView recyclerShop;
    private TextView hotEarningshop;
    private TextView salesVolumeEarningshop;
    private TextView priceEarningshop;
    private RelativeLayout salesLayout;
    private RelativeLayout priceLayout;
    private ImageView salesHighAsh;
    private ImageView salesHighYellow;
    private ImageView salesLowYellow;
    private ImageView salesLowAsh;
    private ImageView priceHighAsh;
    private ImageView priceHighYellow;
    private ImageView priceLowYellow;
    private ImageView priceLowAsh;
    /**
     * Built in onCreate with this activity as the view, which routes every result to this class's
     * callbacks.
     */
    private BasePresenter mPresenter;
    private SmartRefreshLayout smartShop;
    private EarningShopAdapter shopAdapter;
    /**
     * Starts at 3, so the first tap on the sales tab takes the sales == 3 branch and sends 4, with
     * the toast for low to high; after that each tap swaps 3 and 4.
     */
    private int sales=3;  //  销量  3是高到低 4是低到高
    /**
     * Starts at 2, so the first tap on the price tab sends 1; after that each tap swaps 1 and 2.
     */
    private int price=2;   //  价格  1是低到高  2是高到低
    /**
     * Page numbers start at 1; count is the fixed page size of 10 sent with every request.
     */
    private int page=1;
    private int count=10;
    /**
     * Starts at 0, so the first load and the hot tab request the unsorted listing.
     */
    private int pd=0;  //所有的  1价格低到高 2价格高到低 3销量高到低 4销量低到高
    /**
     * Collects rows across pages; each successful response is appended here and the whole list is
     * passed to the adapter again. It is cleared on refresh and by every show* method before a new
     * sort is loaded.
     */
    private List<IncomeShopBean.RowsBean> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.activity_earnings_shop);

        returnEarningshop = (LinearLayout) findViewById(R.id.return_earningshop);
        recyclerShop = (RecyclerView) findViewById(R.id.recycler_shop);
        hotEarningshop = (TextView) findViewById(R.id.hot_earningshop);
        salesVolumeEarningshop = (TextView) findViewById(R.id.sales_volume_earningshop);
        priceEarningshop = (TextView) findViewById(R.id.price_earningshop);
        salesLayout = (RelativeLayout) findViewById(R.id.sales_layout);
        priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
        salesHighAsh = (ImageView)findViewById(R.id.sales_high_ash);
        salesHighYellow = (ImageView)findViewById(R.id.sales_high_yellow);
        salesLowYellow = (ImageView)findViewById(R.id.sales_low_yellow);
        salesLowAsh = (ImageView)findViewById(R.id.sales_low_ash);
        priceHighAsh = (ImageView)findViewById(R.id.price_high_ash);
        priceHighYellow = (ImageView)findViewById(R.id.price_high_yellow);
        priceLowYellow = (ImageView)findViewById(R.id.price_low_yellow);
        priceLowAsh = (ImageView)findViewById(R.id.price_low_ash);
        smartShop = (SmartRefreshLayout) findViewById(R.id.smart_shop);
        // Created before init because init sends the first request straight away.
        mPresenter=new BasePresenter(this);
        init();
    }

    private void init() {
        recyclerShop.setLayoutManager(new GridLayoutManager(this,2));
        shopAdapter = new EarningShopAdapter(this);
        recyclerShop.setAdapter(shopAdapter);
        smartShop.setRefreshHeader(new ClassicsHeader(this));
        smartShop.setRefreshFooter(new ClassicsFooter(this));
        // Requests the first page with pd 0 before any listener is attached; later requests from
        // the listeners read the same page, count and pd fields.
        showApi(page,count,pd);
        smartShop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first stops the new page 1 from being appended after the old rows; pd
                // is kept, so the current sort is reloaded.
                list.clear();
                page=1;
                showApi(page,count,pd);
            }
        });
        smartShop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if it fails, onFailUre lowers it again.
                // For example, at page 2 load-more asks for 3, and a failure sets page back to 2
                // so the next pull asks for 3 again.
                page++;
                showApi(page,count,pd);
            }
        });
        hotEarningshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hot tab leaves sales and price as they are, so a later tap on either tab
                // continues flipping from the last direction chosen. If sales was last set to 4,
                // the next sales tap sends 3.
                page=1;
                pd=0;
                showHot();
                showApi(page,count,pd);
            }
        });
        salesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                // From 3 it switches to 4; showSalesHigh clears the grid and sets the icons before
                // the new first page is requested.
                if (sales==3){
                    showSalesHigh();
                    sales=4;
                    pd=sales;
                    showApi(page,count,pd);
                    Toast.makeText(EarningsShopActivity.this, "销量低到高", Toast.LENGTH_SHORT).show();
                }else {
                     // This branch only acts when sales is 4; sales is only ever set to 3 or 4, so
                     // every tap flips it.
                     if (sales==4){
                        showSalesLow();
                        sales=3;
                        pd=sales;
                         showApi(page,count,pd);
                        Toast.makeText(EarningsShopActivity.this, "销量高到低", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                // Same toggle as the sales tab: 2 becomes 1, and the request is sent with pd 1.
                if (price==2){
                    showPriceHigh();
                    price=1;
                    pd=price;
                    showApi(page,count,pd);
                    Toast.makeText(EarningsShopActivity.this, "价格低到高", Toast.LENGTH_SHORT).show();
                }else {
                    // Acts only when price is 1; price only holds 1 or 2, so each tap flips it.
                    if (price==1){
                        showPriceLow();
                        price=2;
                        pd=price;
                        showApi(page,count,pd);
                        Toast.makeText(EarningsShopActivity.this, "价格高到低", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        returnEarningshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. The map keys sorting, pageNum and
     * pageSize carry them, and IncomeShopBean.class tells the presenter which type to hand back in
     * onSuccess.
     */
    private void showApi(int page, int count, int pd) {
        HashMap<String,Object> map=new HashMap<>();
        map.put("sorting",pd);
        map.put("pageNum",page);
        map.put("pageSize",count);
        mPresenter.showPost("fenxiao/App/distribution/earnings",map,IncomeShopBean.class,this);
    }

    /**
     * Each show* method empties the list and notifies the adapter, so the grid is blank until the
     * new sort's first page arrives. It then makes one tab label yellow and the others gray, and
     * picks which arrow icons show. For hot, all four arrows are the gray ones.
     */
    private void showHot() {
        list.clear();
        shopAdapter.notifyDataSetChanged();
        hotEarningshop.setTextColor(getResources().getColor(R.color.yellowColor));
        salesVolumeEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        priceEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesHighAsh.setVisibility(View.VISIBLE);
        salesHighYellow.setVisibility(View.GONE);
        salesLowYellow.setVisibility(View.GONE);
        salesLowAsh.setVisibility(View.VISIBLE);
        priceHighAsh.setVisibility(View.VISIBLE);
        priceHighYellow.setVisibility(View.GONE);
        priceLowYellow.setVisibility(View.GONE);
        priceLowAsh.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the sales label and shows the yellow upper sales arrow with the gray lower one;
     * the price arrows return to gray.
     */
    private void showSalesHigh() {
        list.clear();
        shopAdapter.notifyDataSetChanged();
        hotEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesVolumeEarningshop.setTextColor(getResources().getColor(R.color.yellowColor));
        priceEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesHighAsh.setVisibility(View.GONE);
        salesHighYellow.setVisibility(View.VISIBLE);
        salesLowYellow.setVisibility(View.GONE);
        salesLowAsh.setVisibility(View.VISIBLE);
        priceHighAsh.setVisibility(View.VISIBLE);
        priceHighYellow.setVisibility(View.GONE);
        priceLowYellow.setVisibility(View.GONE);
        priceLowAsh.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the sales label with the yellow lower sales arrow and the gray upper one; the
     * price arrows return to gray.
     */
    private void showSalesLow() {
        list.clear();
        shopAdapter.notifyDataSetChanged();
        hotEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesVolumeEarningshop.setTextColor(getResources().getColor(R.color.yellowColor));
        priceEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesHighAsh.setVisibility(View.VISIBLE);
        salesHighYellow.setVisibility(View.GONE);
        salesLowYellow.setVisibility(View.VISIBLE);
        salesLowAsh.setVisibility(View.GONE);
        priceHighAsh.setVisibility(View.VISIBLE);
        priceHighYellow.setVisibility(View.GONE);
        priceLowYellow.setVisibility(View.GONE);
        priceLowAsh.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the price label with the yellow upper price arrow; the sales arrows return to
     * gray.
     */
    private void showPriceHigh() {
        list.clear();
        shopAdapter.notifyDataSetChanged();
        hotEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesVolumeEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        priceEarningshop.setTextColor(getResources().getColor(R.color.yellowColor));
        salesHighAsh.setVisibility(View.VISIBLE);
        salesHighYellow.setVisibility(View.GONE);
        salesLowYellow.setVisibility(View.GONE);
        salesLowAsh.setVisibility(View.VISIBLE);
        priceHighAsh.setVisibility(View.GONE);
        priceHighYellow.setVisibility(View.VISIBLE);
        priceLowYellow.setVisibility(View.GONE);
        priceLowAsh.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the price label with the yellow lower price arrow; the sales arrows return to
     * gray.
     */
    private void showPriceLow() {
        list.clear();
        shopAdapter.notifyDataSetChanged();
        hotEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        salesVolumeEarningshop.setTextColor(getResources().getColor(R.color.textGray));
        priceEarningshop.setTextColor(getResources().getColor(R.color.yellowColor));
        salesHighAsh.setVisibility(View.VISIBLE);
        salesHighYellow.setVisibility(View.GONE);
        salesLowYellow.setVisibility(View.GONE);
        salesLowAsh.setVisibility(View.VISIBLE);
        priceHighAsh.setVisibility(View.VISIBLE);
        priceHighYellow.setVisibility(View.GONE);
        priceLowYellow.setVisibility(View.VISIBLE);
        priceLowAsh.setVisibility(View.GONE);
    }
    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void onSuccess(String url, Object data) {
        // Only the earnings request is handled here. On code 200 the new rows are appended to the
        // existing list, so load-more grows the grid.
        if (url=="fenxiao/App/distribution/earnings"){
            IncomeShopBean incomeShopBean= (IncomeShopBean) data;
            if (incomeShopBean.getCode()==200){
                list.addAll(incomeShopBean.getRows());
                shopAdapter.setList(list);
                smartShop.finishLoadMore();
                // Both indicators are finished in each branch, so the spinner stops whether the
                // server accepted the request or not.
                smartShop.finishRefresh();
            }else {
                // Shows the server's msg text; concatenating it with the empty string turns a null
                // msg into the text "null" instead of failing.
                Toast.makeText(this, ""+incomeShopBean.getMsg(), Toast.LENGTH_SHORT).show();
                smartShop.finishLoadMore();
                smartShop.finishRefresh();
            }

        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        // Undoes the load-more increment, but never goes below 1, because page 1 was never raised.
        if (page>1){
            page--;
        }
        smartShop.finishLoadMore();
        smartShop.finishRefresh();
    }
}
