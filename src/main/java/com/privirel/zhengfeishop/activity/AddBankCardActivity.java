/*
 * Form for adding a bank card to the wallet, with a two-step server flow. First, tapping the
 * bank-name field posts the typed card number to a lookup endpoint. The reply, in onSuccess,
 * stores bankBean and banktype, fills in the bank name and records which number was looked up.
 * Next, the confirm button checks that every field is filled and that the card number still equals
 * the looked-up one. A card of type "CC" is rejected with a dialog; otherwise the card is posted
 * with its last four digits. A successful save shows a custom toast and closes the screen.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.AddBankBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;

import java.util.HashMap;

/**
 * @ClassName AddBankCardActivity
 * @Description 钱包添加银行卡页面实现类
 */
public class AddBankCardActivity extends BaseActivity implements BaseContract.IBaseView {


    //持卡人姓名
    private EditText mBankCardName;
    //开户行
    private TextView mBankCardBankName;
    //银行卡号
    private EditText mBankCardNum;
    //手机号
    private EditText mBankCardTel;
    //返回
    private LinearLayout mBack;
    //确认添加
    private TextView mSureToAdd;
    /**
     * Created in initView and shared by both requests; its replies arrive in onSuccess.
     */
    private BasePresenter mPresenter;
    /**
     * Null until the first lookup reply arrives; after that it holds the latest reply, even a
     * failed one.
     */
    private AddBankBean bankBean;
    /**
     * Card type from the last good lookup; it is reset to null when a lookup fails, which blocks
     * confirming.
     */
    private String banktype;
    /**
     * The card number sent in the latest lookup, used to catch edits made after that lookup.
     */
    private String lookupCardNo;
    private RoundCornerDialog roundCornerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initView();
    }

    private void initView() {
        //持卡人姓名
        mBankCardName = (EditText) findViewById(R.id.bank_card_name);
        //开户行
        mBankCardBankName = (TextView) findViewById(R.id.bank_card_bank_name);
        //储蓄卡号
        mBankCardNum = (EditText) findViewById(R.id.bank_card_num);
        //手机号
        mBankCardTel = (EditText) findViewById(R.id.bank_card_tel);
        //返回
        mBack = (LinearLayout) findViewById(R.id.back);
        mPresenter = new BasePresenter(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //确认添加银行卡
        mSureToAdd = (TextView) findViewById(R.id.sure_to_add);
        mSureToAdd.setOnClickListener(new View.OnClickListener() {
            private String bankId;

            @Override
            public void onClick(View view) {
                String bankName = mBankCardName.getText().toString();
                String bankBankName = mBankCardBankName.getText().toString();
                String bankNum = mBankCardNum.getText().toString();
                // Confirming before any lookup reply stops here.
                if (bankBean == null) {
                    Toast.makeText(AddBankCardActivity.this, "银行卡信息有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read before the field checks, even when the lookup returned an error code;
                // banktype being null is what rejects that case below.
                bankId = bankBean.getData().getId() + "";
                if (bankName.equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (bankBankName.equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "开户银行不能为空", Toast.LENGTH_SHORT).show();
                } else if (bankNum.equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                } else if (mBankCardTel.getText().toString().equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();

                } else if (bankId.equals("") || banktype == null || !bankNum.equals(lookupCardNo)) {
                    Toast.makeText(AddBankCardActivity.this, "银行卡获取异常，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    // Only "CC" is rejected here; the dialog explains that only savings cards are
                    // accepted, and no request is sent.
                    if (banktype.equals("CC")) {
                        showDialog();
                    } else {
                        // 截取卡号后四位
                        String lastFour = bankNum.substring(bankNum.length() - 4);
                        Log.e("eeeeee", lastFour);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("member_name", bankName);
                        hashMap.put("bank_card", bankNum);
                        hashMap.put("bank_name", mBankCardBankName.getText().toString());
                        hashMap.put("opening_num", lastFour);
                        hashMap.put("bid", bankId);
                        // The result is handled in the addbanks branch of onSuccess.
                        mPresenter.showPost("/fenxiao/App/distribution/addbanks", hashMap, UserAlterMessageBean.class, AddBankCardActivity.this);
                    }
                }


            }
        });


        mBankCardBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number gives a toast and no lookup.
                if (!mBankCardNum.getText().toString().equals("")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // Recorded when the request is sent, so a later edit to the field makes
                    // confirm fail until a new lookup.
                    lookupCardNo = mBankCardNum.getText().toString();
                    hashMap.put("cardNo", lookupCardNo);
                    mPresenter.showPost("/fenxiao/App/distribution/bankebycardNo", hashMap, AddBankBean.class, AddBankCardActivity.this);

                } else {
                    Toast.makeText(AddBankCardActivity.this, "请输入银行卡", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * 以自定义布局的Toast提示添加银行卡结果
     */
    private void showDeleteDialog() {
        // A custom layout is used as the Toast's view, giving a styled success notice instead of
        // plain text.
        View view = View.inflate(this, R.layout.add_bank_card_pop, null);

        Toast toast = new Toast(this);
        //设置布局
        toast.setView(view);
        //显示位置
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.show();
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url == "/fenxiao/App/distribution/bankebycardNo") {

            bankBean = (AddBankBean) data;
            // On code 200 the bank name field and type are filled from the reply; on any other
            // code the type is cleared and the server message is shown.
            if (bankBean.getCode() == 200) {
                mBankCardBankName.setText(bankBean.getData().getBankname());
                banktype = bankBean.getData().getBanktype();
            } else {
                banktype = null;
                Toast.makeText(this, "" + bankBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        if (url == "/fenxiao/App/distribution/addbanks") {

            UserAlterMessageBean messageBean = (UserAlterMessageBean) data;

            if (messageBean.getCode() == 200) {
                // The toast is shown before finish, so it stays on screen after the activity
                // closes.
                showDeleteDialog();
                finish();
            } else {
                Toast.makeText(this, "" + messageBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 展示对话框
     */
    private void showDialog() {
        View v = View.inflate(this, R.layout.dialog_bankcard_btn, null);

        // The dialog is kept in a field so the confirm button's listener can dismiss it.
        roundCornerDialog = new RoundCornerDialog(this,  0, 0, v,
                R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(true);

        TextView tvMessage_logout = (TextView) v.findViewById(R.id.tv_message);

        TextView tvConfirm_logout = (TextView) v.findViewById(R.id.tv_logout_confirm);


        tvMessage_logout.setText("仅支持储蓄卡");

        tvConfirm_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }

        });

    }

    /**
     * Failed requests are ignored, so bankBean and banktype keep their earlier values.
     */
    @Override
    public void onFailUre(String url, String error) {

    }
}
