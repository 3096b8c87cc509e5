/*
 * Lists the user's complaints and lets each one be removed. onCreate fetches the list by GET. The
 * adapter calls onItemClick with a complaint id and its row position, and onItemClick posts a
 * removal. On a code-200 reply, the row at the remembered subscript is dropped from rows and the
 * adapter is notified. The removing flag allows only one removal in flight at a time.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ComplaintAdapter;
import com.privirel.zhengfeishop.bean.DeleteMyShopBean;
import com.privirel.zhengfeishop.bean.MyComplaintBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 投诉发起人的列表
 */
public class MyComplaintActivity extends BaseActivity implements BaseContract.IBaseView, ComplaintAdapter.ItemOnClickInterface {

    private LinearLayout returnComplaint;
    private RecyclerView complaintMyRv;
    private ComplaintAdapter adapter;
    private BasePresenter basePresenter;
    /**
     * Position of the row whose removal is pending. It is set in onItemClick and read when the
     * remove reply arrives.
     */
    private int subscript;
    /**
     * True while a removal is posted and its reply has not come back.
     */
    private boolean removing;
    /**
     * Kept from the list reply so that a successful removal can drop the row at subscript.
     */
    private  List<MyComplaintBean.RowsBean> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaint);

        returnComplaint = findViewById(R.id.return_complaint);
        complaintMyRv = findViewById(R.id.complaint_my_rv);
        complaintMyRv.setLayoutManager(new LinearLayoutManager(this));
        basePresenter = new BasePresenter(this);
        adapter = new ComplaintAdapter(this);
        adapter.setItemOnClickInterface(this);
        complaintMyRv.setAdapter(adapter);
        HashMap<String,Object> map = new HashMap<>();
        basePresenter.showGet("/trade/app/complaint/list",map,MyComplaintBean.class,this);

        returnComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onItemClick(View view, int tid,int subscript) {
        // A tap during a pending removal is ignored, so subscript cannot be overwritten before the
        // first reply uses it.
        if (removing) {
            return;
        }
        removing = true;
        this.subscript=subscript;
        HashMap<String,Object> map = new HashMap<>();
        // The complaint id is sent under the key "ids".
        map.put("ids",tid);
        basePresenter.showPost("/trade/app/complaint/remove",map,DeleteMyShopBean.class,this);
    }

    @Override
    public void onSuccess(String url, Object object) {
        if (url.equals("/trade/app/complaint/list")){
            MyComplaintBean myComplaintBean= (MyComplaintBean) object;
            if(myComplaintBean.getCode()==200){
                rows = myComplaintBean.getRows();
               if( rows!= null){
                   adapter.setList(rows);
               }
            }
        }else if (url.equals("/trade/app/complaint/remove")){
            // Cleared on every remove reply, including non-200 ones, so a rejected removal does
            // not block later taps.
            removing = false;
            DeleteMyShopBean myShopBean= (DeleteMyShopBean) object;
            if (myShopBean.getCode() == 200){
                // For example, removing position 2 of 5: notifyItemRemoved(2) animates the
                // removal, then notifyItemRangeChanged from 2 rebinds the rows that moved up so
                // their positions are current.
                rows.remove(subscript);
                adapter.notifyItemRemoved(subscript);
                adapter.notifyItemRangeChanged(subscript, adapter.getItemCount());
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onFailUre(String url, String message) {
        // Only the remove call resets the flag; a failed list call leaves the list empty.
        if (url.equals("/trade/app/complaint/remove")) {
            removing = false;
        }
    }


}
