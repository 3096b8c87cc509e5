/*
 * Lists the group-buy goods as plain text rows and opens OrderDetails_Group for the tapped one.
 * onCreate wires up the list and sends a GET for the goods with no parameters. onSuccess fills the
 * adapter from the reply, and the click handler reads the same rows list by position to pass on
 * the goods id and activity id.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.GroupBookingBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "看看秒杀": the group-buy goods; a row opens its group-buy page.
 */
public class GroupBookingActivity extends BaseActivity implements BaseContract.IBaseView {
    private ArrayAdapter<String> adapter;
    private List<GroupBookingBean.RowsBean> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_booking);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText("秒杀拼团");
        ListView lvGroupBooking = findViewById(R.id.lv_group_booking);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvGroupBooking.setAdapter(adapter);
        // The position is used as an index into rows, which lines up because onSuccess adds one
        // adapter line per row in the same order.
        lvGroupBooking.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, OrderDetails_Group.class)
                .putExtra("goodsId", rows.get(position).getGoodsId())
                .putExtra("activityId", rows.get(position).getActivityId())));
        new BasePresenter(this).showGet("goods/app/tourist/group/list", new HashMap<>(), GroupBookingBean.class, this);
    }

    @Override
    public void onSuccess(String url, Object data) {
        GroupBookingBean bean = (GroupBookingBean) data;
        // Any other code leaves the list empty and tells the user nothing.
        if (bean.getCode() == 200) {
            rows = bean.getRows();
            for (GroupBookingBean.RowsBean row : rows) {
                adapter.add(row.getGoodsName() + "  拼团价 ￥" + row.getPrice());
            }
        }
    }
}
