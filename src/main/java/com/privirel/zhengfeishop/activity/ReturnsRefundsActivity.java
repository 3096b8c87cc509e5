/*
 * Collects an after-sale request for one order and posts it through the presenter to a single
 * refund endpoint. The request is one of three modes: refund only, return with refund, or
 * exchange. init reads the intent extras, picks the starting mode from "retreat", and wires the
 * mode buttons, the reason popup, the count buttons and the submit button. Whenever currentType
 * changes, both changeCurrentTypeView and changeButtonSelect run, so the visible sections and the
 * highlighted button stay in step. The reason popup writes the shared fields pd,
 * cancelDetailReason and causeText, the freight dialog writes freightBear, and an EventBus
 * subscription replaces the pickup address; submit reads all of these. onSuccess closes the screen
 * when the response code is "200".
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ListDialogBean;
import com.privirel.zhengfeishop.bean.OrderDetailsBean;
import com.privirel.zhengfeishop.bean.RefundBean;
import com.privirel.zhengfeishop.bean.SiteListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.dialog.SpecsSelectDialog;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.HasListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the presenter's view and gets request results through onSuccess and onFailUre.
 * It is also the click listener for the freight and count controls and the item callback for the
 * freight-payer dialog.
 */
public class ReturnsRefundsActivity extends BaseActivity implements BaseContract.IBaseView, View.OnClickListener, HasListDialog.onListItemClick {
    private LinearLayout returnAmend;
    private LinearLayout mShippingLin;
    private LinearLayout llPickupAddress;
    private TextView reimburseText;
    private TextView returnsRefundText;
    private TextView mSubmitButton;
    /**
     * Editable refund amount, prefilled from the "price" extra. Modes 0 and 1 require it to be
     * non-empty and not above price before sending it as payMoney.
     */
    private EditText priceText;
    /**
     * Shows the chosen reason. Its text, as a CharSequence, is what every mode sends as
     * refundReason.
     */
    private TextView causeText;
    private RelativeLayout rlChangePrice, rlSelectOtherGoods;

    /**
     * Built lazily on the first tap of causeText and kept for the life of the activity. Its
     * content view comes from that first inflation, so later taps work on those views.
     */
    private PopupWindow popupWindow;
    private BasePresenter mPresenter;
    /**
     * Upper limit for the refund amount, kept as the raw intent string and parsed to double only
     * at submit time.
     */
    private String price;
    /**
     * Order number. If it is null, modes 0 and 1 refuse to submit; exchange mode sends it as is.
     */
    private String ordersn;
    private TextView tvRefundTitle, tvReturnReasonTitle, tvApplyNumber, tvChangeGoodsName, tvSelectGoodsCount;
    /**
     * Starting mode from the intent: "0" selects refund only, "1" selects return with refund, and
     * any other value selects exchange.
     */
    private String retreat;
    private LinearLayout llRefundType;
    private LinearLayout llRefundMoney;


    /**
     * 0 = refund only, 1 = return with refund, 2 = exchange. It chooses the visible sections, the
     * popup title and rows, the request fields sent, and whether onSuccess notifies other screens.
     */
    private int currentType = 0;
    private OrderDetailsBean.DataBean detailsBeanData;
    // 0: no reason chosen, 1: preset reason chosen, 2: "other" reason chosen
    private int pd = 0;
    /**
     * Holds the free text for the "other" reason and is sent as customerRemark. Tapping any reason
     * row resets it to empty; it is filled only when confirm is pressed while pd is 2.
     */
    private String cancelDetailReason = "";
    /**
     * Largest count allowed for the request. It is -1 when the extra is absent, and the add button
     * stops once the count equals it.
     */
    private int canChangeNumber;

    private TextView tvChangeGoods;


    /**
     * Sent only for exchange requests; -1 when the intent has no "skuId".
     */
    private int skuId;
    private TextView tvAddressReceiver;
    private TextView tvAddressPhone;
    private TextView tvAddressDetail;
    /**
     * Pickup address id sent in mode 1. It starts as the order's addressId and is replaced by
     * whichever address onMessageEvent receives.
     */
    private String addressId;


