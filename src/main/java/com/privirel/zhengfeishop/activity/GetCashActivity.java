/*
 * Withdrawal screen: it shows the available balance passed in the "cabrebate" extra, loads the
 * user's bank card from the withdrawal endpoint, and submits a whole-number amount to the apply
 * endpoint. The card request is posted in initView and again on every onResume. onSuccess branches
 * on the request path. A card response with code 200 stores its DataBean in data, then either
 * shows the bank logo and name or, when bank_name is null, opens a dialog that leads to
 * AddBankCardActivity. An apply response with code 200 shows a custom toast and closes the screen.
 */
package com.privirel.zhengfeishop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.BankCardMessageBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;

import java.util.HashMap;
import java.util.StringTokenizer;

public class GetCashActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    private LinearLayout mChooseBankCard;
    private LinearLayout mBack;
    private EditText mApplyMoney;
    private TextView mSureToApply;
    private BasePresenter mPresenter;
    private RoundCornerDialog roundCornerDialog;
    private TextView withdrawDepositCash;
    private TextView nameBankCash;
    private ImageView imgBankCash;
    private TextView allWithdrawDeposit;
    /**
     * The raw balance string from the intent, used both for the balance label and for the
     * all-withdraw button.
     */
    private String cabrebate;
    /**
     * Null until a card response with code 200 arrives; each later such response, including those
     * from onResume, replaces it.
     */
    private BankCardMessageBean.DataBean data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        initView();
    }

    private void initView() {
        mBack = (LinearLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mChooseBankCard = (LinearLayout) findViewById(R.id.choose_bank_card);
        mChooseBankCard.setOnClickListener(this);
        mApplyMoney = (EditText) findViewById(R.id.apply_money);
        mSureToApply = (TextView) findViewById(R.id.sure_to_apply);
        mSureToApply.setOnClickListener(this);
        mPresenter = new BasePresenter(this);
        withdrawDepositCash = (TextView) findViewById(R.id.withdraw_deposit_cash);
        nameBankCash = (TextView) findViewById(R.id.name_bank_cash);
        imgBankCash = (ImageView) findViewById(R.id.img_bank_cash);
        allWithdrawDeposit = (TextView) findViewById(R.id.all_withdraw_deposit);
        allWithdrawDeposit.setOnClickListener(this);
        cabrebate = getIntent().getStringExtra("cabrebate");
        // The extra must be supplied; an empty string leaves the balance label as the layout set
        // it.
        if (!cabrebate.equals("")){
            withdrawDepositCash.setText("可提现余额"+cabrebate+"元");
        }
        HashMap<String,Object> hashMap=new HashMap<>();
        // onResume posts this same request, so the card details are fetched again whenever the
        // screen comes back, for example after adding a card.
        mPresenter.showPost("fenxiao/App/distribution/withdrawal",hashMap, BankCardMessageBean.class,this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.choose_bank_card:
                // Uses request code 100; onActivityResult only logs the returned BankName, and
                // only when the result code is 110.
                startActivityForResult(new Intent(this, ChooseBankCard.class),100);
                break;
            case R.id.sure_to_apply:
                int i;
                try {
                    // Only whole numbers parse: "100" gives 100, while "100.5" or an empty field
                    // throws, shows the error toast and sends nothing.
                    i = Integer.parseInt(mApplyMoney.getText().toString() + "");
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "提现数额有误，请重新申请", Toast.LENGTH_SHORT).show();
                    break;
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                // bid is read from data, which is set only after a withdrawal response with code
                // 200; a tap before that is ignored.
                if (data == null) break;
                hashMap.put("bid", data.getBid());
                hashMap.put("applymoney", i);
                mPresenter.showPost("/fenxiao/App/distribution/appinsertapply", hashMap, UserAlterMessageBean.class, this);
                break;
            case R.id.all_withdraw_deposit:
                // whole-number part of the available balance
                StringTokenizer st = new StringTokenizer(cabrebate, ".");
                // For example "1234.56" gives "1234", and a balance with no dot is used whole. An
                // empty balance has no token, so the field is cleared.
                String substring = st.hasMoreTokens() ? st.nextToken() : "";
                mApplyMoney.setText(substring);

                break;
        }
    }

    /**
     * Shows the bank_card_pop layout as a custom Toast rather than a dialog. The toast is shown by
     * the system, so it stays on screen after the finish() that follows.
     */
    private void showDeleteDialog() {
        View view = View.inflate(this, R.layout.bank_card_pop, null);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the chosen bank name; the card used for the withdrawal is still whatever the
        // last card response put in data.
        if (requestCode == 100){
            if (resultCode == 110){
                Log.e( "resultCxode",data.getStringExtra("BankName") );
            }
        }
    }

    @Override
    public void onFailUre(String url, String msg) {
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url == "fenxiao/App/distribution/withdrawal") {
            BankCardMessageBean bankCardMessageBean = (BankCardMessageBean) data;
            if (bankCardMessageBean.getCode() == 200) {
                this.data = bankCardMessageBean.getData();
                // A null bank_name is taken to mean no card is bound, so the add-card dialog opens
                // instead of the card details.
                if (this.data.getBank_name()==null){
                    showDialog();
                }else {
                    // Loads the bank logo cropped to a circle, with back_background as both the
                    // placeholder and the error image.
                    Glide.with(GetCashActivity.this).load(this.data.getBanklogo()).apply(new RequestOptions().error(R.mipmap.back_background).placeholder(R.mipmap.back_background))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgBankCash);
                    // Shows the bank name followed by opening_num in parentheses.
                    nameBankCash.setText(this.data.getBank_name() + "(" + this.data.getOpening_num() + ")");
                }
            }
        } else if (url == "/fenxiao/App/distribution/appinsertapply") {
            UserAlterMessageBean userAlterMessageBean = (UserAlterMessageBean) data;
            if (userAlterMessageBean.getCode() == 200) {
                // On success the toast is shown first, then the screen closes.
                showDeleteDialog();
                finish();
            } else {
                // A rejected application shows the same message as an amount that failed to parse.
                Toast.makeText(this, "提现数额有误，请重新申请", Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Consumes the first Back press (repeat count 0) so Back cannot close the dialog; together
     * with setCanceledOnTouchOutside(false), the dialog only closes through its buttons.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    private void showDialog() {
        // The card request is sent again on each resume, so this guard stops a second dialog from
        // stacking on one that is already showing.
        if (roundCornerDialog != null && roundCornerDialog.isShowing()) {
            return;
        }
        View bindView = View.inflate(this, R.layout.dialog_site_btn, null);
        roundCornerDialog = new RoundCornerDialog(this, 0, 0, bindView, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        final TextView tvMessage=bindView.findViewById(R.id.tv_message);
        TextView tvConfirm=bindView.findViewById(R.id.tv_logout_confirm);
        TextView tvCancel=bindView.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText("请添加您要提现的银行卡");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                // Both buttons finish this screen, so no withdrawal can be made without a card;
                // after adding one, the user returns to whatever screen opened this one.
                startActivity(new Intent(GetCashActivity.this, AddBankCardActivity.class));
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String,Object> hashMap=new HashMap<>();
        // Runs after onCreate as well, so on first open the card request is sent both here and
        // from initView.
        mPresenter.showPost("fenxiao/App/distribution/withdrawal",hashMap, BankCardMessageBean.class,this);
    }
}
