/*
 * Shows the user's addresses in a ListView, and each row has buttons that send set-default and
 * delete requests. The list is fetched in onResume, so it reloads after returning from
 * SiteMyActivity, where adding and editing happen. Each set-default or delete reply is shown as a
 * toast and triggers another fetch. SiteAdapter reads the rows field directly, so a refresh only
 * needs to swap the list and call notifyDataSetChanged. In picker mode a row tap posts that row on
 * EventBus and finishes; in normal mode row taps do nothing.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.SiteListBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's delivery addresses: add, edit, delete, make default. Started with "pd" 0 it is a
 * picker: tapping an address posts it on EventBus and closes.
 */
public class SiteActivity extends BaseActivity implements BaseContract.IBaseView {
    private BasePresenter mPresenter;
    private List<SiteListBean.RowsBean> rows = new ArrayList<>();
    private SiteAdapter adapter;
    private boolean isPick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        // A missing extra gives -1, so picker mode is on only when "pd" is explicitly 0.
        isPick = getIntent().getIntExtra("pd", -1) == 0;
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText(isPick ? "选择收货地址" : "收货地址");
        findViewById(R.id.tv_add_site).setOnClickListener(v -> startActivity(new Intent(this, SiteMyActivity.class)));
        ListView lvSite = findViewById(R.id.lv_site);
        adapter = new SiteAdapter();
        lvSite.setAdapter(adapter);
        lvSite.setOnItemClickListener((parent, view, position, id) -> {
            if (isPick) {
                // The object posted is the RowsBean itself, so subscribers receive it by that
                // type.
                EventBus.getDefault().post(rows.get(position));
                finish();
            }
        });
        mPresenter = new BasePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.showGet("/member/app/address/list", new HashMap<>(), SiteListBean.class, this);
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url == "/member/app/address/list") {
            SiteListBean bean = (SiteListBean) data;
            if (bean.getCode() == 200) {
                rows = bean.getRows();
                adapter.notifyDataSetChanged();
            }
        } else {
            UserAlterMessageBean bean = (UserAlterMessageBean) data;
            Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
            // The list is fetched again whatever the result, so a failed change just redraws the
            // current state.
            mPresenter.showGet("/member/app/address/list", new HashMap<>(), SiteListBean.class, this);
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private class SiteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Row views are reused, so every text and listener below is set again for each
            // position, replacing those of the row the view showed last.
            if (view == null) {
                view = View.inflate(SiteActivity.this, R.layout.site_item, null);
            }
            SiteListBean.RowsBean row = rows.get(position);
            ((TextView) view.findViewById(R.id.tv_site_name)).setText(row.getName() + "  " + row.getTel());
            ((TextView) view.findViewById(R.id.tv_site_address)).setText(row.getProvince() + row.getCity() + row.getCounty() + row.getAddr());
            TextView tvDefault = view.findViewById(R.id.tv_site_default);
            // Only "1" counts as the default address; any other value, null included, offers 设为默认.
            boolean isDefault = "1".equals(row.getDefAddr());
            tvDefault.setText(isDefault ? "默认地址" : "设为默认");
            tvDefault.setOnClickListener(v -> {
                // Tapping the label of the address that is already default sends nothing.
                if (!isDefault) {
                    mPresenter.showPost("/member/app/address/default/" + row.getAddrId(), new HashMap<>(), UserAlterMessageBean.class, SiteActivity.this);
                }
            });
            view.findViewById(R.id.tv_site_edit).setOnClickListener(v ->
                    startActivity(new Intent(SiteActivity.this, SiteMyActivity.class).putExtra("site", row)));
            // Delete asks for confirmation first. The request is sent only from the dialog's
            // confirm callback, after the dialog is dismissed.
            view.findViewById(R.id.tv_site_delete).setOnClickListener(v -> showCommonDialog("确定删除该地址吗？", d -> {
                dismissDialog();
                mPresenter.showDelete("/member/app/address/delete/" + row.getAddrId(), new HashMap<>(), UserAlterMessageBean.class, SiteActivity.this);
            }));
            return view;
        }
    }
}
