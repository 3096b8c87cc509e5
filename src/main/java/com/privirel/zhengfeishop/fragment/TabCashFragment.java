/*
 * Shows one tab of the bonus detail list, picked by the title stored through getiniturl. initView
 * reads that title, builds the matching adapter and posts to the assets endpoint with a filter
 * chosen by the title. The presenter then calls onSuccess, which tests the same title to hand the
 * returned list to the adapter built earlier. The title field is the state shared by the two
 * calls, so it must be set before any response arrives.
 */
package com.privirel.zhengfeishop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.CashAchieveAdapter;
import com.privirel.zhengfeishop.adapter.CashAdapter;
import com.privirel.zhengfeishop.adapter.CashUndoneAdapter;
import com.privirel.zhengfeishop.bean.AssetsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

/**
 * @desc: 奖金明细分页
 */
public class TabCashFragment extends BaseFragment implements BaseContract.IBaseView {
    private RecyclerView rvMybooking;
    /**
     * Read once in initView; onSuccess branches on it again, so both methods must test the titles
     * in the same order.
     */
    private String title;
    private BasePresenter mPresenter;
    /**
     * Only the adapter for this tab's branch is created; the other two stay null and are not
     * reached, because onSuccess follows the same branch.
     */
    private CashAdapter cashAdapter;
    private CashUndoneAdapter cashUndoneAdapter;
    private CashAchieveAdapter cashAchieveAdapter;
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_my_tab;
    }

    @Override
    protected void initData() {

    }

    /**
     * Any title other than the two literals tested in initView selects the is_withdraw=1 branch.
     */
    public static TabCashFragment getiniturl(String titleUrl) {
        TabCashFragment mf = new TabCashFragment();
        //创建bundle
        Bundle bundle = new Bundle();
        bundle.putString("title",titleUrl);
        //fragment保存bundle，在fragment销毁重建的时候可以从bundle获取原来保存的数据。
        mf.setArguments(bundle);

        return mf;
    }
    @Override
    protected void initView(View view) {
        mPresenter=new BasePresenter(this);
        HashMap<String,Object> hashMap=new HashMap<>();
        rvMybooking=view.findViewById(R.id.rv_mybooking);
        // Needs the arguments set by getiniturl, and the key here must match the one stored there.
        title =getArguments().getString("title");

        Log.e("title_title",title);
        if(title.equals("全部订单")){
            cashAdapter = new CashAdapter(getActivity());
            rvMybooking.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvMybooking.setAdapter(cashAdapter);
            hashMap.clear();
            // With the map left empty, no is_withdraw filter is sent.
            mPresenter.showPost("/fenxiao/App/distribution/assets", hashMap, AssetsBean.class, getActivity());
        }else if(title.equals("未结算订单")){
            cashUndoneAdapter = new CashUndoneAdapter(getActivity());
            rvMybooking.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvMybooking.setAdapter(cashUndoneAdapter);
            hashMap.clear();
            // For example, the title 未结算订单 sends is_withdraw=0, while any title that matches
            // neither literal falls to the else branch and sends 1.
            hashMap.put("is_withdraw",0);
            mPresenter.showPost("/fenxiao/App/distribution/assets", hashMap, AssetsBean.class, getActivity());
        }else{
            cashAchieveAdapter = new CashAchieveAdapter(getActivity());
            rvMybooking.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvMybooking.setAdapter(cashAchieveAdapter);
            hashMap.clear();
            hashMap.put("is_withdraw",1);
            mPresenter.showPost("/fenxiao/App/distribution/assets", hashMap, AssetsBean.class, getActivity());
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        if(url == "/fenxiao/App/distribution/assets") {
            // The cast relies on showPost having been passed AssetsBean.class for this endpoint.
            AssetsBean assetsBean = (AssetsBean) data;
            if(title.equals("全部订单")) {
                cashAdapter.setmList(assetsBean.getData());
            }else if(title.equals("未结算订单")) {
                cashUndoneAdapter.setmList(assetsBean.getData());
            }else{
                cashAchieveAdapter.setmList(assetsBean.getData());
            }
        }
    }

    /**
     * Errors are not shown, and the list keeps its previous contents.
     */
    @Override
    public void onFailUre(String url, String error) {

    }
}
