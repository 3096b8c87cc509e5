/*
 * Shows one team member's profile and the goods that member bought, for the member id passed in
 * the intent extra "id". initView binds the views, creates a BasePresenter with this activity as
 * its view, and posts the id to the distribution information endpoint. The presenter returns the
 * result through onSuccess or onFailUre with the same url. onSuccess fills the avatar, name,
 * invite count and rebate total, and hands the goods list to the adapter.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.MemberBuysGoodsAdapter;
import com.privirel.zhengfeishop.bean.TeamMemberBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class TeamMemberInfoActivity extends BaseActivity implements BaseContract.IBaseView {



    private RecyclerView mMemberBuysGoodsRecy;
    private MemberBuysGoodsAdapter memberBuysGoodsAdapter;
    private ImageView mMemberHeadPic;
    private TextView mMemberName;
    private TextView mMemberPrice;
    private TextView mMemberInviteNums;
    /**
     * The presenter posts requests and reports each result back through the BaseContract.IBaseView
     * methods this activity implements.
     */
    private BasePresenter mPresenter;
    private ImageView mReturnOfdetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_info);
        initView();
    }

    //页面初始化
    private void initView() {
        mMemberHeadPic = findViewById(R.id.member_headPic);
        mMemberName = findViewById(R.id.member_name);
        mMemberPrice = findViewById(R.id.member_price);
        mMemberInviteNums = findViewById(R.id.member_invite);
        mPresenter = new BasePresenter(this);
        // If the extra is missing, the id defaults to 0, and that 0 is still sent in the request.
        int id = getIntent().getIntExtra("id", 0);
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);
        // The url passed here is the same string that onSuccess checks to tell which response has
        // arrived.
        mPresenter.showPost("/fenxiao/App/distribution/information", param, TeamMemberBean.class, this);
        Log.e("id___aaa", id + "");
        mReturnOfdetails = findViewById(R.id.return_ofdetails);
        mReturnOfdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMemberBuysGoodsRecy = findViewById(R.id.member_buys_goods_recy);
        mMemberBuysGoodsRecy.setLayoutManager(new LinearLayoutManager(this));
        memberBuysGoodsAdapter = new MemberBuysGoodsAdapter(this);
        mMemberBuysGoodsRecy.setAdapter(memberBuysGoodsAdapter);
    }


    @Override
    public void onSuccess(String url, Object object) {
        // Only the response for the distribution information url is handled; results for any other
        // url are ignored.
        if (url == "/fenxiao/App/distribution/information") {
            TeamMemberBean teamMemberBean = (TeamMemberBean) object;
            // The avatar is cropped to a circle, and img_head shows while it loads and also if
            // loading fails.
            Glide.with(this)
                    .load(teamMemberBean.getData().getCyxx().getUrl())
                    .apply(new RequestOptions()
                            .error(R.drawable.img_head)
                            .placeholder(R.drawable.img_head))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mMemberHeadPic);
            mMemberName.setText(teamMemberBean.getData().getCyxx().getName());
            // Adding an empty string turns the invite count into text; a bare int passed to
            // setText would be read as a string resource id.
            mMemberInviteNums.setText(teamMemberBean.getData().getCyxx().getDownline() + "");
            mMemberPrice.setText(teamMemberBean.getData().getCyxx().getRebate_total());
            // The goods list goes straight to the adapter, which fills the RecyclerView set up in
            // initView.
            memberBuysGoodsAdapter.setList(teamMemberBean.getData().getGoodsFx());
        }
    }

    @Override
    public void onFailUre(String url, String error) {

    }

    /**
     * The status bar takes the yellowPart color from resources, and the true value below asks
     * BaseActivity for a dark status bar style.
     */
    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.yellowPart);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

}
