/*
 * Shows the deposit totals above a five-tab ViewPager of detail lists. Each onResume looks up
 * every view, sends a GET for the rebate amounts with this activity as the callback, and then runs
 * init to wire the listeners and build the pager. Tabs and pager stay in step: a tab click sets
 * the pager's current item, and onPageSelected shows only the matching underline. onSuccess
 * formats both amounts to two decimals and keeps the withdrawable one in cabrebate, which the
 * withdraw button needs before it opens GetCashActivity.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.PointWithdrawDepositBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.DetailAllFragment;
import com.privirel.zhengfeishop.fragment.DetailAuditFragment;
import com.privirel.zhengfeishop.fragment.DetailPassFragment;
import com.privirel.zhengfeishop.fragment.DetailRejectFragment;
import com.privirel.zhengfeishop.fragment.DetailRemitFragment;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * description 保证金详情
 * */
public class DepositDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, BaseContract.IBaseView {

    /**
     * Back control; its click listener in init finishes the activity.
     */
    private LinearLayout returnDetails;
    private TextView priceDeposit, canWithdrawPrice, depositButton; //保证金总额,可提现保证金总额,提现按钮
    private LinearLayout allDeposit, auditDeposit, auditPassDeposit, haveMoneyDeposit, rejectDetails; //全部,审核中,通过,到账,拒绝
    private View viewAll, viewAudit, viewAuditPass, viewHaveMoney, viewReject; //上方对应的导航按钮下边线
    private ViewPager pageDetail;
    private DetailAllFragment detailAllFragment;
    private DetailAuditFragment detailAuditFragment;
    private DetailPassFragment detailPassFragment;
    private DetailRemitFragment detailRemitFragment;
    private DetailRejectFragment detailRejectFragment;
    /**
     * The list order sets the page indices 0 to 4, and those must match the tab ids in onClick and
     * the cases in onPageSelected.
     */
    private List<Fragment> fragmentList;
    private VpAdapter vpAdapter;
    /**
     * Null until a 200 response arrives, then holds the formatted withdrawable amount, such as
     * "12.50".
     */
    private String cabrebate;
    /**
     * A new instance is created on every onResume.
     */
    private BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are looked up and wired in onResume.
        setContentView(R.layout.activity_deposit_detail);
    }

    @Override
    public int getStatusColor() {
        // Supplies the yellowPart color to the BaseActivity status bar hook.
        return getResources().getColor(R.color.yellowPart);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    // 初始化
    private void init() {
        // init runs on every onResume, so the old registration is removed first. Without this,
        // each resume would add another copy of the listener and onPageSelected would run several
        // times per page change.
        pageDetail.removeOnPageChangeListener(this);
        pageDetail.addOnPageChangeListener(this);
        allDeposit.setOnClickListener(this);
        auditDeposit.setOnClickListener(this);
        auditPassDeposit.setOnClickListener(this);
        haveMoneyDeposit.setOnClickListener(this);
        rejectDetails.setOnClickListener(this);
        // Builds a new set of five fragments and a new adapter on every call to init.
        detailAllFragment = new DetailAllFragment();
        detailAuditFragment = new DetailAuditFragment();
        detailPassFragment = new DetailPassFragment();
        detailRemitFragment = new DetailRemitFragment();
        detailRejectFragment = new DetailRejectFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(detailAllFragment);
        fragmentList.add(detailAuditFragment);
        fragmentList.add(detailPassFragment);
        fragmentList.add(detailRemitFragment);
        fragmentList.add(detailRejectFragment);
        vpAdapter = new VpAdapter(getSupportFragmentManager());
        pageDetail.setAdapter(vpAdapter);
        // Calls onPageSelected directly so the underline matches the current page after the
        // adapter is set. After a later resume the same page stays marked.
        onPageSelected(pageDetail.getCurrentItem());
        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a successful response has filled cabrebate, so taps before
                // that, or after a failed request, are ignored.
                if (cabrebate != null && !cabrebate.equals("")) {
                    Intent intent = new Intent(DepositDetailActivity.this, GetCashActivity.class);
                    // Passes the already formatted string, such as "12.50", not a number.
                    intent.putExtra("cabrebate", cabrebate);
                    startActivity(intent);
                }
            }
        });

        //返回键
        returnDetails.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 finish();
                                             }
                                         });
    }

    // 单击事件
    @Override
    public void onClick(View view) {
        // Each index matches fragmentList's order; setCurrentItem then fires onPageSelected, which
        // moves the underline.
        switch (view.getId()) {
            case R.id.all_deposit:
                pageDetail.setCurrentItem(0);
                break;
            case R.id.audit_deposit:
                pageDetail.setCurrentItem(1);
                break;
            case R.id.audit_pass_deposit:
                pageDetail.setCurrentItem(2);
                break;
            case R.id.have_money_deposit:
                pageDetail.setCurrentItem(3);
                break;
            case R.id.reject_details:
                pageDetail.setCurrentItem(4);
                break;
        }
    }

    // vp页面监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A position outside 0 to 4 leaves all five underlines unchanged.
        switch (position) {
            case 0:
                showAll();
                break;
            case 1:
                showAudit();
                break;
            case 2:
                showAuditPass();
                break;
            case 3:
                showHaveMoney();
                break;
            case 4:
                showReject();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 界面一创立就有数据
    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up here rather than in onCreate because init, which runs at the end of
        // this method, needs all of them.
        returnDetails = (LinearLayout) findViewById(R.id.return_details);
        priceDeposit = (TextView) findViewById(R.id.price_deposit);
        canWithdrawPrice = (TextView) findViewById(R.id.can_withdraw_price);
        depositButton = (TextView) findViewById(R.id.deposit_button);
        allDeposit = (LinearLayout) findViewById(R.id.all_deposit);
        auditDeposit = (LinearLayout) findViewById(R.id.audit_deposit);
        auditPassDeposit = (LinearLayout) findViewById(R.id.audit_pass_deposit);
        haveMoneyDeposit = (LinearLayout) findViewById(R.id.have_money_deposit);
        rejectDetails = (LinearLayout) findViewById(R.id.reject_details);
        viewAll = findViewById(R.id.view_all);
        viewAudit = findViewById(R.id.view_audit);
        viewAuditPass = findViewById(R.id.view_audit_pass);
        viewHaveMoney = findViewById(R.id.view_have_money);
        viewReject = findViewById(R.id.view_reject);
        pageDetail = (ViewPager) findViewById(R.id.page_detail);
        // Rebuilt on each resume together with the request below.
        mPresenter = new BasePresenter(this);
        HashMap<String, Object> map = new HashMap<>();
        // Sends no parameters. The reply comes back through onSuccess or onFailUre of this
        // activity, which acts as the IBaseView.
        mPresenter.showGet("/fenxiao/App/distribution/getcanrebate", map, PointWithdrawDepositBean.class, this);
        // Runs after the request is sent; the views it uses were all bound above.
        init();
    }

    /**
     * Each of the five show methods makes exactly one underline VISIBLE and sets the other four
     * GONE.
     */
    private void showAll() {
        viewAll.setVisibility(View.VISIBLE);
        viewAudit.setVisibility(View.GONE);
        viewAuditPass.setVisibility(View.GONE);
        viewHaveMoney.setVisibility(View.GONE);
        viewReject.setVisibility(View.GONE);
    }

    private void showAudit() {
        viewAll.setVisibility(View.GONE);
        viewAudit.setVisibility(View.VISIBLE);
        viewAuditPass.setVisibility(View.GONE);
        viewHaveMoney.setVisibility(View.GONE);
        viewReject.setVisibility(View.GONE);
    }

    private void showAuditPass() {
        viewAll.setVisibility(View.GONE);
        viewAudit.setVisibility(View.GONE);
        viewAuditPass.setVisibility(View.VISIBLE);
        viewHaveMoney.setVisibility(View.GONE);
        viewReject.setVisibility(View.GONE);
    }

    private void showHaveMoney() {
        viewAll.setVisibility(View.GONE);
        viewAudit.setVisibility(View.GONE);
        viewAuditPass.setVisibility(View.GONE);
        viewHaveMoney.setVisibility(View.VISIBLE);
        viewReject.setVisibility(View.GONE);
    }

    private void showReject() {
        viewAll.setVisibility(View.GONE);
        viewAudit.setVisibility(View.GONE);
        viewAuditPass.setVisibility(View.GONE);
        viewHaveMoney.setVisibility(View.GONE);
        viewReject.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Only this request's path is handled, and replies for any other url are ignored.
        if (url == "/fenxiao/App/distribution/getcanrebate") {
            PointWithdrawDepositBean bean = (PointWithdrawDepositBean) object;
            int code = bean.getCode();
            // Any code other than 200 leaves both texts and cabrebate as they were, so the
            // withdraw button stays inactive if no call has succeeded.
            if (code == 200) {
                // The "0.00" pattern always gives two decimals and no grouping; for example, 3.5
                // becomes "3.50" and 1234.567 becomes "1234.57".
                NumberFormat df = new DecimalFormat("0.00");
                // canrebate (withdrawable) fills canWithdrawPrice and is also the amount passed on
                // for withdrawal; withdrawal (the total) fills priceDeposit.
                cabrebate = df.format(bean.getData().getCanrebate());
                // The total is formatted the same way, but it is only displayed and not stored.
                String withdrawal = df.format(bean.getData().getWithdrawal());
                priceDeposit.setText(withdrawal);
                canWithdrawPrice.setText(cabrebate);
            }
        }
    }

    /**
     * Failures are ignored: the amounts keep their layout values and the withdraw button does
     * nothing.
     */
    @Override
    public void onFailUre(String url, String err) {

    }

    // 适配器
    class VpAdapter extends FragmentPagerAdapter {
        /**
         * Takes the activity's support FragmentManager, passed in from init.
         */
        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the position straight into fragmentList, so valid positions are 0 to 4.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Always 5 after init, because init adds five fragments to a fresh list.
            return fragmentList.size();
        }
    }
}
