/*
 * Shows the distribution team list from the getdistribution endpoint. initView binds the
 * RecyclerView to a TeamAllAdapter and posts an empty parameter map. The presenter calls back
 * onSuccess, which either fills the adapter or swaps the list for an empty-state text.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.TeamAllAdapter;
import com.privirel.zhengfeishop.bean.IstributionTeamBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class TeamAllFragment extends BaseFragment implements BaseContract.IBaseView {
    private RecyclerView rvDetail;
    private BasePresenter mPresenter;
    private TeamAllAdapter teamAllAdapter;
    /**
     * Empty-state text, shown in place of the list when the response has no rows.
     */
    private TextView piteraText;

    @Override
    protected int getLayoutView() {
        return R.layout.team_all_fragment;
    }

    @Override
    protected void initView(View view) {
        rvDetail = view.findViewById(R.id.rv_detail);
        piteraText = view.findViewById(R.id.pitera_text);
        // Passing this makes the presenter report results to onSuccess and onFailUre.
        mPresenter=new BasePresenter(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamAllAdapter = new TeamAllAdapter(getActivity());
        rvDetail.setAdapter(teamAllAdapter);
        HashMap<String,Object> map=new HashMap<>();
        mPresenter.showPost("fenxiao/App/distribution/getdistribution", map, IstributionTeamBean.class, getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSuccess(String url, Object data) {
        if(url == "fenxiao/App/distribution/getdistribution") {
            IstributionTeamBean temBean = (IstributionTeamBean) data;
            // A response with any other code leaves both views as they were.
            if(temBean.getCode() == 200) {
                // Zero rows hide the list and show the text; with three rows, for example, the
                // text is hidden and all three go to the adapter.
                if(temBean.getRows().size() == 0) {
                    piteraText.setVisibility(View.VISIBLE);
                    rvDetail.setVisibility(View.GONE);
                }else {
                    piteraText.setVisibility(View.GONE);
                    rvDetail.setVisibility(View.VISIBLE);
                    teamAllAdapter.setList(temBean.getRows());
                }
            }
        }
    }

    /**
     * Failures are not reported to the user.
     */
    @Override
    public void onFailUre(String url, String error) {

    }
}
