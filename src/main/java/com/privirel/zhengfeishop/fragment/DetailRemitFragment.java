/*
 * Shows the records whose status is TRANSFER_ACCOUNTS in a vertical list, or a placeholder text
 * when there are none. initView binds the views and the adapter, then creates the presenter and
 * sends one GET request. The response comes back through onSuccess, which switches visibility
 * between the list and the placeholder and passes the rows to the adapter.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.DetailRemitAdapter;
import com.privirel.zhengfeishop.bean.PartDetailBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class DetailRemitFragment extends BaseFragment implements BaseContract.IBaseView{

    private RecyclerView rvDetail;
    private TextView piteraText;

    private BasePresenter mPresenter;
    private DetailRemitAdapter detailRemitAdapter;
    @Override
    protected int getLayoutView() {
        return R.layout.detail_all_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        rvDetail=view.findViewById(R.id.rv_detail);
        piteraText=view.findViewById(R.id.pitera_text);
        rvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailRemitAdapter=new DetailRemitAdapter(getActivity());
        rvDetail.setAdapter(detailRemitAdapter);
        // Created after the adapter but before showGet, because showGet needs it and the callback
        // can touch the adapter.
        mPresenter=new BasePresenter(this);
        HashMap<String,Object> maps=new HashMap<>();
        // This status value is the only filter, so the endpoint returns only records in the
        // transfer state.
        maps.put("status","TRANSFER_ACCOUNTS");
        mPresenter.showGet("fenxiao/App/distribution/getrecord1",maps,PartDetailBean.class,getActivity());
    }

    @Override
    public void onSuccess(final String url, final Object data) {
        // Only the getrecord1 response sent from initView is processed; the data is cast to
        // PartDetailBean.
        if (url =="fenxiao/App/distribution/getrecord1"){
            PartDetailBean partDetailBean=(PartDetailBean)data;
            // A code other than 200 leaves the views and the adapter exactly as they were.
            if (partDetailBean.getCode()==200){
                // An empty row list shows piteraText and hides the list; a non-empty one does the
                // reverse and replaces the adapter's rows.
                if (partDetailBean.getRows().size()==0){
                    piteraText.setVisibility(View.VISIBLE);
                    rvDetail.setVisibility(View.GONE);
                }else {
                    piteraText.setVisibility(View.GONE);
                    rvDetail.setVisibility(View.VISIBLE);
                    detailRemitAdapter.setList(partDetailBean.getRows());
                }
            }
        }
    }

    @Override
    public void onFailUre(final String url, final String msg) {

    }
}
