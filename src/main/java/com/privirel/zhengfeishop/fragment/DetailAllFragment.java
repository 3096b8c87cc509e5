/*
 * Requests distribution records once, with no filter parameters, and shows them in a list. If none
 * come back it shows pitera_text instead. There is no paging or refresh, and failures are ignored,
 * so the layout stays as inflated.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.DetailAllAdapter;
import com.privirel.zhengfeishop.bean.PartDetailBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class DetailAllFragment extends BaseFragment implements BaseContract.IBaseView {
    private RecyclerView rvDetail;
    private TextView piteraText;
    private BasePresenter mPresenter;
    private DetailAllAdapter detailAllAdapter;
    @Override
    protected int getLayoutView() {
        return R.layout.detail_all_fragment;
    }

    @Override
    protected void initView(View view) {
        rvDetail = (RecyclerView) view.findViewById(R.id.rv_detail);
        piteraText = view.findViewById(R.id.pitera_text);
        mPresenter=new BasePresenter(DetailAllFragment.this);
        detailAllAdapter = new DetailAllAdapter(getActivity());
        init();
    }

    /**
     * The adapter must be attached before the request, because its reply fills the adapter.
     */
    private void init() {
        rvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDetail.setAdapter(detailAllAdapter);
        // Unlike the audit and pass fragments, no status is sent, so the server's unfiltered
        // record list is requested.
        HashMap<String,Object> map=new HashMap<>();
        mPresenter.showGet("fenxiao/App/distribution/getrecord1",map, PartDetailBean.class,getActivity());
    }

    @Override
    protected void initData() {

    }

    /**
     * Failures are ignored, so a failed load leaves the layout as first inflated.
     */
    @Override
    public void onFailUre(String api, String error) {

    }

    @Override
    public void onSuccess(String api, Object result) {
        if(api== "fenxiao/App/distribution/getrecord1"){
            PartDetailBean partData=(PartDetailBean)result;
            // Any code other than 200 changes nothing on screen.
            if(partData.getCode()==200){
                // An empty reply hides the list and shows the placeholder text instead.
                if(partData.getRows().size()==0){
                    piteraText.setVisibility(View.VISIBLE);
                    rvDetail.setVisibility(View.GONE);
                }else{
                    piteraText.setVisibility(View.GONE);
                    rvDetail.setVisibility(View.VISIBLE);
                    // Rows reach the adapter only when there is at least one, and this happens
                    // once per view creation.
                    detailAllAdapter.setList(partData.getRows());
                }
            }
        }
    }


}
