/*
 * Hosts the home screen: a pull-to-refresh layout around a nested parent recycler whose
 * NewHomeAdapter shows the banner and home sections. initData and each pull call getHomeData,
 * which sends two GETs. onSuccess routes each reply by url to the adapter and stops the refresh
 * spinner for the banner and home-list replies. A go-top button, shown once the first item has
 * scrolled away, scrolls this list and posts CategoryScrollEvent(-1) so every goods list also
 * returns to its top. A scan result received in onActivityResult either calls the membership scan
 * endpoint with the stored token or opens in BrowserActivity.
 */
package com.privirel.zhengfeishop.fragment.new_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lib_recycler.ParentRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BrowserActivity;
import com.privirel.zhengfeishop.activity.JoinVipActivity;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.bean.CategoryScrollEvent;
import com.privirel.zhengfeishop.bean.HomeBannerBean;
import com.privirel.zhengfeishop.bean.HomeListResult;
import com.privirel.zhengfeishop.bean.LocationBean;
import com.privirel.zhengfeishop.bean.ScanVipBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.fragment.new_home.adapter.NewHomeAdapter;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHomeFragment extends BaseFragment implements BaseContract.IBaseView, View.OnClickListener {

    private ParentRecyclerView rvNewHome;
    private NewHomeAdapter newHomeAdapter;
    private BaseContract.BasePresenter mPresenter;
    private SmartRefreshLayout homeRefreshLayout;
    private MainActivity activity;
    /**
     * Supplied by the constructor and called on each pull-to-refresh before data reloads. It is
     * cleared in onDestroy.
     */
    private OnRefreshHomeListener listener;
    private Button btnGoTop;
    /**
     * Lets the host learn that the user pulled to refresh.
     */
    public interface OnRefreshHomeListener {
        void onRefresh();
    }

    public NewHomeFragment(OnRefreshHomeListener listener) {
        this.listener = listener;
    }
    @Override
    public void onFailUre(String url, String msg) {
        // Only stops the spinner, so the current content stays in place.
        if (homeRefreshLayout != null) {
            homeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        // Must match the exact string getHomeData passed, query included, because equals compares
        // the whole text.
        if (url.equals("system/app/page/tourist/esFocusPicturelist?clientType=WAP")) {
            homeRefreshLayout.finishRefresh();
            HomeBannerBean homeBannerBean = (HomeBannerBean) data;
            if (homeBannerBean != null) {
                List<HomeBannerBean.RowsBean> rows = homeBannerBean.getRows();
                ArrayList<String> urls = new ArrayList<>();
                // Collects each row's picture url. The adapter receives both this url list and the
                // whole bean.
                for (int i = 0; i < rows.size(); i++) {
                    urls.add(rows.get(i).getPicUrl());
                }
                ArrayList<String> netWorkUrls = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    netWorkUrls.add(urls.get(i));
                }
                newHomeAdapter.setBannerData(netWorkUrls, homeBannerBean);
            }
        } else if (url.indexOf("/goods/app/MemberGradeRelationship/scancode") > -1) {
            ScanVipBean scanVipBean = (ScanVipBean) data;
            // Code 200 opens the membership join screen with the returned data. Any other code
            // toasts the server's message.
            if (scanVipBean.code == 200) {
                Intent intent = new Intent(getContext(), JoinVipActivity.class);
                intent.putExtra("data", scanVipBean.data);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), scanVipBean.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (url.equals("/goods/app/esSubject/homeList")) { // 新的主页
            homeRefreshLayout.finishRefresh();
            HomeListResult homeListResult = (HomeListResult) data;
            newHomeAdapter.setHomeListResult(homeListResult);
        } else if (url.equals("/system/app/tourist/regions/list")) { // 定位
             LocationBean locationBean = (LocationBean) data;
            // Saves the region id and name to preferences, where MyHomeBottomFragment reads
            // "location" in initView. It then rebinds the goods-list item.
            if (locationBean.getCode() == 200 && locationBean.getData() != null) {
                int id = locationBean.getData().getId();
                String localName = locationBean.getData().getLocalName();
                SpUtils.getMinstance().putSp("localName", localName);
                SpUtils.getMinstance().putInt("location", id);
                newHomeAdapter.notifyItemChanged(NewHomeAdapter.GOODS_LIST);
            }
        }
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_new_home;
    }

    @Override
    protected void initView(View view) {
        activity = (MainActivity) getActivity();
        mPresenter = new BasePresenter(this);
        newHomeAdapter = new NewHomeAdapter(getActivity());
        rvNewHome = view.findViewById(R.id.rv_new_home);
        homeRefreshLayout = view.findViewById(R.id.home_refresh_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNewHome.setLayoutManager(linearLayoutManager);
        rvNewHome.setAdapter(newHomeAdapter);
        homeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Notifies the host first, then reloads the banner and home list and rebinds the
                // item at NewHomeAdapter.GOODS_LIST.
                if (listener != null) {
                    listener.onRefresh();
                }
                getHomeData();
                newHomeAdapter.notifyItemChanged(NewHomeAdapter.GOODS_LIST);
            }
        });
        btnGoTop = view.findViewById(R.id.btn_go_top);
        btnGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each goods list accepts -1 alongside its own category, so posting -1 scrolls
                // every nested list to the top before the outer list follows.
                EventBus.getDefault().post(new CategoryScrollEvent(-1));

                rvNewHome.scrollToPosition(0);
            }
        });
        rvNewHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is updated only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // 回到顶部按钮仅在离开第一项后显示
                    if (firstVisibleItemPosition <= 0) {
                        btnGoTop.setVisibility(View.INVISIBLE);
                    } else {
                        btnGoTop.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

        getHomeData();
    }

    /**
     * Sends two independent requests whose replies reach onSuccess separately. Both replies call
     * finishRefresh. The home list asks for page 1 with 4 entries.
     */
    public void getHomeData() {
        HashMap<String, Object> focus = new HashMap<>();
        mPresenter.showGet("system/app/page/tourist/esFocusPicturelist?clientType=WAP", focus, HomeBannerBean.class, getContext());
        HashMap<String, Object> recommend = new HashMap<>();
        recommend.put("pageNum", 1);
        recommend.put("pageSize", 4);
        mPresenter.showGet("/goods/app/esSubject/homeList", recommend, HomeListResult.class, getContext());
    }


    @Override
    public void onClick(View v) { // 相应点击事件
        // Opens product search for the search bar's id and ignores all other views.
        if (v.getId() == R.id.search_ll_search) {
            getActivity().startActivity(new Intent(getActivity(), ShopGoodsSearchActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1312 with RESULT_OK. The scanned text arrives in the
        // "codedContent" extra.
        if (requestCode == 1312) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("codedContent");
                // When the text contains the membership scan path, everything from that path on
                // becomes the request. For example,
                // 'abc/goods/app/MemberGradeRelationship/scancode?id=5' is sent as
                // '/goods/app/MemberGradeRelationship/scancode?id=5&token=<stored token>'.
                int scanPathIndex = scanResult.indexOf("/goods/app/MemberGradeRelationship/scancode");
                if (scanPathIndex > -1) {
                    String token = SpUtils.getMinstance().getSp("token");
                    // A missing or empty stored token blocks the request and shows a login prompt
                    // toast instead.
                    if (token == null || token.equals("")) {
                        Toast.makeText(getContext(), "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        String scanPath = scanResult.substring(scanPathIndex);
                        mPresenter.showGet(scanPath + "&token=" + token, new HashMap<>(), ScanVipBean.class, getContext());
                    }

                } else {
                    // Any other scanned text is handed to BrowserActivity as its url, with a fixed
                    // title.
                    Intent intent = new Intent(getContext(), BrowserActivity.class);
                    intent.putExtra("url", scanResult);
                    intent.putExtra("title", "扫描结果");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the host reference supplied at construction.
        listener = null;
    }
}
