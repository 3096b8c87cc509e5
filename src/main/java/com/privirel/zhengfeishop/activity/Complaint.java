/*
 * Lets the user file a complaint about an order. initView reads four string extras (order sn,
 * member id, seller id, trade sn) and shows the trade sn when it has text. The submit button posts
 * the complaint text, those ids and a PENDING status to the complaint save endpoint. onSuccess
 * closes the screen on code 200; otherwise it shows the server's message.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.DeleteMyShopBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class Complaint extends BaseActivity implements BaseContract.IBaseView {

    private TextView complaintSn;
    private EditText complaintContent;
    private String orderSn;
    private String memberId;
    private String sellerId;
    private String tradeSn;
    private BasePresenter basePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initView();
    }

    private void initView() {
        orderSn=getIntent().getStringExtra("orderSn");
        memberId=getIntent().getStringExtra("memberId");
        sellerId=getIntent().getStringExtra("sellerId");
        tradeSn=getIntent().getStringExtra("tradeSn");
        basePresenter=new BasePresenter(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complaintSn = (TextView) findViewById(R.id.complaint_sn);
        // A null or empty trade sn leaves the number label at its layout default.
        if (
                tradeSn!=null&&!tradeSn.equals("")&&!tradeSn.isEmpty()
        ){
            complaintSn.setText(tradeSn);
        }
        complaintContent = (EditText) findViewById(R.id.complaint_content);
        findViewById(R.id.submit_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs any non-empty text; whitespace alone still counts as text.
                // Otherwise a toast asks the user to describe the reason.
                if (
                        complaintContent.getText().toString()!=null
                                &&!complaintContent.getText().toString().isEmpty()
                                &&!complaintContent.getText().toString().equals("")
                )
                {HashMap<String ,Object>params =new HashMap<>();
                    params.put("complaintText",complaintContent.getText().toString());
                    params.put("memberId",memberId);
                    params.put("orderSn",orderSn);
                    params.put("sellerId",sellerId);
                    // New complaints are always sent with the fixed status PENDING.
                    params.put("status","PENDING");
                    params.put("tradeSn",tradeSn);
                    basePresenter.showPost("/trade/app/complaint/save",params,DeleteMyShopBean.class,Complaint.this);
                }else {
                    Toast.makeText(Complaint.this,"请详细描述投诉的原因",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onSuccess(String appType, Object value) {
        // appType is not checked, because this screen sends only one kind of request. The response
        // is read as a DeleteMyShopBean, and only its code and msg are used.
        DeleteMyShopBean bean=(DeleteMyShopBean)value;
        if (bean.getCode()==200
        ){
            Toast.makeText(Complaint.this,"提交成功",Toast.LENGTH_SHORT).show();
            finish();
        }else {
            Toast.makeText(Complaint.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailUre(String appType, String failure) {

    }
}
