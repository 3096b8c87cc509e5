/*
 * Runs the cart checkout screen: it loads the member's addresses, fetches the checked cart items
 * for one address, lets the user pick a delivery time, coupons, per-shop payment on arrival and an
 * invoice, then posts the order and opens payment. Every network call goes through mPresenter with
 * this activity as callback, and all replies come back to onSuccess or onFailUre, keyed by the
 * request path. The address list reply chooses an address: the first row when none is selected
 * yet, via setAddress and then initData. An address picked in SiteActivity arrives over EventBus
 * at onMessageEvent. Shared fields carry state between steps: the selected address ids, isCanShip,
 * receivestatus and receiptId feed the order and invoice requests, and mSelledId and the coupon
 * ids are kept so a reply's path can be matched to its request.
 */
package com.privirel.zhengfeishop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.PayWayDialog;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.CartOrderDetailsAdapter;
import com.privirel.zhengfeishop.bean.InvoiceMeasureBean;
import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.bean.PayByWeChat;
import com.privirel.zhengfeishop.bean.QueryOrderInvoicBean;
import com.privirel.zhengfeishop.bean.ShopOrderDetailsBean;
import com.privirel.zhengfeishop.bean.SiteListBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.bean.UserPhoneBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.DialogUtils;
import com.privirel.zhengfeishop.utils.PayWay;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.utils.WeiXinUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderCartDetailsActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView{
    private ImageView mBack;
    private TextView totalPrices;
    private TextView siteDefault;
    private TextView nameSite;
    private TextView nameUserSite;
    private TextView phoneUserSite;
    private RelativeLayout siteDetailsRelat;
    private RecyclerView cart_recyclerview;
    private CartOrderDetailsAdapter adapter;
    private TextView payDeliveryText;
    private LinearLayout aogLayout;
    private LinearLayout layoutVoice;
    private LinearLayout layoutVoiceinfo;
    private ImageView imgVoiceinfo;
    private BasePresenter mPresenter;
    private LoginBean loginBean;
    private TextView invoiceText;
    private TextView submitText;
    private EditText message;
    private PopupWindow popupWindow;
    private ShopOrderDetailsBean orderDetailsBean;
    /**
     * Set to 1 once either payment option in the delivery popup is tapped; nothing in this class
     * resets it to 0.
     */
    private int payWayPicked = 0;
    /**
     * Becomes 1 after any delivery-time option is tapped; the popup's confirm button copies
     * istexts into payDeliveryText only when this is 1.
     */
    private int deliveryTimePicked = 0;
    /**
     * Label of the last payment option tapped in the delivery popup.
     */
    private String istext;
    /**
     * Label of the last delivery-time option tapped; once confirmed it becomes the text that
     * submit sends as receivetime.
     */
    private String istexts;
    /**
     * Id of the member's saved ELECTRO receipt, sent with insertOrUpdateReceipt; stays 0 until the
     * receipt query returns at least one entry.
     */
    private int receiptId = 0;
    private RelativeLayout mEnterInvoice;
    /**
     * Comma-joined seller ids of the cart. They form part of the check-receipt path, and onSuccess
     * rebuilds that path from this field, so it must keep the same value until the reply arrives.
     */
    private String mSelledId = "";
    /**
     * Latest address rows from /member/app/address/list.
     */
    private List<SiteListBean.RowsBean> rows;
    /**
     * Coupon label view passed in by the adapter; after a coupon reply with code 200 it shows the
     * discount amount.
     */
    private TextView chooseName;
    /**
     * Seller id and member coupon id of the chosen coupon. They form the coupon request path, and
     * onSuccess matches the reply against that same path.
     */
    private String sz_seller_id;
    private String sz_member_coupon_id;
    private String amount;
    /**
     * Coupon popup handed over by the adapter; it is dismissed after the coupon is applied.
     */
    private PopupWindow popupWindows;

    /**
     * Shared by the invoice dialog and the add-address prompt; showDeleteDialog dismisses
     * whichever one is showing before it replaces it.
     */
    private RoundCornerDialog roundCornerDialog;

    private TextView mInvoiceComment;//普通发票

    private TextView mInvoicSpecial;//专用发票

    /**
     * Which invoice tab is selected: ordinary when true, special when isSpecialInVoice is true.
     * After a receipt is saved, onSuccess reads it to pick the label it shows.
     */
    private boolean isCommentInVoice = true;
    private boolean isSpecialInVoice = false;
    private LinearLayout mInvoicCommentLayoutPersonal;//个人发票布局
    private LinearLayout mInvoicCommentLayoutUnit;//单位发票布局
    private LinearLayout mInvoicCommentLayout;//普通发票布局
    private LinearLayout mInvoicSpecialLayout;//专用发票布局
    private ImageView imgClose;
    private TextView mInvoicCommentPersonal;
    private TextView mInvoicCommentUnit;
    private TextView mInvoicSure;

    private boolean isCommentPersonalInvoice = true;//个人发票
    private boolean isCommentUnitInvoice = false;//单位发票


    private EditText messageReset;
    private EditText unitnameInfo;
    private EditText numbernameInfo;
    /**
     * 0 for personal and 1 for unit. The confirm button uses it to choose which fields it
     * validates and which receiptType it posts.
     */
    private int invoiceKind = 0;
    /**
     * Invoice-dialog toggle for the layout_voiceinfo row. Each tap flips it between 0 and 1 and
     * switches the row's image with it.
     */
    private int noOpen = 0;
    /**
     * Sent as receivestatus with every order. It is "1" after a receipt is saved and goes back to
     * "0" when no invoice is confirmed.
     */
    private String receivestatus = "0";

    /**
     * addrId of the address applied by setAddress. While it is empty, the next address-list reply
     * picks the first row, and initData leaves addressId out of its request.
     */
    private String selectedAddressId;

    /**
     * Filled only by setAddress, and only for an address that has a latitude. Submit treats a
     * cityId of 0 as "no address chosen".
     */
    private int cityId;
    private int countyId;
    private int provinceId;
    /**
     * Address id posted as addrid when the order is submitted.
     */
    private String addrid;
    /**
     * Taken from is_ship on the first SKU of the first cart in the latest checked2 reply. While it
     * is false, submit is refused.
     */
    private boolean isCanShip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details3);
        // Paired with the unregister call in onDestroy. While registered, any
        // SiteListBean.RowsBean posted on the default bus reaches onMessageEvent.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from SiteActivity reloads the address list. On first
        // launch it follows the request made in init, so the list is requested twice.
        if (mPresenter != null) {
            // 查询地址列表
            HashMap<String, Object> hashMap = new HashMap<>();
            mPresenter.showGet("/member/app/address/list", hashMap, SiteListBean.class, this);
        }
    }

    private void initData() {
        // way comes from the launching intent and is sent as it is, null included. Submit posts
        // way as "CART" no matter what this value is.
        String way = getIntent().getStringExtra("way");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("way", way);
        // The cart is priced for the selected address only when one is set; otherwise the server
        // gets no addressId.
        if (!StringUtil.isEmpty(selectedAddressId)) {
            hashMap.put("addressId", selectedAddressId);
        }
        // Its reply goes to the checked2 branch of onSuccess, which refreshes the list, the total
        // and isCanShip.
        mPresenter.showGet("/trade/app/trade/carts/checked2", hashMap, ShopOrderDetailsBean.class, this);
        // setOnClickListener replaces any earlier listener, so repeated initData calls still leave
        // a single handler on aogLayout.
        aogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a fresh popup view and wires its options; all of them write to
                // the shared fields payWayPicked, deliveryTimePicked, istext and istexts.
                View popupView = LayoutInflater.from(OrderCartDetailsActivity.this).inflate(R.layout.pay_delivery_pop, null);
                ImageView cancelDeliveryImg = (ImageView) popupView.findViewById(R.id.cancel_delivery_img);
                TextView onlinePaymentText = (TextView) popupView.findViewById(R.id.online_payment_text);
                TextView payonDeliveryText = (TextView) popupView.findViewById(R.id.payon_delivery_text);
                TextView randomTimeText = (TextView) popupView.findViewById(R.id.random_time_text);
                TextView workdayText = (TextView) popupView.findViewById(R.id.workday_text);
                TextView dayoffText = (TextView) popupView.findViewById(R.id.dayoff_text);
                LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.pay_delivery_layout);
                TextView affirmCancelDelivery = (TextView) popupView.findViewById(R.id.affirm_cancel_delivery);
                // Each option marks itself selected and clears the others in its group.
                // payWayPicked and deliveryTimePicked record that a choice was made in each group.
                onlinePaymentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectState(onlinePaymentText, onlinePaymentText);
                        setUnselectState(payonDeliveryText, payonDeliveryText);
                        payWayPicked = 1;
                        istext = "在线支付";
                    }
                });
                payonDeliveryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectState(payonDeliveryText, payonDeliveryText);
                        setUnselectState(onlinePaymentText, onlinePaymentText);
                        payWayPicked = 1;
                        istext = "货到付款";
                    }
                });
                randomTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectState(randomTimeText, randomTimeText);
                        setUnselectState(workdayText, workdayText);
                        setUnselectState(dayoffText, dayoffText);
                        deliveryTimePicked = 1;
                        istexts = "任意时间";
                    }
                });
                workdayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectState(workdayText, workdayText);
                        setUnselectState(randomTimeText, randomTimeText);
                        setUnselectState(dayoffText, dayoffText);
                        deliveryTimePicked = 1;
                        istexts = "仅工作日";
                    }
                });
                dayoffText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectState(dayoffText, dayoffText);
                        setUnselectState(workdayText, workdayText);
                        setUnselectState(randomTimeText, randomTimeText);
                        deliveryTimePicked = 1;
                        istexts = "仅休息日";
                    }
                });
                cancelDeliveryImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                affirmCancelDelivery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The dismiss listener restores the window alpha first. The label is
                        // updated only when a delivery time was picked, so an unchanged popup
                        // keeps the previous text.
                        if (deliveryTimePicked == 1) {
                            payDeliveryText.setText(istexts);
                        }
                    }
                });
                // The PopupWindow is built on the first tap only; later taps close it if it is
                // showing, or dim the screen and show it again.
                if (popupWindow == null) {
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    popupWindow = new PopupWindow(popupView, -1, -2);
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    // Dims the activity window to 40% alpha while the popup is open; the dismiss
                    // listener sets it back to 1.0.
                    attributes.alpha = 0.4f;
                    getWindow().setAttributes(attributes);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams attributes = getWindow().getAttributes();
                            attributes.alpha = 1.0f;
                            getWindow().setAttributes(attributes);
                        }
                    });
                    popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.alpha = 0.4f;
                        getWindow().setAttributes(attributes);
                        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Every call in this class passes the same TextView as both arguments, so one view gets both
     * the unselected background and the gray text.
     */
    private void setUnselectState(View layout, TextView text) {
        layout.setBackgroundResource(R.mipmap.not_select_delivery_background);
        text.setTextColor(getResources().getColor(R.color.textGray));
    }

    /**
     * Selected look: the selected background image with white text.
     */
    private void setSelectState(View layout, TextView text) {
        layout.setBackgroundResource(R.mipmap.select_delivery_background);
        text.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Binds the screen's views, creates the presenter and the cart adapter, then requests the
     * address list. These must run before any reply arrives, because onSuccess writes to these
     * views and to the adapter.
     */
    private void init() {
        mBack = findViewById(R.id.back);
        totalPrices =(TextView) findViewById(R.id.total_prices);
        siteDefault = (TextView) findViewById(R.id.site_default);
        nameSite = (TextView) findViewById(R.id.name_site);
        nameUserSite = (TextView) findViewById(R.id.name_user_site);
        phoneUserSite = (TextView) findViewById(R.id.phone_user_site);
        siteDetailsRelat = (RelativeLayout) findViewById(R.id.site_details_relat);
        cart_recyclerview = (RecyclerView) findViewById(R.id.cart_recyclerview);
        aogLayout = (LinearLayout) findViewById(R.id.aog_layout);
        payDeliveryText = (TextView) findViewById(R.id.pay_delivery_text);
        invoiceText = (TextView) findViewById(R.id.invoice_text);
        submitText = (TextView) findViewById(R.id.submit_text);
        message = (EditText) findViewById(R.id.message);
        submitText.setOnClickListener(this);
        mEnterInvoice = (RelativeLayout)findViewById(R.id. enter_invoice);
        mEnterInvoice.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPresenter = new BasePresenter(this);
        cart_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CartOrderDetailsAdapter(this, this);
        cart_recyclerview.setAdapter(adapter);
        SpUtils.getMinstance().getSp("address");
        HashMap<String, Object> hashMap = new HashMap<>();
        // The first address-list request. Its reply chooses the first address and then calls
        // initData to load the cart.
        mPresenter.showGet("/member/app/address/list", hashMap, SiteListBean.class, this);
        siteDetailsRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SiteActivity with extra pd set to 0. The choice there comes back through
                // onMessageEvent.
                Intent intent = new Intent();
                intent.putExtra("pd", 0);
                intent.setClass(OrderCartDetailsActivity.this, SiteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SiteListBean.RowsBean bean) {
        setAddress(bean);
        // initData runs even when setAddress rejects an address without a latitude; the cart is
        // then reloaded for the previously selected address.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_voiceinfo:
                // imgVoiceinfo exists only after the invoice dialog has been built, because the
                // layout_voiceinfo listener is attached there.
                if (noOpen == 0) {
                    imgVoiceinfo.setBackgroundResource(R.mipmap.more_select);
                    noOpen = 1;
                } else {
                    imgVoiceinfo.setBackgroundResource(R.mipmap.not_select);
                    noOpen = 0;
                }
                break;
            case R.id.submit_text: {
                // cityId stays 0 until setAddress accepts an address that has a latitude.
                if (cityId == 0) {
                    Toast.makeText(mContext, "请选择收货地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isCanShip reflects the most recent checked2 reply, so changing the address
                // re-runs the check through initData.
                if (!isCanShip) {
                    Toast.makeText(mContext, "当前选择的地址不支持配送!", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // The order posts the fixed values way CART and consumpoint "0", along with the
                // address, the note, the invoice flag and the delivery-time label.
                map.put("way","CART");
                map.put("addrid", addrid);
                map.put("consumpoint","0");
                map.put("message",message.getText().toString());
                map.put("receivestatus",receivestatus);
                // Sends whatever payDeliveryText shows: its layout text until a delivery time has
                // been confirmed.
                map.put("receivetime",payDeliveryText.getText().toString());
                // The progress dialog is hidden at the start of both onSuccess and onFailUre.
                DialogUtils.showJiaZaiShuJu(mContext, "提交中");
                mPresenter.showPost("/trade/app/trade/order/addorder", map, LoginBean.class, this);
                break;
            }
            case R.id.enter_invoice:
                // Ids are prepended. Cart sellers 3 then 5 give "3," and then "5,3,", which is
                // trimmed to "5,3" below. mSelledId is emptied just before the loop, so ids from
                // an earlier tap never stay in the list.
                if (orderDetailsBean == null || orderDetailsBean.getCode() != 200 || orderDetailsBean.getData() == null) {
                    Toast.makeText(this, "网络错误，请重新进入该商品", Toast.LENGTH_SHORT).show();
                    break;
                }
                mSelledId = "";
                for (int i = 0; i < orderDetailsBean.getData().getCartList().size(); i++) {
                    mSelledId = orderDetailsBean.getData().getCartList().get(i).getSeller_id() + "," + mSelledId;
                }
                // Reads the first cart entry, so this path expects the checked cart list to have
                // at least one item.
                String readyToOrder_shopId = orderDetailsBean.getData().getCartList().get(0).getSeller_id() + "";

                if(readyToOrder_shopId.equals("")){
                    Toast.makeText(this, "网络错误，请重新进入该商品", Toast.LENGTH_SHORT).show();
                    break;
                }

                //去掉最后一个逗号
                if(mSelledId.endsWith(",")){
                    mSelledId = mSelledId.substring(0, mSelledId.length()-1);
                }

                HashMap<String, Object> hashMap = new HashMap<>();
                // Its reply goes to the check-receipt branch of onSuccess, which opens the invoice
                // dialog when at least one receipt status is non-zero.
                mPresenter.showGet("/member/app/receipt/" + mSelledId + "/check/receipt", hashMap, InvoiceMeasureBean.class, this);
                break;
            case R.id.invoice_comment://普通发票
                // Ordinary tab: red background and white text mark it selected, and only the
                // ordinary form is shown.
                isCommentInVoice = true;
                isSpecialInVoice = false;
                mInvoicSpecial.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoicSpecial.setTextColor(getResources().getColor(R.color.tabTextColor));
                mInvoiceComment.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoiceComment.setTextColor(getResources().getColor(R.color.white));
                mInvoicCommentLayout.setVisibility(View.VISIBLE);
                mInvoicSpecialLayout.setVisibility(View.GONE);
                break;

            case R.id.invoic_special://专用发票
                // Special tab: the same swap as the ordinary tab, the other way round. invoiceKind
                // is left unchanged.
                isCommentInVoice = false;
                isSpecialInVoice = true;
                mInvoicSpecial.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoicSpecial.setTextColor(getResources().getColor(R.color.white));
                mInvoiceComment.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoiceComment.setTextColor(getResources().getColor(R.color.tabTextColor));
                mInvoicCommentLayout.setVisibility(View.GONE);
                mInvoicSpecialLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.invoic_comment_personal://个人
                // Personal form: a title is required, and the request is posted as receiptType
                // ELECTRO.
                invoiceKind = 0;
                isCommentPersonalInvoice = true;
                isCommentUnitInvoice =false;
                mInvoicCommentPersonal.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoicCommentPersonal.setTextColor(getResources().getColor(R.color.white));
                mInvoicCommentUnit.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoicCommentUnit.setTextColor(getResources().getColor(R.color.tabTextColor));
                mInvoicCommentLayoutPersonal.setVisibility(View.VISIBLE);
                mInvoicCommentLayoutUnit.setVisibility(View.GONE);
                break;

            case R.id.invoic_comment_unit://单位
                // Unit form: a unit name and a taxpayer number are both required, and the request
                // is posted as receiptType VATORDINARY.
                invoiceKind = 1;
                isCommentPersonalInvoice = false;
                isCommentUnitInvoice =true;
                mInvoicCommentPersonal.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoicCommentPersonal.setTextColor(getResources().getColor(R.color.tabTextColor));
                mInvoicCommentUnit.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoicCommentUnit.setTextColor(getResources().getColor(R.color.white));
                mInvoicCommentLayoutPersonal.setVisibility(View.GONE);
                mInvoicCommentLayoutUnit.setVisibility(View.VISIBLE);
                break;

            case R.id.invoic_sure://确认
                // noOpen 1 means the "no invoice" toggle is on; then nothing is posted, the label
                // changes and receivestatus returns to "0". noOpen is reset to 0 after a confirm
                // that passes validation.
                // An empty field returns early and keeps its current value.
                if(noOpen == 0){
                    // All three fields are read every time, but only the fields for the current
                    // invoiceKind are checked.
                    String messageReseta = messageReset.getText().toString();
                    String unitnameInfoa = unitnameInfo.getText().toString();
                    String numbernameInfoa = numbernameInfo.getText().toString();

                    //个人
                    if(invoiceKind == 0){
                        if(messageReseta.equals("")){
                            Toast.makeText(OrderCartDetailsActivity.this, "请输入抬头", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            HashMap<String, Object> map = new HashMap<>();
                            // receiptId is 0 when no saved receipt has been found, so the server
                            // gets 0 in that case.
                            map.put("receiptId", receiptId);
                            map.put("receiptTitle", messageReseta);
                            map.put("receiptType", "ELECTRO");
                            mPresenter.showPost("/member/app/receipt/insertOrUpdateReceipt", map, UserAlterMessageBean.class, this);
                        }

                         //单位
                    }else if(invoiceKind == 1){
                        if(unitnameInfoa.equals("")){
                            Toast.makeText(OrderCartDetailsActivity.this, "请输入单位", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(numbernameInfoa.equals("")){
                            Toast.makeText(OrderCartDetailsActivity.this, "请输入纳税人识别号", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("receiptId", receiptId);
                            map.put("receiptTitle", unitnameInfoa);
                            map.put("taxNo",numbernameInfoa);
                            map.put("receiptType", "VATORDINARY");
                            mPresenter.showPost("/member/app/receipt/insertOrUpdateReceipt", map, UserAlterMessageBean.class, this);
                        }

                    }
                }else if(noOpen == 1){
                    // Only the no-invoice path closes the dialog here; a posted receipt closes it
                    // in onSuccess once the save succeeds.
                    invoiceText.setText("不开发票");
                    receivestatus = "0";
                    roundCornerDialog.dismiss();
                }
                noOpen = 0;

                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the shown address from a new list, but only for the row whose id equals
     * selectedAddressId. If no row matches, the old text stays, and cityId, addrid and isCanShip
     * are never touched.
     */
    public void updateAddress(List<SiteListBean.RowsBean> rows) {
        for (SiteListBean.RowsBean rowsBean : rows) {
            if (rowsBean.getAddrId().equals(selectedAddressId)) {
                selectedAddressId = rowsBean.getAddrId();
                if (rowsBean.getDefAddr().equals("1")) {
                    siteDefault.setVisibility(View.VISIBLE);
                } else {
                    siteDefault.setVisibility(View.GONE);
                }
                nameSite.setText(rowsBean.getProvince() + rowsBean.getCity() + rowsBean.getCounty() + rowsBean.getAddr());
                nameUserSite.setText(rowsBean.getName());
                phoneUserSite.setText(rowsBean.getTel());
            }
        }
    }

    /**
     * Applies an address only if it has a latitude. Otherwise it opens SiteActivity, shows the
     * choose-address prompt in nameSite and leaves every id field as it was, so cityId can stay 0
     * and block submit.
     */
    private void setAddress(SiteListBean.RowsBean bean) {
        if (TextUtils.isEmpty(bean.getAddressLat())) {
            Toast.makeText(mContext, "地址没有添加经纬度，需要重新编辑添加经纬度", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, SiteActivity.class));
            nameSite.setText("请选择收货地址");
            return;
        }
        // selectedAddressId and addrid both take the bean's addrId. The first is used for pricing
        // in initData, the second for the order post.
        selectedAddressId = bean.getAddrId();
        if (bean.getDefAddr().equals("1")) {
            siteDefault.setVisibility(View.VISIBLE);
        } else {
            siteDefault.setVisibility(View.GONE);
        }
        nameSite.setText(bean.getProvince() + bean.getCity() + bean.getCounty() + bean.getAddr());
        nameUserSite.setText(bean.getName());
        phoneUserSite.setText(bean.getTel());
        addrid = bean.getAddrId();
        // Integer.parseInt throws NumberFormatException if an id string is not a plain decimal
        // integer.
        cityId = Integer.parseInt(bean.getCityId());
        countyId = Integer.parseInt(bean.getCountyId());
        provinceId = Integer.parseInt(bean.getProvinceId());
    }

    /**
     * Handles a failure of any request: it hides the progress dialog and shows the message.
     */
    @Override
    public void onFailUre(String api, String msg) {
        DialogUtils.HideJiaZaiShujuProgress();
        // Clearing mSelledId lets the next invoice tap rebuild the seller list from scratch.
        mSelledId = "";
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches on the request path. The coupon and check-receipt paths are rebuilt from the same
     * fields that built their requests, so those fields must not change while a request is
     * pending.
     */
    @Override
    public void onSuccess(String api, Object msg) {
        DialogUtils.HideJiaZaiShujuProgress();

        // Checked-cart reply: with code 200 it fills the list, shows the total, rewires the
        // adapter callbacks and updates isCanShip; any other code just shows the server message.
        if (api == "/trade/app/trade/carts/checked2") {
            orderDetailsBean = (ShopOrderDetailsBean) msg;
            if (orderDetailsBean.getCode() == 200) {
                adapter.setList(orderDetailsBean.getData().getCartList());
                // The "0.00" pattern always prints two decimals: 12.5 becomes "12.50" and 3
                // becomes "3.00".
                DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
               String totalPrice = decimalFormat.format(orderDetailsBean.getData().getTotalPrice().getTotal_price());
                totalPrices.setText("￥" + totalPrice);

                // Set again on every checked2 reply. Both callbacks post through the presenter,
                // and their replies are handled further down in this method.
                adapter.setHuoDaoFuKuanCallback(new CartOrderDetailsAdapter.ChoosePreCallback() {
                    @Override public void onCouponChosen(ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean bean, View view,
                            PopupWindow popupWindow) {
                        // Kept so the coupon branch can write the discount into the tapped label
                        // once the server accepts the coupon.
                        chooseName = (TextView) view;
                        if (popupWindow != null) {
                            popupWindows = popupWindow;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("way", "CART");
                        // These fields build the request path here, and the reply branch rebuilds
                        // the same path to recognise the reply.
                        sz_seller_id = bean.seller_id;
                        sz_member_coupon_id = bean.member_coupon_id;
                        amount = bean.amount;
                        mPresenter.showPost("/trade/trade/promotion/" + sz_seller_id + "/seller/" + sz_member_coupon_id + "/coupon", map, LoginBean.class, OrderCartDetailsActivity.this);
                    }

                    // Switches payment on arrival for one shop. A reply with code 200 on
                    // /trade/trade/carts/add2 calls initData, which reloads the cart and the
                    // total.
                    @Override public void changeArrivePayState(int shopId, int state) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("shopId", shopId);//店铺id
                        map.put("way", "CART");
                        map.put("state", state);//到货付款选中状态

                        mPresenter.showPost("/trade/trade/carts/add2", map, LoginBean.class, OrderCartDetailsActivity.this);
                    }
                });
                // Only the first SKU of the first cart decides whether the order can ship; it
                // expects both lists to be non-empty.
                int is_ship = orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getIs_ship();
                if(is_ship == 1) {
                    isCanShip = true;
                    submitText.setBackgroundResource(R.drawable.buy_it_now);
                } else {
                    isCanShip = false;
                    submitText.setBackgroundResource(R.drawable.buy_it_now_gray);
                    Toast.makeText(mContext, "当前选择的地址不支持配送!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, orderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (api == "/member/app/address/list") {
            // Address-list reply. An empty list clears the address views and opens the add-address
            // prompt.
            SiteListBean siteListBean = (SiteListBean) msg;
            if (siteListBean.getCode() == 200) {
                rows = siteListBean.getRows();
                if (rows.size() == 0) {
                    nameSite.setText("暂无收货地址");
                    nameUserSite.setText("");
                    phoneUserSite.setText("");
                    showDeleteDialog();
                } else {
                    // With nothing selected yet, the first row is applied and the cart is loaded.
                    // Otherwise the selected address is only redrawn from the fresh list.
                    if (StringUtil.isEmpty(selectedAddressId)) {
                        setAddress(rows.get(0));
                        initData();
                    } else {
                        updateAddress(rows);
                    }
                }
            } else {
                Toast.makeText(mContext, siteListBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (api.equals("/trade/trade/promotion/" + sz_seller_id + "/seller/" + sz_member_coupon_id + "/coupon")) {
            // Coupon reply. With code 200 and amount "10", the label becomes "已优惠10元", the popup
            // closes and initData reloads the prices.
            LoginBean couponBean = (LoginBean) msg;
            if (couponBean.getCode() == 200) {
                chooseName.setText("已优惠" + amount + "元");
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
                mSelledId="";
                initData();
            } else {
                Toast.makeText(OrderCartDetailsActivity.this, couponBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
            // Runs whatever code the reply has; any exception thrown by the adapter refresh is
            // swallowed.
            try {
                adapter.update();
            } catch (Exception e) {
            }
        } else if (api.equals("/member/app/receipt/" + mSelledId + "/check/receipt")) {

            // Check-receipt reply. If all three receipt statuses are 0 it shows a toast and clears
            // mSelledId; otherwise it builds the invoice dialog.
            InvoiceMeasureBean invoiceMeasureBean = (InvoiceMeasureBean) msg;
            if (invoiceMeasureBean.getCode() == 200) {

                InvoiceMeasureBean.ShopReceiptDTOBean dtoBean = invoiceMeasureBean.getShopReceiptDTO();
                if(dtoBean.getOrdin_receipt_status() == 0 && dtoBean.getElec_receipt_status() == 0 && dtoBean.getTax_receipt_status() == 0){
                    Toast.makeText(OrderCartDetailsActivity.this, "该店铺暂不支持开发票，请联系客服", Toast.LENGTH_SHORT).show();
                    mSelledId = "";
                    return;
                }else{
                    // The statuses are turned into strings and compared with "0" below.
                    String ordin_receipt_status = dtoBean.getOrdin_receipt_status() + "";
                    String elec_receipt_status = dtoBean.getElec_receipt_status() + "";
                    String tax_receipt_status = dtoBean.getTax_receipt_status() + "";

                    View viewCoupon = View.inflate(this, R.layout.activity_in_voice_info, null);
                    viewCoupon.setMinimumWidth(10000);
                    // The dialog takes this view as its content; the view is also passed to the
                    // constructor.
                    roundCornerDialog = new RoundCornerDialog(this, 1, 0, viewCoupon, R.style.RoundCornerDialog);
                    roundCornerDialog.setContentView(viewCoupon);
                    roundCornerDialog.show();
                    roundCornerDialog.getWindow().setGravity(Gravity.BOTTOM);
                    // A touch outside closes the invoice dialog, but keylistener keeps the back
                    // key from closing it.
                    roundCornerDialog.setCanceledOnTouchOutside(true);
                    roundCornerDialog.setOnKeyListener(keylistener);
                    imgClose = viewCoupon.findViewById(R.id.img_close);

                    mInvoiceComment = viewCoupon.findViewById(R.id.invoice_comment);
                    mInvoicSpecial = viewCoupon.findViewById(R.id.invoic_special);
                    mInvoicCommentLayoutUnit = viewCoupon.findViewById(R.id.invoic_comment_layout_unit);
                    mInvoicCommentLayoutPersonal = viewCoupon.findViewById(R.id.invoic_comment_layout_personal);
                    mInvoicCommentLayout = viewCoupon.findViewById(R.id.invoic_comment_layout);
                    mInvoicSpecialLayout = viewCoupon.findViewById(R.id.invoic_special_layout);

                    mInvoicCommentPersonal = viewCoupon.findViewById(R.id.invoic_comment_personal);
                    mInvoicCommentUnit = viewCoupon.findViewById(R.id.invoic_comment_unit);
                    mInvoicSure = viewCoupon.findViewById(R.id.invoic_sure);
                    messageReset = viewCoupon.findViewById(R.id.message_reset);

                    unitnameInfo= viewCoupon.findViewById(R.id.unitname_info);
                    numbernameInfo= viewCoupon.findViewById(R.id.numbername_info);

                    imgVoiceinfo = viewCoupon.findViewById(R.id.img_voiceinfo);
                    layoutVoice = viewCoupon.findViewById(R.id.layout_voice);
                    layoutVoiceinfo = viewCoupon.findViewById(R.id.layout_voiceinfo);
                    layoutVoiceinfo.setOnClickListener(this);
                    // Each new dialog starts with no-invoice off and with the ordinary and
                    // personal selections, the same values these fields start with.
                    noOpen = 0;
                    invoiceKind = 0;
                    isCommentInVoice = true;
                    isSpecialInVoice = false;
                    isCommentPersonalInvoice = true;
                    isCommentUnitInvoice = false;

                    mInvoiceComment.setOnClickListener(this);
                    mInvoicSpecial.setOnClickListener(this);
                    mInvoicCommentPersonal.setOnClickListener(this);
                    mInvoicCommentUnit.setOnClickListener(this);
                    mInvoicSure.setOnClickListener(this);

                    // A tax status of 0 hides the special tab.
                    if(tax_receipt_status.equals("0")){
                        mInvoicSpecial.setVisibility(View.GONE);
                    }

                    // Ordinary status 0 with electronic 1 shows only the unit option. Ordinary 1
                    // with electronic 0 shows only personal, and both non-zero shows both. When
                    // both are 0, the tax status must be non-zero (all-zero returned earlier), so
                    // the special tab is the one left visible.
                    if(ordin_receipt_status.equals("0")){
                        if(elec_receipt_status.equals("0")){
                            mInvoiceComment.setVisibility(View.GONE);
                            mInvoicCommentPersonal.setVisibility(View.GONE);
                            mInvoicCommentUnit.setVisibility(View.GONE);
                        }else{
                            mInvoiceComment.setVisibility(View.VISIBLE);
                            mInvoicCommentPersonal.setVisibility(View.GONE);
                            mInvoicCommentUnit.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(elec_receipt_status.equals("0")){
                            mInvoiceComment.setVisibility(View.VISIBLE);
                            mInvoicCommentPersonal.setVisibility(View.VISIBLE);
                            mInvoicCommentUnit.setVisibility(View.GONE);
                        }else{
                            mInvoiceComment.setVisibility(View.VISIBLE);
                            mInvoicCommentPersonal.setVisibility(View.VISIBLE);
                            mInvoicCommentUnit.setVisibility(View.VISIBLE);
                        }
                    }

                    HashMap<String, Object> map = new HashMap<>();
                    // Looks up the member's saved ELECTRO receipt so that a later save can send
                    // its receiptId.
                    mPresenter.showGet("/member/app/receipt/ELECTRO", map, QueryOrderInvoicBean.class, this);
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                roundCornerDialog.dismiss();
                        }
                    });
                }
            } else {
                Toast.makeText(mContext, invoiceMeasureBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (api == "/member/app/receipt/ELECTRO") {
            QueryOrderInvoicBean orderInvoicBean = (QueryOrderInvoicBean) msg;
            if (orderInvoicBean.getCode() == 200) {
                // Only the first saved receipt is used. An empty list leaves receiptId at its
                // earlier value, which is 0 if nothing was ever found.
                if (orderInvoicBean.getEsMemberReceipt().size() != 0) {
                    receiptId = orderInvoicBean.getEsMemberReceipt().get(0).getReceiptId();
                }
            } else {
                Toast.makeText(mContext, orderInvoicBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }else if(api == "/member/app/receipt/insertOrUpdateReceipt"){
            // Receipt save reply: with code 200 it sets the invoice label from the selected tab
            // and form, then closes the dialog.
            UserAlterMessageBean alterMessageBean = (UserAlterMessageBean) msg;
            if (alterMessageBean.getCode() == 200) {
                Toast.makeText(OrderCartDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Result code 120 reaches the caller only if this activity was started for a
                // result.
                setResult(120);

                // Later order submissions carry receivestatus "1" (see 332) until no invoice is
                // confirmed.
                receivestatus = "1";

                // The label comes from the tab and form flags, not from invoiceKind.
                if (isCommentInVoice) {
                    if(isCommentPersonalInvoice){
                        Toast.makeText(this, "确认发票:普通个人发票", Toast.LENGTH_SHORT).show();
                        invoiceText.setText("普票（商品明细-个人）");
                    }else{
                        Toast.makeText(this, "确认发票:普通 单位发票", Toast.LENGTH_SHORT).show();
                        invoiceText.setText("普票（商品明细-单位）");
                    }

                } else {
                    Toast.makeText(this, "确认发票:增值税专用发票", Toast.LENGTH_SHORT).show();
                    invoiceText.setText("增值税专用发票");
                }
                roundCornerDialog.dismiss();
            } else {
                Toast.makeText(mContext, alterMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (api.equals("/trade/app/trade/order/addorder")) {
            // Kept because ChoosePayWay passes its message into PayWayDialog.
            loginBean = (LoginBean) msg;
            if (loginBean.getCode() == 200) {
                Toast.makeText(OrderCartDetailsActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                // The payment dialog is built once, so a later successful order reuses the dialog
                // made with the first order's message.
                ChoosePayWay();
            } else {
                Toast.makeText(mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }


        } else if (api == "/trade/apply") {
            // /trade/apply replies come in two shapes. UserPhoneBean carries Alipay data, and it
            // is used only when the payment dialog exists and is not set to WeChat.
            if (msg instanceof UserPhoneBean) {
                UserPhoneBean userPhoneBean = (UserPhoneBean) msg;
                if (userPhoneBean.getCode() == 200) {
                    if (mPayWayDialog != null &&  !mPayWayDialog.isWeiPay()) {
                        // Stores the payment data that payByAliPay hands to PayWay.PayByAli.
                        info = userPhoneBean.getData();
                        payByAliPay();
                    }
                } else {
                    Toast.makeText(mContext, userPhoneBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (mPayWayDialog != null) {
                        mPayWayDialog.dismiss();
                    }
                }
            } else if (msg instanceof PayByWeChat) {
                PayByWeChat wechatBean = (PayByWeChat) msg;
                if (wechatBean.getCode() == 200) {
                    // WeChat payment starts only when WeiXinUtil.success passes; otherwise a toast
                    // says the client is not installed.
                    if (WeiXinUtil.success(this)) {
                        PayWay.payByWechat(this, wechatBean);
                    } else {
                        Toast.makeText(this, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, wechatBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (mPayWayDialog != null) {
                        mPayWayDialog.dismiss();
                    }
                }
            }
        }else if (api == "/trade/trade/carts/add2") {
            // Reloads the cart after a payment-on-arrival change, so the list and the total match
            // the server.
            if (((LoginBean) msg).getCode() == 200) {
                initData();
            }
        }

    }

    /**
     * Unregisters the activity that onCreate registered, so no bus events reach it after
     * destruction.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 提示添加收货地址的弹窗
     */
    private void showDeleteDialog() {
        // Prompt shown when the address list is empty: confirm opens SiteActivity to add an
        // address, and cancel closes this screen.
        View view = View.inflate(this, R.layout.dialog_site_btn, null);
        if (roundCornerDialog != null && roundCornerDialog.isShowing()) {
            roundCornerDialog.dismiss();
        }
        roundCornerDialog = new RoundCornerDialog(this, 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // Neither an outside touch nor back (through keylistener) closes it, so the user has to
        // pick one of its two buttons.
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView messageText = view.findViewById(R.id.tv_message);
        TextView confirmText = view.findViewById(R.id.tv_logout_confirm);
        TextView cancelText = view.findViewById(R.id.tv_logout_cancel);
        messageText.setText("请添加您的收货地址");
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundCornerDialog.dismiss();
                startActivity(new Intent(OrderCartDetailsActivity.this, SiteActivity.class));
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Shared by both dialogs. A back-key event with repeat count 0 is consumed, and that covers
     * both the down and the up event of a single press. Every other key is left to the dialog.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };

    /**
     * Built the first time it is needed, then reused. Its button closes it, opens
     * OrderFormActivity and finishes this screen.
     */
    private PayWayDialog mPayWayDialog = null;
    private void ChoosePayWay() {
        if (mPayWayDialog == null) {
            mPayWayDialog = new PayWayDialog(OrderCartDetailsActivity.this, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mPayWayDialog.dismiss();
                    startActivity(new Intent(OrderCartDetailsActivity.this, OrderFormActivity.class));
                    finish();
                }
            }, loginBean.getMsg(), null, mPresenter);
        }
        mPayWayDialog.show();
    }

    private String info;
    /**
     * Starts Alipay with the data stored from /trade/apply, then finishes this screen right away.
     */
    private void payByAliPay() {
        PayWay.PayByAli(OrderCartDetailsActivity.this, info, true);
        this.finish();
    }

}
