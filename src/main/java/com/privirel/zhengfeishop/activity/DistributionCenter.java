/*
 * Shows the distribution center: the user's avatar, name, account, four formatted money amounts
 * and two person counts, plus a horizontal list of rebate goods. initView binds the views and the
 * list, then posts two requests through BasePresenter with empty parameter maps, passing this
 * activity as the callback. onSuccess checks which path the reply is for: the summary reply fills
 * the profile and amount texts, and the earnings reply hands its rows to the adapter. onResume
 * posts the summary request again, so the amounts are re-read each time the screen comes back to
 * the front. One onClick handles the buttons on the main layout and in the share popup that
 * share_pop builds.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ReBateAdapter;
import com.privirel.zhengfeishop.bean.IncomeShopBean;
import com.privirel.zhengfeishop.bean.PointMyShowBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DistributionCenter extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    private ImageView headCenter;
    private TextView nameCenter;
    private TextView idCenter;
    private TextView todayMoney;
    private TextView instantMoney;
    private TextView countMoney;
    private TextView carryMoney;
    private TextView onePerson;
    private TextView twoPerson;
    private LinearLayout mUserInfo;
    private LinearLayout mMyCash;
    private TextView mGetCash;
    private LinearLayout mMyTeam;
    private TextView mInviteSomeone;
    private RecyclerView mRebateRecy;
    private BasePresenter mPresenter;
    private ReBateAdapter reBateAdapter;
    //popmenu控件
    private LinearLayout mPopDismiss;
    private LinearLayout mPopWechat;
    private LinearLayout mPopFriendShip;
    private LinearLayout mPopQQ;
    private LinearLayout mPopQQzone;
    private TextView mPopCancel;
    /**
     * Set only in share_pop; the pop_dismiss and pop_cancel branches can only be reached from
     * buttons inside this popup, so by then it has been created.
     */
    private PopupWindow popupBigPhoto;
    private LinearLayout earningsShopLayout;
    private LinearLayout mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_center);
        initView();
    }

    private void initView() {
        headCenter = (ImageView) findViewById(R.id.head_center);
        nameCenter = (TextView) findViewById(R.id.name_center);
        idCenter = (TextView) findViewById(R.id.id_center);
        todayMoney = (TextView) findViewById(R.id.today_money);
        instantMoney = (TextView) findViewById(R.id.instant_money);
        countMoney = (TextView) findViewById(R.id.count_money);
        carryMoney = (TextView) findViewById(R.id.carry_money);
        onePerson = (TextView) findViewById(R.id.one_person);
        twoPerson = (TextView) findViewById(R.id.two_person);
        mBack = (LinearLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mUserInfo = (LinearLayout) findViewById(R.id.user_info);
        mMyCash = (LinearLayout) findViewById(R.id.my_cash);
        mMyCash.setOnClickListener(this);
        mGetCash = (TextView) findViewById(R.id.get_cash);
        mGetCash.setOnClickListener(this);
        mMyTeam = (LinearLayout) findViewById(R.id.my_team);
        mMyTeam.setOnClickListener(this);
        mInviteSomeone = (TextView) findViewById(R.id.invite_someone);
        mInviteSomeone.setOnClickListener(this);
        mRebateRecy = (RecyclerView) findViewById(R.id.rebate_recy);
        earningsShopLayout = (LinearLayout) findViewById(R.id.earnings_shop_layout);
        earningsShopLayout.setOnClickListener(this);

        // The presenter is given this activity as its view, and each showPost call also names this
        // activity as the receiver of onSuccess.
        mPresenter = new BasePresenter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the rebate goods scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRebateRecy.setLayoutManager(linearLayoutManager);
        reBateAdapter = new ReBateAdapter(this);
        mRebateRecy.setAdapter(reBateAdapter);

        HashMap<String, Object> params = new HashMap<>();
        // Summary request with no parameters; the reply is parsed as PointMyShowBean and comes
        // back in the first branch of onSuccess. onResume sends this request too, so on first
        // launch it goes out twice.
        mPresenter.showPost("fenxiao/App/distribution/getdistributionunm", params, PointMyShowBean.class, this);

        HashMap<String, Object> params1 = new HashMap<>();
        // Earnings request with no parameters; its IncomeShopBean reply fills the rebate list.
        // Only initView sends it, so the list is not reloaded on resume.
        mPresenter.showPost("fenxiao/App/distribution/earnings", params1, IncomeShopBean.class, this);
    }

    @Override
    public void onClick(View v) {
        // Both the activity layout and the popup layout register this activity as their listener,
        // so the ids of both layouts share this one switch.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_cash:
                startActivity(new Intent(DistributionCenter.this, MyCashActivity.class));
                break;
            case R.id.get_cash:
                startActivity(new Intent(DistributionCenter.this, DepositDetailActivity.class));
                Toast.makeText(DistributionCenter.this, "提现", Toast.LENGTH_SHORT).show();
                break;
            case R.id.my_team:
                startActivity(new Intent(DistributionCenter.this, MyTeamActivity.class));
                Toast.makeText(DistributionCenter.this, "我的团队", Toast.LENGTH_SHORT).show();
                break;
            case R.id.earnings_shop_layout:
                startActivity(new Intent(DistributionCenter.this, EarningsShopActivity.class));
                Toast.makeText(DistributionCenter.this, "收益商品", Toast.LENGTH_SHORT).show();
                break;
            case R.id.invite_someone:
                Toast.makeText(DistributionCenter.this, "·邀请", Toast.LENGTH_SHORT).show();
                share_pop();
                break;
            case R.id.pop_dismiss://点击 X
                // Guarding with isShowing means a second tap while the popup is closing does
                // nothing.
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_cancel: //点击 取消分享
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_wechat:
                Toast.makeText(DistributionCenter.this, "分享到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_friendship:
                Toast.makeText(DistributionCenter.this, "分享到微信朋友圈", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qq:
                Toast.makeText(DistributionCenter.this, "分享到QQ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qqzone:
                Toast.makeText(DistributionCenter.this, "分享到QQ空间", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 邀请人
     */
    private void share_pop() {
        // A new content view and a new PopupWindow are made on every invite tap, and the pop
        // fields are overwritten to point at the newest one; inflating with a null parent leaves
        // the root's layout params unused.
        View contentView = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = contentView.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(this);
        mPopWechat = contentView.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(this);
        mPopFriendShip = contentView.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(this);
        mPopQQ = contentView.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(this);
        mPopQQzone = contentView.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(this);
        mPopCancel = contentView.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(this);
        popupBigPhoto = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());//不设置的无法点击外部取消;
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        // mBack serves only as the anchor that supplies the window token; Gravity.BOTTOM with zero
        // offsets places the popup against the bottom edge.
        popupBigPhoto.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSuccess(String url, Object result) {
        // The compared strings are the same path literals passed to showPost, so each branch pairs
        // a reply with its bean type before the cast.
        if (url == "fenxiao/App/distribution/getdistributionunm") {//分销中心数据
            PointMyShowBean pointMyShowBean = (PointMyShowBean) result;
            // A code of 200 is treated as success; any other code only shows the server message,
            // and the "" + concatenation turns a null message into the text "null".
            if (pointMyShowBean.getCode() == 200) {
                PointMyShowBean.DataBean data = pointMyShowBean.getData();
                // The avatar URL is loaded with img_head as the placeholder and as the error
                // image, and CircleCrop trims it to a circle.
                Glide.with(DistributionCenter.this).load(data.getAvatar())
                        .apply(new RequestOptions().
                                error(R.drawable.img_head).placeholder(R.drawable.img_head))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(headCenter);
                nameCenter.setText(data.getUserName());
                idCenter.setText("账号：" + data.getLoginName());
                // 金额保留两位小数
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // （进行四舍五入处理）
                String dataInt = decimalFormat.format(data.getDay());
                todayMoney.setText(dataInt);
                String a = decimalFormat.format(data.getMonth());
                instantMoney.setText(a);
                String b = decimalFormat.format(data.getAll());
                countMoney.setText(b);
                String c = decimalFormat.format(data.getMoney());
                carryMoney.setText(c);
                onePerson.setText(data.getLv1());
                twoPerson.setText(data.getLv2());
            } else {
                Toast.makeText(this, "" + pointMyShowBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (url == "fenxiao/App/distribution/earnings") {//返利商品
            IncomeShopBean incomeShopBean = (IncomeShopBean) result;
            if (incomeShopBean.getCode() ==200){
                // The new rows are handed to the adapter through setList; on a non-200 code the
                // list keeps whatever it showed before.
                reBateAdapter.setList(incomeShopBean.getRows());
            }else {
                Toast.makeText(this, "" + incomeShopBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the summary is requested again on resume, so amounts changed on the cash or team
        // screens show up when the user comes back.
        HashMap<String, Object> params = new HashMap<>();
        mPresenter.showPost("fenxiao/App/distribution/getdistributionunm", params, PointMyShowBean.class, this);
    }


    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.yellowPart);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }
}
