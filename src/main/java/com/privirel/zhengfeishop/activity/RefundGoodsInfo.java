/*
 * Shows a goods-return screen where the toolbar's back arrow closes the page, one row opens a
 * single-choice dialog of four return methods, and another hides the first step panel and reveals
 * the second. The option list is built once in onCreate and shared with the dialog, which is
 * created on the first tap and reused afterwards. Picking an item marks only that entry selected,
 * passes the list back to the dialog, toasts the position and closes the dialog.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ListDialogBean;
import com.privirel.zhengfeishop.utils.HasListDialog;

import java.util.ArrayList;
import java.util.List;

public class RefundGoodsInfo extends BaseActivity implements View.OnClickListener, HasListDialog.onListItemClick{


    private Toolbar mToolBar;
    private LinearLayout mFirstLinear;
    private LinearLayout mSecondLinear;
    private LinearLayout mThirdLinear;
    private LinearLayout mForthLinear;
    /**
     * Filled once by initData; later only each entry's selected flag changes, and the same list
     * object is given to the dialog.
     */
    private List<ListDialogBean> mlist;
    /**
     * Null until the first tap on the choose-way row, then kept so later taps reopen the same
     * dialog with its earlier selection.
     */
    private HasListDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_goods_info);
        initView();
        initData();
    }

    private void initView(){
        mToolBar = findViewById(R.id.toolbar_title);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.choose_way).setOnClickListener(this);
        findViewById(R.id.submit_tracking_number).setOnClickListener(this);

        mFirstLinear = (LinearLayout)findViewById(R.id.first_linear);
        mSecondLinear = (LinearLayout)findViewById(R.id.second_linear);
        mThirdLinear = (LinearLayout)findViewById(R.id.third_linear);
        mForthLinear = (LinearLayout)findViewById(R.id.forth_linear);
    }

    private void initData(){
        mlist = new ArrayList<>();
        mlist.add(new ListDialogBean("星辰同城配送",false));
        mlist.add(new ListDialogBean("中通快递",false));
        mlist.add(new ListDialogBean("圆通快递",false));
        mlist.add(new ListDialogBean("顺丰快递",false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_way:
                if(null!=dialog){
                    dialog.show();
                }else{
                    dialog = new HasListDialog(this,"退货方式",mlist);
                    dialog.show();
                    dialog.setItemOnClickInterface(this);
                }
                break;

            case R.id.submit_tracking_number:
                // Only the first two panels are switched here; the third and fourth keep whatever
                // visibility the layout gives them.
                mFirstLinear.setVisibility(View.GONE);
                mSecondLinear.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    public void onListItemClick(int position) {
        // For example, position 2 leaves only the third entry selected and clears any earlier
        // choice; a position outside 0 to 3 clears every entry.
        for(int i=0;i<mlist.size();i++){
            if(i ==position){
                mlist.get(i).setSelect(true);
            }else{
                mlist.get(i).setSelect(false);
            }
        }
        dialog.setmList(mlist);
        Toast.makeText(mContext,"位置:"+position,Toast.LENGTH_SHORT).show();
        dialog.dismiss();


    }
}
