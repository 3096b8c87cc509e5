/*
 * Runs a paged shop-name search, shown as a vertical list with load-more paging, and adds the
 * device position to the request when it is available. initData checks the fine-location
 * permission. Without it, page 1 is searched at once. With it, a one-shot AMap fix is started, and
 * onLocationChanged stores lat and lng and then searches page 1. searchShop builds the GET
 * parameters and resets the list on page 1, onSuccess appends each page, and the empty-result text
 * shows on an empty or failed first page.
 */
package com.privirel.zhengfeishop.activity.search.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ShopSearchAdapter;
import com.privirel.zhengfeishop.bean.ShopSearchResult;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopSearchFragment extends BaseFragment implements BaseContract.IBaseView, AMapLocationListener {

    private static final String SHOP_SEARCH_URL = "/member/app/esshop/selectByShopName";

    private BasePresenter basePresenter;
    public String mKeyword;
    public String sort;
    private RecyclerView rvShopSearch;
    /**
     * Coordinates as strings, set only by onLocationChanged. While either is empty, no position is
     * sent.
     */
    public String lng, lat;
    public AMapLocationClientOption mLocationOption = null;
    private ShopSearchAdapter shopSearchAdapter;
    private TextView attentionText;
    private SmartRefreshLayout refreshShopSearch;
    /**
     * Current page number, starting at 1. It is shared by load-more, searchShop and both
     * callbacks.
     */
    private int page = 1;
    private int count = 10;
    /**
     * All shops loaded so far for the current search. It is emptied on page 1.
     */
    private List<ShopSearchResult.ShopListBean> shopListBeanList = new ArrayList<>();
    private AMapLocationClient mLocationClient;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_shop_search;
    }

    @Override
    protected void initView(View view) {
        rvShopSearch = view.findViewById(R.id.rv_shop_search);
        rvShopSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        shopSearchAdapter = new ShopSearchAdapter(getContext());
        rvShopSearch.setAdapter(shopSearchAdapter);
        attentionText = view.findViewById(R.id.attention_text);
        refreshShopSearch = view.findViewById(R.id.refresh_shop_search);
        refreshShopSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised first and passed on. onFailUre lowers it again if that request
                // fails.
                page++;
                searchShop(page, mKeyword, sort);
            }
        });
    }

    @Override
    protected void initData() {
        basePresenter = new BasePresenter(this);
        mKeyword = getArguments().getString("keyword");
        // With the permission granted, the first search waits for the location callback instead of
        // running here.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有定位权限，直接搜索
            searchShop(1, mKeyword, sort);
        } else {
            allPermissionsIsAllow();
        }
    }

    @Override
    public void onSuccess(String apiPath, Object response) {
        // Only the shop-search path is handled. == compares String references, not contents.
        if (apiPath == SHOP_SEARCH_URL) {
            ShopSearchResult shopSearchResult = (ShopSearchResult) response;
            // Ends the load-more spinner for later pages whatever the reply holds.
            if (page > 1) {
                refreshShopSearch.finishLoadMore();
            }
            if (null != shopSearchResult) {
                // A code other than 200 is treated like an empty page. The list stays as it is,
                // and the empty text shows only on page 1.
                if (shopSearchResult.code == 200) {
                    // Rows are appended and the whole list is set on the adapter. For example, 10
                    // rows from page 1 plus 7 from page 2 leave 17 rows shown.
                    if (shopSearchResult.rows.size() > 0) {
                        shopListBeanList.addAll(shopSearchResult.rows);
                        shopSearchAdapter.setList(shopListBeanList);

                        attentionText.setVisibility(View.GONE);
                    } else {
                        if (page == 1) {
                            attentionText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (page == 1) {
                        attentionText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (page == 1) {
                    attentionText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("ShopSearchFragment", "onSaveInstanceState");
    }

    @Override
    public void onFailUre(String apiPath, String msg) {
        // Only the shop-search path is handled. A failed first page shows the empty text. A failed
        // later page ends load-more as failed and steps page back, so the next pull retries it.
        if (apiPath == SHOP_SEARCH_URL) {
            if (page > 1) {
                refreshShopSearch.finishLoadMore(false);
                page--;
            } else {
                attentionText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void searchShop(int posi, String keyword, String ranking) {
        mKeyword = keyword;
        sort = ranking;
        page = posi;
        // The adapter gets the emptied list at once, so old results disappear before the reply
        // arrives.
        if (posi == 1) {
            shopListBeanList.clear();
            shopSearchAdapter.setList(shopListBeanList);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", posi);
        params.put("pageSize", count);
        params.put("shopName", mKeyword);
        // With no ranking given, "2" is sent. The ranking is kept in sort, so load-more and the
        // location fix repeat the chosen one.
        params.put("ranking", StringUtil.isEmpty(ranking) ? "2" : ranking);
        // Position is sent only when both coordinates are known, which is only after a location
        // fix.
        if (!StringUtil.isEmpty(lat) && !StringUtil.isEmpty(lng)) {
            params.put("lat", lat);
            params.put("lng", lng);
        }
        // GET request. The reply is handled by onSuccess or onFailUre, both of which check this
        // path.
        basePresenter.showGet(SHOP_SEARCH_URL, params, ShopSearchResult.class, getContext());
    }

    /**
     * Runs only when the permission is granted. It builds a client that reports to this fragment,
     * in high-accuracy mode, for a single fix.
     */
    private void allPermissionsIsAllow() {
        mLocationClient = new AMapLocationClient(getContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Each callback overwrites lat and lng and repeats page 1 with the kept keyword and sort. A
     * fix that arrives after the user has paged therefore resets the list to page 1.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        lat = aMapLocation.getLatitude() + "";
        lng = aMapLocation.getLongitude() + "";
        searchShop(1, mKeyword, sort);
    }
}