    /**
     * Binds every view field before init runs, because init and its listeners use those fields
     * directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returns_refunds);

        // Registering here, and unregistering in onDestroy, lets onMessageEvent receive address
        // choices while this screen exists.
        EventBus.getDefault().register(this);

        tvRefundTitle = findViewById(R.id.tv_refund_title);

        // May be null. Every later use is guarded by a null check.
        detailsBeanData = (OrderDetailsBean.DataBean) getIntent().getSerializableExtra("detailsBeanData");

        reimburseText = findViewById(R.id.reimburse_text);

        findViewById(R.id.shipping).setOnClickListener(this);
        tvApplyNumber = findViewById(R.id.tv_apply_number);
        tvSelectGoodsCount = findViewById(R.id.tv_select_goods_count);
        rlSelectOtherGoods = findViewById(R.id.rl_select_other_goods);
        rlChangePrice = findViewById(R.id.rl_change_price);
        returnsRefundText = findViewById(R.id.returns_refund_text);
        causeText = findViewById(R.id.cause_text);
        mShippingLin = findViewById(R.id.shipping_lin);
        priceText = findViewById(R.id.price_text);
        // The submit view's click listener is replaced in init by
        // mSubmitButton.setOnClickListener, since it is the same view. The activity's own onClick
        // switch has no case for this id.
        findViewById(R.id.submit_button).setOnClickListener(this);

        returnAmend = findViewById(R.id.return_amend);
        tvChangeGoodsName = findViewById(R.id.tv_change_goods_name);

        mSubmitButton = findViewById(R.id.submit_button);
        llRefundType = findViewById(R.id.ll_refund_type);
        llPickupAddress = findViewById(R.id.ll_pickup_address);
        tvAddressReceiver = findViewById(R.id.tv_address_receiver);
        tvAddressPhone = findViewById(R.id.tv_address_phone);
        tvAddressDetail = findViewById(R.id.tv_address_detail);
        tvReturnReasonTitle = findViewById(R.id.tv_return_reason_title);
        tvChangeGoods = findViewById(R.id.tv_change_goods);

        llRefundMoney = findViewById(R.id.ll_refund_money);

        findViewById(R.id.btn_delete_count).setOnClickListener(this);
        findViewById(R.id.btn_add_count).setOnClickListener(this);

        // The presenter reports results for each showPost call back to onSuccess or onFailUre on
        // this activity.
        mPresenter = new BasePresenter(this);


        // Seeds addressId from the order, so a mode-1 request has an address id even if the user
        // never picks another one.
        if (detailsBeanData != null) {
            addressId = detailsBeanData.addressId;
        }


        // Opens the address list with pd 0. No activity result is read here, so a chosen address
        // only reaches this screen through onMessageEvent.
        llPickupAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnsRefundsActivity.this, SiteActivity.class);
                intent.putExtra("pd", 0);
                startActivity(intent);
            }
        });

        // Shows the spec picker. The skuId sent on exchange comes from the intent extras, not from
        // this dialog.
        tvChangeGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecsSelectDialog specsSelectDialog = new SpecsSelectDialog(ReturnsRefundsActivity.this);
                specsSelectDialog.show();
            }
        });

        // Must come after the findViewById calls above, because init reads all the view fields.
        init();

    }


    /**
     * Runs on the main thread, so the address TextViews can be set directly. The address parts are
     * joined with no separator, and addressId is replaced so the next mode-1 submit uses this
     * address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SiteListBean.RowsBean event) {
        tvAddressReceiver.setText(event.getName());
        tvAddressPhone.setText(event.getTel());
        tvAddressDetail.setText(event.getProvince() + event.getCity() + event.getCounty() + event.getTown() + event.getAddr());
        addressId = event.getAddrId();
    }

    /**
     * Reads the request extras, sets the starting mode and its views, attaches the remaining
     * listeners, and builds the freight-payer list that the shipping dialog uses.
     */
    private void init() {

        retreat = getIntent().getStringExtra("retreat");
        ordersn = getIntent().getStringExtra("ordersn");
        price = getIntent().getStringExtra("price");
        // Both int extras fall back to -1 when absent. With skuId at -1, an exchange request sends
        // -1.
        skuId = getIntent().getIntExtra("skuId", -1);
        canChangeNumber = getIntent().getIntExtra("canChangeNumber", -1);
        if (price != null) {
            priceText.setText(price);
        }
        // Assumes "retreat" is present in the intent, because equals is called on it directly.
        if (retreat.equals("0")) {
            currentType = 0;
            // Hiding the return button in refund-only start leaves no way to switch into return
            // mode from this screen.
            returnsRefundText.setVisibility(View.GONE);
            tvRefundTitle.setText("退货退款");
            changeCurrentTypeView();
            changeButtonSelect(0);
        } else if (retreat.equals("1")) {
            currentType = 1;
            tvRefundTitle.setText("退货退款");
            // In return mode the pickup address is prefilled from the order's shipping fields,
            // while addressId stays the order's addressId until an address event arrives.
            returnsRefundText.setVisibility(View.VISIBLE);
            if (detailsBeanData != null) {
                tvAddressReceiver.setText(detailsBeanData.getShipName());
                tvAddressPhone.setText(detailsBeanData.getShipTel());
                tvAddressDetail.setText(detailsBeanData.getShipProvince() + detailsBeanData.getShipCity() + detailsBeanData.getShipCounty() + detailsBeanData.getShipTown() + detailsBeanData.getShipAddr());
            }
            changeCurrentTypeView();
            changeButtonSelect(1);
        } else {
            // This also covers values other than "0" and "1". changeCurrentTypeView then hides
            // both refund-mode buttons.
            tvRefundTitle.setText("换货");
            returnsRefundText.setVisibility(View.GONE);
            currentType = 2;
            changeCurrentTypeView();
            changeButtonSelect(2);
        }
        // Shows the maximum count; if the extra was missing, this reads -1.
        tvApplyNumber.setText("(最多可申请" + canChangeNumber + ")个");
        returnAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Switching mode keeps pd, cancelDetailReason and causeText, so a reason chosen under one
        // mode still counts after switching to another.
        reimburseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = 0;
                changeCurrentTypeView();
                changeButtonSelect(currentType);
            }
        });
        returnsRefundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = 1;
                changeCurrentTypeView();
                changeButtonSelect(currentType);
            }
        });

        // Here the highlight is applied before the section change, unlike the other two mode
        // buttons. Both calls only set view properties, so the result is the same.
        tvChangeGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                changeButtonSelect(currentType);
                changeCurrentTypeView();
            }
        });

        // Opens or toggles the reason popup. Rows 2 to 4 are preset reasons that are hidden in
        // exchange mode; row 5 is "other" with a text box.
        causeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh view is inflated and wired on every tap, but it is only shown when
                // popupWindow is still null. Afterwards the first inflation's views and listeners
                // are the ones on screen.
                View view1 = LayoutInflater.from(ReturnsRefundsActivity.this).inflate(R.layout.cancel_cause_pop, null);
                final ImageView cancelOrderImg1 = view1.findViewById(R.id.cancel_img1);
                final ImageView cancelOrderImg2 = view1.findViewById(R.id.cancel_img2);
                final ImageView cancelOrderImg3 = view1.findViewById(R.id.cancel_img3);
                final ImageView cancelOrderImg4 = view1.findViewById(R.id.cancel_img4);
                final ImageView cancelOrderImg5 = view1.findViewById(R.id.cancel_img5);
                ImageView affirmCancel = view1.findViewById(R.id.close_cancel_pop);
                final EditText etOtherReason = view1.findViewById(R.id.et_other_reason);
                TextView tvRefundTitle = view1.findViewById(R.id.tv_refund_reason_title);
                // The popup title depends on the mode at the time of the tap: refund, return or
                // exchange reason.
                if (currentType == 0) {
                    tvRefundTitle.setText("退款原因");
                } else if (currentType == 1) {
                    tvRefundTitle.setText("退货原因");
                } else {
                    tvRefundTitle.setText("换货原因");
                }
                LinearLayout popCancelLayout = view1.findViewById(R.id.pop_cancel_layout);
                TextView affirmCancelImg = view1.findViewById(R.id.affirm_cancel);

                // The first row's container has an empty listener, so row 1 is chosen by tapping
                // its image. Rows 2 to 5 react to taps anywhere on the row.
                view1.findViewById(R.id.rl_cancel_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Each reason handler marks its own image and clears the other four, so exactly
                // one image shows as selected. It writes the preset text into causeText on the
                // main screen and sets pd to 1.
                cancelOrderImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrderImg1.setBackgroundResource(R.mipmap.more_select);
                        cancelOrderImg2.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg3.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg4.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg5.setBackgroundResource(R.mipmap.not_select);
                        etOtherReason.setVisibility(View.GONE);
                        causeText.setText("规格/款式/数量拍错");
                        cancelDetailReason = "";
                        pd = 1;
                    }
                });
                RelativeLayout relativeLayout1 = view1.findViewById(R.id.rl_cancel_2);
                // In exchange mode only row 1 and the "other" row stay visible.
                if (currentType == 2) {
                    relativeLayout1.setVisibility(View.GONE);
                } else {
                    relativeLayout1.setVisibility(View.VISIBLE);
                }
                relativeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrderImg1.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg2.setBackgroundResource(R.mipmap.more_select);
                        cancelOrderImg3.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg4.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg5.setBackgroundResource(R.mipmap.not_select);
                        etOtherReason.setVisibility(View.GONE);
                        causeText.setText("价格有点贵");
                        cancelDetailReason = "";
                        pd = 1;
                    }
                });
                RelativeLayout relativeLayout2 = view1.findViewById(R.id.rl_cancel_3);
                if (currentType == 2) {
                    relativeLayout2.setVisibility(View.GONE);
                } else {
                    relativeLayout2.setVisibility(View.VISIBLE);
                }
                relativeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrderImg1.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg2.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg3.setBackgroundResource(R.mipmap.more_select);
                        cancelOrderImg4.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg5.setBackgroundResource(R.mipmap.not_select);
                        etOtherReason.setVisibility(View.GONE);
                        causeText.setText("收货地址拍错");
                        cancelDetailReason = "";
                        pd = 1;
                    }
                });
                RelativeLayout relativeLayout3 = view1.findViewById(R.id.rl_cancel_4);
                if (currentType == 2){
                    relativeLayout3.setVisibility(View.GONE);
                }else{
                    relativeLayout3.setVisibility(View.VISIBLE);

                }
                relativeLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrderImg1.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg2.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg3.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg4.setBackgroundResource(R.mipmap.more_select);
                        cancelOrderImg5.setBackgroundResource(R.mipmap.not_select);
                        etOtherReason.setVisibility(View.GONE);
                        causeText.setText("暂时不需要了");
                        cancelDetailReason = "";
                        pd = 1;
                    }
                });
                // The "other" row sets causeText to a generic label and sets pd to 2. The typed
                // text is not read until confirm is pressed.
                View relativeLayout4 = view1.findViewById(R.id.rl_cancel_5);

                relativeLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrderImg1.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg2.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg3.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg4.setBackgroundResource(R.mipmap.not_select);
                        cancelOrderImg5.setBackgroundResource(R.mipmap.more_select);
                        causeText.setText("其它");
                        cancelDetailReason = "";
                        etOtherReason.setVisibility(View.VISIBLE);
                        pd = 2;
                    }
                });
                // The close icon dismisses without checking anything; pd and causeText keep
                // whatever row was tapped last.
                affirmCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                // Confirm logic: with pd 0 a toast appears and the popup stays open; with pd 2 the
                // text box must be non-empty and its text is copied into cancelDetailReason; with
                // pd 1 the popup simply closes.
                affirmCancelImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pd == 0) {
                            Toast.makeText(ReturnsRefundsActivity.this, "请选择取消订单的原因", Toast.LENGTH_SHORT).show();
                        } else if (pd == 2) {
                            if (StringUtil.isEmpty(etOtherReason.getText().toString())) {
                                Toast.makeText(ReturnsRefundsActivity.this, "请输入取消订单的原因", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            cancelDetailReason = etOtherReason.getText().toString();
                            popupWindow.dismiss();
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                });
                // On the first tap the window is dimmed to 0.4 alpha. The dismiss listener
                // restores 1 on every kind of dismissal: outside touch, close icon or confirm.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置屏幕透明度
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 0.4f;
                    getWindow().setAttributes(attributes);
                    // Being outside-touchable and focusable lets a tap outside the popup, or the
                    // back key, close it.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams attributes = getWindow().getAttributes();
                            attributes.alpha = 1f;
                            getWindow().setAttributes(attributes);
                        }
                    });
                    // showAtLocation(parent, gravity, x, y)：相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
                    popupWindow.showAtLocation(popCancelLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    // Later taps skip the freshly inflated view, so the title and the visibility
                    // of rows 2 to 4 are refreshed on the stored content for the current mode.
                    TextView tvRefundTitle1 = popupWindow.getContentView().findViewById(R.id.tv_refund_reason_title);
                    if (currentType == 0) {
                        tvRefundTitle1.setText("退款原因");
                    } else if (currentType == 1) {
                        tvRefundTitle1.setText("退货原因");
                    } else {
                        tvRefundTitle1.setText("换货原因");
                    }
                    // The middle reason rows are also refreshed, so exchange mode hides them here too.
                    int middleRowVisibility = currentType == 2 ? View.GONE : View.VISIBLE;
                    popupWindow.getContentView().findViewById(R.id.rl_cancel_2).setVisibility(middleRowVisibility);
                    popupWindow.getContentView().findViewById(R.id.rl_cancel_3).setVisibility(middleRowVisibility);
                    popupWindow.getContentView().findViewById(R.id.rl_cancel_4).setVisibility(middleRowVisibility);
                    // Tapping the reason field while the popup is open closes it instead of
                    // showing it again.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The window must be dimmed again before reshowing, because the dismiss
                        // listener had restored full alpha.
                        WindowManager.LayoutParams attributess = getWindow().getAttributes();
                        attributess.alpha = 0.4f;
                        getWindow().setAttributes(attributess);
                        popupWindow.showAtLocation(popCancelLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        // Checks run in this order: reason, then freight payer for mode 1, then order number,
        // empty amount and amount limit. Each check ends the click with a toast before any request
        // is built.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund only: needs a reason, an order number and an amount no greater than
                // price.
                if (currentType == 0) {
                    if (pd == 0) {
                        Toast.makeText(ReturnsRefundsActivity.this, "请选择退款原因", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ordersn == null) {
                            Toast.makeText(ReturnsRefundsActivity.this, "订单数据异常，请重新进入订单详情页面", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(priceText.getText().toString())) {
                                Toast.makeText(mContext, "请输入退款金额!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Example: price "99.00" with input "120" gives 99 < 120, so a toast
                            // appears and nothing is sent; input "99" passes. If either value
                            // fails to parse, including a null price, the exception skips this
                            // check and the request is still sent.
                            try {
                                if (Double.parseDouble(price) < Double.parseDouble(priceText.getText().toString())) {
                                    Toast.makeText(mContext, "退款金额不能超过" + price + "元", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {

                            }
                            // Every mode posts to the same endpoint. The "type" text tells the
                            // server which kind of request it is.
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("orderSn", ordersn);
                            map1.put("refundReason", causeText.getText());
                            map1.put("customerRemark", cancelDetailReason);
                            map1.put("type", "仅退款");
                            //退款金额
                            map1.put("payMoney", priceText.getText().toString());
                            mPresenter.showPost("/trade/app/refund/refunds/cancelSendOrder", map1, RefundBean.class, ReturnsRefundsActivity.this);
                        }
                    }

                } else if (currentType == 1) {
                    //退货退款
                    if (pd == 0) {
                        Toast.makeText(ReturnsRefundsActivity.this, "请选择退货原因", Toast.LENGTH_SHORT).show();
                    } else if (StringUtil.isEmpty(freightBear)) {
                        Toast.makeText(ReturnsRefundsActivity.this, "请选择运费由谁承担!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ordersn == null) {
                            Toast.makeText(ReturnsRefundsActivity.this, "订单数据异常，请重新进入订单详情页面", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(priceText.getText().toString())) {
                                Toast.makeText(mContext, "请输入退款金额!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                if (Double.parseDouble(price) < Double.parseDouble(priceText.getText().toString())) {
                                    Toast.makeText(mContext, "退款金额不能超过" + price + "元", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {

                            }
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("orderSn", ordersn);
                            map1.put("refundReason", causeText.getText());
                            map1.put("customerRemark", cancelDetailReason);
                            map1.put("type", "退货退款");
                            // Return requests add the pickup addressId and the freight payer on
                            // top of the refund-only fields.
                            map1.put("addressId", addressId);
                            map1.put("freightBear", freightBear);
                            //退款金额
                            map1.put("payMoney", priceText.getText().toString());
                            mPresenter.showPost("/trade/app/refund/refunds/cancelSendOrder", map1, RefundBean.class, ReturnsRefundsActivity.this);
                        }
                    }
                } else {
                    //换货
                    if (pd == 0) {
                        Toast.makeText(ReturnsRefundsActivity.this, "请选择换货原因", Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("orderSn", ordersn);
                        map1.put("refundReason", causeText.getText());
                        map1.put("customerRemark", cancelDetailReason);
                        map1.put("type", "换货");
                        map1.put("skuId", skuId);
                        // The count label is parsed as an int. The count buttons keep it at 1 or
                        // more.
                        map1.put("num", Integer.parseInt(tvSelectGoodsCount.getText().toString()));
                        map1.put("freightBear", freightBear);
                        mPresenter.showPost("/trade/app/refund/refunds/cancelSendOrder", map1, RefundBean.class, ReturnsRefundsActivity.this);
                    }
                }
            }
        });
        // The first entry is preselected to match the initial freightBear value. The list must
        // exist before the shipping row is tapped, and init runs from onCreate, which guarantees
        // that.
        transPayerList = new ArrayList<>();
        transPayerList.add(new ListDialogBean("自行承担", true));
        transPayerList.add(new ListDialogBean("商家承担", false));
    }

    /**
     * Balances the register call in onCreate, so events stop reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the presenter's failure message as it is.
     */
    @Override
    public void onFailUre(String url, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Branches on the endpoint the result belongs to. Both branches treat code "200" as success
     * and show getMessage on success but getMsg on failure.
     */
    @Override
    public void onSuccess(String url, Object response) {
        if (url == "/trade/app/refund/refunds/cancelSendOrder") {
            RefundBean refundBean = (RefundBean) response;
            // Refund modes show the server message, close the order-details screen if its instance
            // is set, and post a sticky "2" that a subscriber registering later still receives.
            // Exchange mode only finishes this screen.
            if (refundBean.getCode().equals("200")) {
                // Exchange requests close only this screen. Refund modes also close the order
                // details screen when it is open. They then post a sticky "2", so a subscriber
                // that registers later still receives it.
                if (currentType != 2) {
                    Toast.makeText(this, "" + refundBean.getMessage(), Toast.LENGTH_SHORT).show();
                    if (OrderFormDetailsActivity.instance != null) OrderFormDetailsActivity.instance.finish();
                    EventBus.getDefault().postSticky("2");
                }
                finish();
            } else {
                // One exact "already applied" server message is replaced with a wait-patiently
                // toast; any other failure message is shown raw.
                if (refundBean.getMsg().equals("运行时异常:您已经申请过了")) {
                    Toast.makeText(mContext, "您已经申请过了，请您耐心等待", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, refundBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (url == "/trade/app/refund/return-goods/apply") {
            // Success on the return-goods endpoint shows the message, finishes the order-details
            // instance, posts a sticky "3" and then closes this screen.
            RefundBean refundBean = (RefundBean) response;
            if (refundBean.getCode().equals("200")) {
                Toast.makeText(this, "" + refundBean.getMessage(), Toast.LENGTH_SHORT).show();
                OrderFormDetailsActivity.instance.finish();
                EventBus.getDefault().postSticky("3");
                finish();
            } else {
                if (refundBean.getMsg().equals("运行时异常:您已经申请过了")) {
                    Toast.makeText(mContext, "您已经申请过了，请您耐心等待", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, refundBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles only the shipping row and the two count buttons; submit has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shipping:
                // The freight dialog is created once and reused, and its item callback is attached
                // only when it is created.
                if (dialog != null) {
                    dialog.show();
                } else {
                    dialog = new HasListDialog(this, "运费承担", transPayerList);
                    dialog.show();
                    dialog.setItemOnClickInterface(this);
                }

                break;
            case R.id.btn_delete_count:
                String trim = tvSelectGoodsCount.getText().toString();
                int count = Integer.parseInt(trim);
                // The count never goes below 1: minus does nothing at 1.
                if (count == 1) {
                    return;
                }
                tvSelectGoodsCount.setText("" + (--count));
                break;
            case R.id.btn_add_count:
                String trim1 = tvSelectGoodsCount.getText().toString();
                int count1 = Integer.parseInt(trim1);
                // Plus stops when the count equals canChangeNumber. Example: with a limit of 3, a
                // count of 3 stays 3 and a count of 2 becomes 3.
                if (count1 == canChangeNumber) {
                    return;
                }
                tvSelectGoodsCount.setText("" + (++count1));
                break;
        }
    }

    /**
     * Shared by the freight dialog and onListItemClick. The select flags are rewritten on each
     * choice and the list is passed back to the dialog.
     */
    private List<ListDialogBean> transPayerList;
    private HasListDialog dialog;

    /**
     * Must match the title of the preselected first list entry, because submit sends this text as
     * freightBear.
     */
    private String freightBear = "自行承担";

    /**
     * Marks only the tapped entry as selected, stores its title as freightBear, shows it on the
     * shipping row and closes the dialog. Example: tapping index 1 sets entry 0 to false and entry
     * 1 to true, and freightBear becomes entry 1's title.
     */
    @Override
    public void onListItemClick(int itemIndex) {
        for (int i = 0; i < transPayerList.size(); i++) {
            if (i == itemIndex) {
                transPayerList.get(i).setSelect(true);
            } else {
                transPayerList.get(i).setSelect(false);
            }
        }
        freightBear=transPayerList.get(itemIndex).getTitle();
        dialog.setmList(transPayerList);
        TextView tvShipping = findViewById(R.id.shipping);
        tvShipping.setText(transPayerList.get(itemIndex).getTitle());
        dialog.dismiss();
    }

    /**
     * The parameter shadows the field; callers pass currentType. The active mode button gets white
     * text on a red background, and the other two get gray text on a gray background.
     */
    private void changeButtonSelect(int currentType) {
        if (currentType == 1) {
            returnsRefundText.setTextColor(getResources().getColor(R.color.white));
            returnsRefundText.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
            reimburseText.setTextColor(getResources().getColor(R.color.textGray));
            reimburseText.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
            tvChangeGoods.setTextColor(getResources().getColor(R.color.textGray));
            tvChangeGoods.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
        } else if (currentType == 0) {
            reimburseText.setTextColor(getResources().getColor(R.color.white));
            reimburseText.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
            returnsRefundText.setTextColor(getResources().getColor(R.color.textGray));
            returnsRefundText.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
            tvChangeGoods.setTextColor(getResources().getColor(R.color.textGray));
            tvChangeGoods.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
        } else {
            tvChangeGoods.setTextColor(getResources().getColor(R.color.white));
            tvChangeGoods.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
            returnsRefundText.setTextColor(getResources().getColor(R.color.textGray));
            returnsRefundText.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
            reimburseText.setTextColor(getResources().getColor(R.color.textGray));
            reimburseText.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));

        }
    }

    /**
     * Reads the currentType field. Refund-only mode does not change llRefundMoney, so it keeps its
     * last state, while return mode shows it and exchange hides it. Exchange also hides both
     * refund-mode buttons, and no branch here shows them again.
     */
    private void changeCurrentTypeView() {
        if (currentType == 0) {
            tvReturnReasonTitle.setText("退款原因");
            mShippingLin.setVisibility(View.GONE);
            llRefundType.setVisibility(View.VISIBLE);
            rlChangePrice.setVisibility(View.GONE);
            rlSelectOtherGoods.setVisibility(View.GONE);
            llPickupAddress.setVisibility(View.GONE);
        } else if (currentType == 1) {
            llPickupAddress.setVisibility(View.VISIBLE);
            tvReturnReasonTitle.setText("退货原因");
            mShippingLin.setVisibility(View.VISIBLE);
            llRefundType.setVisibility(View.GONE);
            llRefundMoney.setVisibility(View.VISIBLE);
            rlChangePrice.setVisibility(View.GONE);
            rlSelectOtherGoods.setVisibility(View.GONE);
        } else {
            llPickupAddress.setVisibility(View.GONE);
            tvReturnReasonTitle.setText("换货原因");
            reimburseText.setVisibility(View.GONE);
            returnsRefundText.setVisibility(View.GONE);
            llRefundMoney.setVisibility(View.GONE);
            llPickupAddress.setVisibility(View.GONE);
            llRefundType.setVisibility(View.GONE);
            mShippingLin.setVisibility(View.VISIBLE);
            rlSelectOtherGoods.setVisibility(View.VISIBLE);
            tvChangeGoods.setVisibility(View.VISIBLE);
        }
    }
}
