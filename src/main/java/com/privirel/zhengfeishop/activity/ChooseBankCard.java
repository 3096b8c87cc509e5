/*
 * Lets the user pick or add the single bank card used for withdrawals. The card's data is fetched
 * from the withdrawal endpoint when the screen is created and again on every resume, and onSuccess
 * fills in the logo, bank name and card ending. The pd flag records whether a card came back, and
 * that decides whether adding a card opens the add screen directly or first shows a dialog warning
 * that the new card replaces the old one. Tapping the shown card returns a result to the caller.
 */
package com.privirel.zhengfeishop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.BankCardMessageBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;

import java.util.HashMap;

/**
 * 银行卡选择
 */
public class ChooseBankCard extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    private LinearLayout mBack;
    private ImageView mAddBankCardBtn;
    private LinearLayout bankCardSelected;
    private BasePresenter mPresenter;
    private RoundCornerDialog roundCornerDialog;
    /**
     * Starts at 0 and becomes 1 after a withdrawal response with code 200; nothing in this class
     * sets it back to 0.
     */
    private int pd = 0;
    private ImageView imgBankcard;
    private TextView nameBankcard;
    private TextView messageBankcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_card);
        initView();
    }

    private void initView() {
        //返回
        mBack = (LinearLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        //添加银行卡
        mAddBankCardBtn = (ImageView) findViewById(R.id.add_bank_card_btn);
        mAddBankCardBtn.setOnClickListener(this);

        bankCardSelected = findViewById(R.id.is_bank_card_selected);
        bankCardSelected.setOnClickListener(this);

        imgBankcard = findViewById(R.id.img_bankcard);
        nameBankcard = findViewById(R.id.name_bankcard);
        messageBankcard = findViewById(R.id.message_bankcard);
        mPresenter = new BasePresenter(this);
        HashMap<String, Object> map = new HashMap<>();
        // This first fetch is followed by another in onResume, so opening the screen sends the
        // request twice.
        mPresenter.showPost("fenxiao/App/distribution/withdrawal", map, BankCardMessageBean.class, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_bank_card_btn:
                // With no card loaded (pd 0) the add screen opens at once; with a card loaded, the
                // user must confirm in the dialog first.
                if (pd == 0) {
                    startActivity(new Intent(this, AddBankCardActivity.class));
                } else {
                    View bankcardView = View.inflate(this, R.layout.dialog_bankcard, null);
                    roundCornerDialog = new RoundCornerDialog(this, 0, 0, bankcardView, R.style.RoundCornerDialog);
                    roundCornerDialog.show();
                    // Touching outside the dialog closes it, while keylistener consumes back-key
                    // events so back does not.
                    roundCornerDialog.setCanceledOnTouchOutside(true);
                    roundCornerDialog.setOnKeyListener(keylistener);
                    TextView mTvMessage = bankcardView.findViewById(R.id.tv_message);
                    TextView mTvLogoutConfirm = bankcardView.findViewById(R.id.tv_logout_confirm);
                    TextView mTvLogoutCancel = bankcardView.findViewById(R.id.tv_logout_cancel);
                    mTvMessage.setText("仅可添加一张银行卡,如若继续添加将会替代银行卡信息");
                    mTvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            roundCornerDialog.dismiss();
                            startActivity(new Intent(ChooseBankCard.this, AddBankCardActivity.class));
                        }
                    });
                    mTvLogoutCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            roundCornerDialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.is_bank_card_selected:
                // The intent only carries the result back to the caller; setResult does not start
                // GetCashActivity, and the caller receives result code 110 with the BankName
                // extra.
                Intent intent = new Intent(this, GetCashActivity.class);
                intent.putExtra("BankName", "银行卡");
                setResult(110, intent);
                finish();
                break;

        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url == "fenxiao/App/distribution/withdrawal") {
            BankCardMessageBean bankCardMessageBean = (BankCardMessageBean) data;
            // On a code other than 200 the views keep their previous content and pd keeps its
            // value.
            if (bankCardMessageBean.getCode() == 200) {
                pd = 1;
                BankCardMessageBean.DataBean bankCardMessageBeanData = bankCardMessageBean.getData();
                // Glide shows back_background while loading and on error, and crops the logo to a
                // circle.
                Glide.with(this).load(bankCardMessageBeanData.getBanklogo())
                        .apply(new RequestOptions().error(R.mipmap.back_background).placeholder(R.mipmap.back_background))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imgBankcard);
                nameBankcard.setText(bankCardMessageBeanData.getBank_name());
                messageBankcard.setText("尾号" + bankCardMessageBeanData.getOpening_num() + " 储蓄卡");
            }
        }
    }

    @Override
    public void onFailUre(String message, String mString) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> map = new HashMap<>();
        // Refetching on every resume lets a card just added in AddBankCardActivity appear when the
        // user returns.
        mPresenter.showPost("fenxiao/App/distribution/withdrawal", map, BankCardMessageBean.class, this);
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Back-key events with no repeat are consumed (true), so the dialog stays open; repeated
        // events are passed on.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
}
