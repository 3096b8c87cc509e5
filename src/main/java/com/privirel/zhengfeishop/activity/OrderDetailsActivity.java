/*
 * Runs a buy-now checkout screen: it loads the member's address list, applies one address, fetches
 * the checkout summary for it and shows the goods, freight, packing fee, coupons and whether the
 * address can be shipped to. Every request goes through BasePresenter with this activity as the
 * callback, and onSuccess picks a branch by the request path, so several replies (coupon applied,
 * cash-on-delivery toggled, address changed) end by calling initData to reload the summary. An
 * address chosen elsewhere arrives as an EventBus event, which is why the activity registers in
 * onCreate and unregisters in onDestroy. Invoice options live in a bottom dialog whose views are
 * bound only after the shop's invoice check succeeds, and clicks on those views come back through
 * the same onClick. Submitting posts the order; on success PayWayDialog opens, and replies on
 * "/trade/apply" start Alipay or WeChat payment.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.PayWayDialog;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.PreferentialAdapter;
import com.privirel.zhengfeishop.bean.CarSpecificationBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the main layout and the invoice dialog share one click
 * switch, and BaseContract.IBaseView so the presenter can deliver onSuccess and onFailUre here.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_AUTH_FLAG = 2;

    /**
     * Reply of the last order submission; its message is passed to PayWayDialog when that dialog
     * is first built.
     */
    private LoginBean loginBean;
    private BasePresenter mPresenter;
    private TextView tv_pay_ratio;//预付款比例
    private CheckBox check_arrive_pay;//货到付款开关
    private RelativeLayout rl_arrive_pay;//货到付款view
    private RelativeLayout rl_pack_price;//包装费
    private TextView freight_pack_price;//包装费

    /**
     * Last checkout summary reply; null until the first "/trade/app/trade/carts/checked2" reply,
     * which the invoice click checks for.
     */
    private ShopOrderDetailsBean orderDetailsBean;
    /**
     * Shop id from the intent; used in the cash-on-delivery post and in the invoice check path, so
     * the invoice reply branch rebuilds the path from this same value.
     */
    private String mSelledId;
    private String goodsId;
    private LinearLayout mBack;
    private ImageView imgOrderDetails;
    private TextView shopNameDetails, specificationDetails, originalCostDetails, storeNameDetails, freightDetails, totalPrices, chooseName, figureText, priceShop;
    private TextView submitText;
    /**
     * popupWindow (pay way and delivery time) is built once and reused, while popupWindows
     * (coupons) is rebuilt on every coupon tap.
     */
    private PopupWindow popupWindow, popupWindows, popupWindow1;
    private LinearLayout aogLayout, invoiceLayout, couponLayout;
    /**
     * payWayPicked and deliveryTimePicked become 1 once a pay way or a delivery time has been
     * picked.
     */
    private int payWayPicked = 0, deliveryTimePicked = 0;

    private RelativeLayout mChoosePreferential, mEnterInvoice;
    private LinearLayout mInvoicCommentLayoutUnit, mInvoicCommentLayoutPersonal;
    private TextView payDeliveryText;
    private EditText message;
    private String istext, istexts, addrid;//支付方式、配送时间、地址id
    private TextView siteDefault, nameSite, nameUserSite, phoneUserSite;
    private RelativeLayout siteDetailsRelat;
    /**
     * Rows from the last address list reply.
     */
    private List<SiteListBean.RowsBean> rows;
    /**
     * Stay 0 until setAddress applies an address with coordinates; submit treats cityId 0 as no
     * address chosen.
     */
    private int cityId, countyId, provinceId;
    /**
     * Set from the first SKU's is_ship flag in each checkout reply; false blocks submit.
     */
    private boolean isCanShip;
    private String selectedAddressId;//当前选中的地址Id
    private CarSpecificationBean specificationBean;

    private TextView invoiceText;
    private TextView mInvoiceComment, mInvoicSpecial, mInvoicSure, mInvoicCommentPersonal, mInvoicCommentUnit;
    /**
     * Mirror which invoice tab (general or special) and which general kind (personal or unit) is
     * shown; the insertOrUpdateReceipt reply reads them to pick the invoice label, and each new
     * invoice dialog resets them to general and personal.
     */
    private boolean isCommentInVoice = true, isSpecialInVoice = false, isCommentPersonalInvoice = true, isCommentUnitInvoice = false;
    private LinearLayout mInvoicCommentLayout, mInvoicSpecialLayout;
    private EditText unitnameInfo, numbernameInfo, messageReset;

    private RoundCornerDialog roundCornerDialog;//发票对话框
    private ImageView imgClose;//关闭对话框按钮
    private LinearLayout layoutVoiceinfo, layoutVoice;
    private ImageView imgVoiceinfo;//不需要发票按钮
    /**
     * invoiceKind is 0 for a personal invoice and 1 for a unit invoice. noOpen is 1 while
     * "no invoice" is ticked.
     */
    private int invoiceKind = 0, noOpen = 0;//控制发票内容显示隐藏
    /**
     * Payment string from a "/trade/apply" reply, handed to PayWay.PayByAli.
     */
    private String info;

    private int receiptId = 0;//发票id
    private String receivestatus = "0";//控制是否提交发票

    private String amount;//选中优惠券的金额
    private String sz_seller_id, sz_member_coupon_id;//选中优惠券的店铺id与会员优惠券id

    /**
     * Built on the first successful order and reused for later ones.
     */
    private PayWayDialog mPayWayDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up views, and the EventBus registration lets
        // onMessageEvent receive address rows until onDestroy unregisters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details2);
        EventBus.getDefault().register(this);
        // Both extras may be absent; mSelledId is then null and goes into request paths and
        // parameters as is.
        goodsId = getIntent().getStringExtra("goodsId");
        mSelledId = getIntent().getStringExtra("mSelledId");
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the address list each time the screen returns to the front, such as back from
        // SiteActivity, so added or edited addresses show. mPresenter is set in init during
        // onCreate, so on first start the list is requested both there and here.
        if (mPresenter != null) {
            Map<String, Object> params = new HashMap<>();
            mPresenter.showGet("/member/app/address/list", params, SiteListBean.class, this);
        }
    }

    /**
     * Reloads the checkout summary. The way extra comes from the intent, and addressId is added
     * only once an address has been applied, so the server can price freight and shipping for it.
     * Called after an address is applied, after a coupon reply and after the cash-on-delivery
     * reply.
     */
    private void initData() {
        String way = getIntent().getStringExtra("way");
        Map<String, Object> params = new HashMap<>();
        params.put("way", way);
        if (!StringUtil.isEmpty(selectedAddressId)){
            params.put("addressId",selectedAddressId);
       }
        // The reply fills the goods, price, coupon and shipping views in the checked2 branch of
        // onSuccess.
        mPresenter.showGet("/trade/app/trade/carts/checked2", params, ShopOrderDetailsBean.class, this);
    }


    /**
     * Binds the main views, creates the presenter and requests the address list; the presenter
     * must exist before any request or listener below runs.
     */
    private void init() {
        tv_pay_ratio = findViewById(R.id.tv_pay_ratio);
        check_arrive_pay = findViewById(R.id.check_arrive_pay);
        rl_arrive_pay = findViewById(R.id.rl_arrive_pay);
        rl_pack_price = findViewById(R.id.rl_pack_price);
        freight_pack_price = findViewById(R.id.freight_pack_price);
        imgOrderDetails = findViewById(R.id.img_order_details);
        storeNameDetails = findViewById(R.id.storename_details);
        chooseName = findViewById(R.id.choose_name);
        submitText = findViewById(R.id.submit_text);
        submitText.setOnClickListener(this);
        shopNameDetails = findViewById(R.id.shopname_details);
        specificationDetails = findViewById(R.id.specification_details);
        originalCostDetails = findViewById(R.id.original_cost_details);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        aogLayout = findViewById(R.id.aog_layout);
        invoiceLayout = findViewById(R.id.invoice_layout);
        couponLayout = findViewById(R.id.coupon_layout);
        figureText = findViewById(R.id.figure_text);
        totalPrices = findViewById(R.id.total_prices);
        priceShop = findViewById(R.id.price_shop);
        mEnterInvoice = findViewById(R.id.enter_invoice);
        mEnterInvoice.setOnClickListener(this);
        mChoosePreferential = findViewById(R.id.choose_preferential);
        mChoosePreferential.setOnClickListener(this);
        payDeliveryText = findViewById(R.id.pay_delivery_text);
        siteDefault = findViewById(R.id.site_default);
        nameSite = findViewById(R.id.name_site);
        nameUserSite = findViewById(R.id.name_user_site);
        phoneUserSite = findViewById(R.id.phone_user_site);
        siteDetailsRelat = findViewById(R.id.site_details_relat);
        freightDetails = findViewById(R.id.freight_details);
        message = findViewById(R.id.message);
        invoiceText = findViewById(R.id.invoice_text);

        mPresenter = new BasePresenter(this);
        Map<String, Object> params = new HashMap<>();
        // The reply applies the first row when no address is selected yet, or shows the
        // add-address prompt when the list is empty.
        mPresenter.showGet("/member/app/address/list", params, SiteListBean.class, this);
        // Opens SiteActivity with pd set to 0; this screen learns of a new choice only through
        // onMessageEvent or the address list reloaded in onResume.
        siteDetailsRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("pd", 0);
                intent.setClass(OrderDetailsActivity.this, SiteActivity.class);
                startActivity(intent);
            }
        });

        aogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh layout is inflated on each tap, while the popup below is only created on
                // the first tap and then reused.
                View contentView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.pay_delivery_pop, null);
                ImageView cancelDeliveryImg = contentView.findViewById(R.id.cancel_delivery_img);
                TextView onlinePaymentText = contentView.findViewById(R.id.online_payment_text);
                TextView payonDeliveryText = contentView.findViewById(R.id.payon_delivery_text);
                TextView randomTimeText = contentView.findViewById(R.id.random_time_text);
                TextView workdayText = contentView.findViewById(R.id.workday_text);
                TextView dayoffText = contentView.findViewById(R.id.dayoff_text);
                LinearLayout layout = contentView.findViewById(R.id.pay_delivery_layout);
                TextView affirmCancelDelivery = contentView.findViewById(R.id.affirm_cancel_delivery);
                // payWayPicked and deliveryTimePicked record that a pay way or a delivery time was
                // picked. istext and istexts hold the chosen label.
                onlinePaymentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each pair of select/unselect calls makes the two pay-way labels act like
                        // radio buttons: the tapped one gets the selected background and white
                        // text, the other goes grey.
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

                // The three delivery-time labels work the same way as a three-way radio group; the
                // chosen label text is kept in istexts.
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

                // Confirm closes the popup and copies the delivery time into payDeliveryText only
                // if one was picked; that text is what submit sends as receivetime, so without a
                // pick the layout's starting text is sent.
                affirmCancelDelivery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (deliveryTimePicked == 1) {
                            payDeliveryText.setText(istexts);
                        }
                    }
                });

                // First tap builds the popup, dims the window and shows it at the bottom; later
                // taps toggle it, dimming again before each show.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置背景
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Alpha on the activity window dims everything behind the popup; the dismiss
                    // listener sets it back to 1 so the screen is not left dim.
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);

                    popupWindow.setOutsideTouchable(true);
                    // Focusable plus outside-touchable lets a touch outside or the back key
                    // dismiss the popup, which also runs the dismiss listener.
                    popupWindow.setFocusable(true);

                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    //显示PopupWindow
                    popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                } else {
                    // Reused popup: a tap while it shows hides it, otherwise it is shown again.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.4f;
                        getWindow().setAttributes(lp);
                        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });


        //切换货到付款
        check_arrive_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each toggle posts the cash-on-delivery state (1 on, 0 off) for this shop in buy-now
            // mode; the "/trade/trade/carts/add2" reply then reloads the summary so the prices
            // reflect the choice.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, Object> params = new HashMap<>();
                params.put("shopId", mSelledId);
                params.put("way", "BUY_NOW");
                params.put("state", isChecked ? 1 : 0);
                mPresenter.showPost("/trade/trade/carts/add2", params, LoginBean.class, OrderDetailsActivity.this);
            }
        });

    }

    /**
     * Delivered on the main thread so it can update views directly. The address is applied and the
     * summary reloaded with it; if setAddress rejects the row, initData still runs with the
     * previous selectedAddressId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onMessageEvent(SiteListBean.RowsBean siteBean) {
        setAddress(siteBean);
        initData();
    }

    /**
     * An address without a latitude is rejected: a toast asks the user to edit it, SiteActivity
     * opens and the label shows a prompt, while selectedAddressId, addrid and the region ids keep
     * their earlier values.
     */
    private void setAddress(SiteListBean.RowsBean siteBean) {
        if (TextUtils.isEmpty(siteBean.getAddressLat())){
            Toast.makeText(mContext, "地址没有添加经纬度，需要重新编辑添加经纬度", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(mContext, SiteActivity.class));
            nameSite.setText("请选择收货地址");
            return;
        }
        selectedAddressId = siteBean.getAddrId();
        // getDefAddr "1" marks the default address, which shows the default badge.
        if (siteBean.getDefAddr().equals("1")) {
            siteDefault.setVisibility(View.VISIBLE);
        } else {
            siteDefault.setVisibility(View.GONE);
        }
        // The full address line is province, city, county and street joined with no separator.
        nameSite.setText(siteBean.getProvince() + siteBean.getCity() + siteBean.getCounty() + siteBean.getAddr());
        nameUserSite.setText(siteBean.getName());
        phoneUserSite.setText(siteBean.getTel());
        addrid = siteBean.getAddrId();
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric id. A nonzero
        // cityId is what later lets submit go ahead.
        cityId = Integer.parseInt(siteBean.getCityId());
        countyId = Integer.parseInt(siteBean.getCountyId());
        provinceId = Integer.parseInt(siteBean.getProvinceId());
    }

    /**
     * Refreshes the labels of the selected address from a reloaded list, so an edit made in
     * SiteActivity shows. Only the labels change; addrid and the region ids stay as setAddress
     * left them, and if the selected id is not in the list nothing changes.
     */
    public void updateAddress(List<SiteListBean.RowsBean> rowsBeanList) {
        for (SiteListBean.RowsBean data : rowsBeanList) {
            if (data.getAddrId().equals(selectedAddressId)) {
                selectedAddressId = data.getAddrId();
                if (data.getDefAddr().equals("1")) {
                    siteDefault.setVisibility(View.VISIBLE);
                } else {
                    siteDefault.setVisibility(View.GONE);
                }
                nameSite.setText(data.getProvince() + data.getCity() + data.getCounty() + data.getAddr());
                nameUserSite.setText(data.getName());
                phoneUserSite.setText(data.getTel());
            }

        }
    }

    /**
     * Greys a choice in the pay/delivery popup; every caller here passes the same label as both
     * arguments.
     */
    private void setUnselectState(View relativeLayout, TextView textView) {
        relativeLayout.setBackgroundResource(R.mipmap.not_select_delivery_background);
        textView.setTextColor(getResources().getColor(R.color.textGray));

    }

    /**
     * Marks a choice as picked with the selected background and white text.
     */
    private void setSelectState(View relativeLayout, TextView textView) {
        relativeLayout.setBackgroundResource(R.mipmap.select_delivery_background);
        textView.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * One switch for the main layout's buttons and for the invoice dialog views, whose listeners
     * are attached only after the invoice check reply, so those cases can fire only while that
     * dialog exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //优惠券
            case R.id.choose_preferential:
                // With no usable coupon the tap does nothing.
                if (couponList.size() == 0)
                    return;
                View prefentialView = LayoutInflater.from(this).inflate(R.layout.preferential_price_item_is_user, null);
                // A new popup and adapter are built on every tap, over the current couponList, so
                // selections set in the adapter land on the same coupon objects the confirm button
                // scans.
                popupWindows = new PopupWindow(prefentialView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置背景
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);

                popupWindows.setOutsideTouchable(true);
                popupWindows.setFocusable(true);

                popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
                //显示PopupWindow
                popupWindows.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
                RecyclerView preferenceRecy = prefentialView.findViewById(R.id.preference_recy);
                preferenceRecy.setLayoutManager(new LinearLayoutManager(this));
                PreferentialAdapter preferentialAdapter = new PreferentialAdapter(this, couponList);
                preferenceRecy.setAdapter(preferentialAdapter);
                prefentialView.findViewById(R.id.affirm_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first coupon whose isSelect flag is set is applied. The seller id,
                        // coupon id and amount are stored before posting because the reply branch
                        // rebuilds the path from them: seller 12 and coupon 34 give
                        // "/trade/trade/promotion/12/seller/34/coupon". With none selected,
                        // nothing is posted and the popup stays open.
                        for (int i = 0; i < couponList.size(); i++) {
                            if (couponList.get(i).isSelect()){
                                Map<String, Object> params = new HashMap<>();
                                params.put("way", "BUY_NOW");
                                sz_seller_id = couponList.get(i).seller_id;
                                sz_member_coupon_id = couponList.get(i).member_coupon_id;
                                amount = couponList.get(i).amount;
                                mPresenter.showPost("/trade/trade/promotion/" + sz_seller_id + "/seller/" + sz_member_coupon_id + "/coupon", params, LoginBean.class, OrderDetailsActivity.this);
                                break;
                            }
                        }
                    }
                });
                prefentialView.findViewById(R.id.close_cancel_pop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindows.dismiss();
                    }
                });
                break;

            //选择不开发票、普通电子发票、专用发票
            case R.id.enter_invoice:
                // Blocks the invoice flow until a checkout summary has arrived.
                if (orderDetailsBean == null) {
                    Toast.makeText(OrderDetailsActivity.this, "网络错误，请重新进入该商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reads the first cart entry's seller id as a string and stops if it is empty; the
                // request below uses mSelledId for the path.
                String storeId = orderDetailsBean.getData().getCartList().get(0).getSeller_id() + "";
                if (storeId.equals("")) {
                    Toast.makeText(OrderDetailsActivity.this, "网络错误，请重新进入该商品", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                // The reply builds the invoice dialog in the check/receipt branch of onSuccess.
                mPresenter.showGet("/member/app/receipt/" + mSelledId + "/check/receipt", params, InvoiceMeasureBean.class, this);
                break;

            //商品明细
            case R.id.invoice_comment:
                // General invoice tab: highlights it, greys the special tab and swaps the visible
                // form.
                isCommentInVoice = true;
                isSpecialInVoice = false;
                //发票显示隐藏改变背景颜色
                mInvoicSpecial.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoicSpecial.setTextColor(getResources().getColor(R.color.tabTextColor));
                mInvoiceComment.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoiceComment.setTextColor(getResources().getColor(R.color.white));
                //页面布局显示隐藏
                mInvoicCommentLayout.setVisibility(View.VISIBLE);
                mInvoicSpecialLayout.setVisibility(View.GONE);
                break;

            //增值税
            case R.id.invoic_special:
                // Special (VAT) tab: the reverse of the general tab case.
                isCommentInVoice = false;
                isSpecialInVoice = true;
                //发票显示隐藏改变背景颜色
                mInvoicSpecial.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoicSpecial.setTextColor(getResources().getColor(R.color.white));
                mInvoiceComment.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoiceComment.setTextColor(getResources().getColor(R.color.tabTextColor));

                //页面布局显示隐藏
                mInvoicCommentLayout.setVisibility(View.GONE);
                mInvoicSpecialLayout.setVisibility(View.VISIBLE);
                break;

            //个人发票
            case R.id.invoic_comment_personal:
                // Personal kind: invoiceKind 0 makes confirm ask for a title only.
                invoiceKind = 0;
                isCommentPersonalInvoice = true;
                isCommentUnitInvoice = false;
                //发票显示隐藏改变背景颜色
                mInvoicCommentPersonal.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoicCommentPersonal.setTextColor(getResources().getColor(R.color.white));
                mInvoicCommentUnit.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoicCommentUnit.setTextColor(getResources().getColor(R.color.tabTextColor));

                //页面布局显示隐藏
                mInvoicCommentLayoutPersonal.setVisibility(View.VISIBLE);
                mInvoicCommentLayoutUnit.setVisibility(View.GONE);
                break;

            //单位发票
            case R.id.invoic_comment_unit:
                // Unit kind: invoiceKind 1 makes confirm ask for a unit name and a tax number.
                invoiceKind = 1;
                isCommentPersonalInvoice = false;
                isCommentUnitInvoice = true;
                //发票显示隐藏改变背景颜色
                mInvoicCommentPersonal.setBackground(getResources().getDrawable(R.drawable.back_gray_2dp));
                mInvoicCommentPersonal.setTextColor(getResources().getColor(R.color.tabTextColor));
                mInvoicCommentUnit.setBackground(getResources().getDrawable(R.drawable.back_red_2dp));
                mInvoicCommentUnit.setTextColor(getResources().getColor(R.color.white));

                //页面布局显示隐藏
                mInvoicCommentLayoutPersonal.setVisibility(View.GONE);
                mInvoicCommentLayoutUnit.setVisibility(View.VISIBLE);
                break;

            //确定发票按钮
            case R.id.invoic_sure:
                // noOpen is 1 when the "no invoice" box is ticked. In that case the label changes
                // and receivestatus goes back to "0", so the order is submitted without an
                // invoice.
                if (noOpen == 0) {
                    // All three fields are read whatever the kind; only the ones for the current
                    // kind are checked and sent.
                    String msgReset = messageReset.getText().toString();
                    String unitName = unitnameInfo.getText().toString();
                    String numberName = numbernameInfo.getText().toString();

                    // invoiceKind 0 is a personal invoice, which needs only a title and is posted
                    // as ELECTRO. invoiceKind 1 is a unit invoice, which needs a title and a tax
                    // number and is posted as VATORDINARY. An empty field returns early, keeping the
                    // dialog open.
                    if (invoiceKind == 0) {
                        // Only an exactly empty title is rejected; a title of spaces is posted.
                        if (msgReset.equals("")) {
                            Toast.makeText(OrderDetailsActivity.this, "请输入抬头", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> paramsPut = new HashMap<>();
                        // receiptId is 0 unless the "/member/app/receipt/ELECTRO" query found a
                        // stored receipt, whose id is then sent with the new title.
                        paramsPut.put("receiptId", receiptId);
                        paramsPut.put("receiptTitle", msgReset);
                        paramsPut.put("receiptType", "ELECTRO");
                        // The dialog stays open until the insertOrUpdateReceipt reply succeeds,
                        // which sets receivestatus to "1" and dismisses it.
                        mPresenter.showPost("/member/app/receipt/insertOrUpdateReceipt", paramsPut, UserAlterMessageBean.class, this);

                    } else if (invoiceKind == 1) {
                        if (unitName.equals("")) {
                            Toast.makeText(OrderDetailsActivity.this, "请输入单位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (numberName.equals("")) {
                            Toast.makeText(OrderDetailsActivity.this, "请输入纳税人识别号", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Map<String, Object> paramsPut = new HashMap<>();
                        paramsPut.put("receiptId", receiptId);
                        paramsPut.put("receiptTitle", unitName);
                        paramsPut.put("taxNo", numberName);
                        paramsPut.put("receiptType", "VATORDINARY");
                        mPresenter.showPost("/member/app/receipt/insertOrUpdateReceipt", paramsPut, UserAlterMessageBean.class, this);

                    }

                } else if (noOpen == 1) {
                    // Labels the order as "no invoice" and closes the dialog without any request.
                    invoiceText.setText("不开发票");
                    receivestatus = "0";
                    roundCornerDialog.dismiss();
                }

                // Reset after each confirm that gets this far, so the next confirm counts the box
                // as unticked unless it is tapped again.
                noOpen = 0;
                break;

            //不需要发票点击事件
            case R.id.layout_voiceinfo:
                // Toggles the "no invoice" box: noOpen flips between 0 and 1 and the icon follows.
                if (noOpen == 0) {
                    imgVoiceinfo.setBackgroundResource(R.mipmap.more_select);
                    noOpen = 1;
                } else {
                    imgVoiceinfo.setBackgroundResource(R.mipmap.not_select);
                    noOpen = 0;
                }

                break;

            case R.id.submit_text:
                // cityId 0 means setAddress has never applied an address, so nothing is posted.
                if (cityId == 0) {
                    Toast.makeText(mContext,"请选择收货地址！",Toast.LENGTH_SHORT).show();
                } else {
                    // isCanShip comes from the last checkout reply for the selected address.
                    if (!isCanShip) {
                        Toast.makeText(mContext,"当前选择的地址不支持配送!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Order parameters: addrid from setAddress, consumpoint fixed at "0", the
                    // buyer note, receivestatus "1" only after an invoice was saved, and
                    // receivetime as whatever payDeliveryText shows.
                    Map<String, Object> param = new HashMap<>();
                    param.put("way", "BUY_NOW");
                    param.put("addrid", addrid);
                    param.put("consumpoint", "0");
                    param.put("message", message.getText().toString());
                    param.put("receivestatus", receivestatus);
                    param.put("receivetime", payDeliveryText.getText().toString());
                    // The progress dialog is hidden as the first step of both onSuccess and
                    // onFailUre.
                    DialogUtils.showJiaZaiShuJu(mContext, "提交中");
                    mPresenter.showPost("/trade/app/trade/order/addorder", param, LoginBean.class, this);
                }
                break;
        }
    }

    /**
     * Usable coupons of the first cart entry; replaced by a new list on every checkout reply,
     * keeping only entries whose enable is "1".
     */
    private List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> couponList = new ArrayList<>();

    @Override
    public void onFailUre(String path, String error) {
        DialogUtils.HideJiaZaiShujuProgress();
        if (error.equals("HTTP 401 ")) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                Toast.makeText(OrderDetailsActivity.this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderDetailsActivity.this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Makes the automatic use of the first coupon happen once per activity; without it each
     * reload, which the coupon reply itself triggers, would post the coupon again.
     */
    private boolean isSetDefaultCoupon = false;

    @Override
    public void onSuccess(String path, Object result) {
        DialogUtils.HideJiaZaiShujuProgress();
        if (path == "/trade/app/trade/carts/checked2") {
            orderDetailsBean = (ShopOrderDetailsBean) result;
            if (orderDetailsBean.getCode() == 200) {
                try {
                    // Loads the first SKU's image with 5-pixel rounded corners and a default image
                    // on error; an exception here, such as an empty list, is printed and the rest
                    // of the screen still fills.
                    Glide.with(OrderDetailsActivity.this).load(orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getGoods_image())
                            .apply(new RequestOptions().error(R.mipmap.goods_default).placeholder(R.mipmap.goods_default))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(imgOrderDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // cash_on_delivery may be null; only the value 1 shows the cash-on-delivery row.
                if (orderDetailsBean.getData().getCartList().get(0).cash_on_delivery != null && orderDetailsBean.getData().getCartList().get(0).cash_on_delivery == 1) {
                    rl_arrive_pay.setVisibility(View.VISIBLE);
                    if (orderDetailsBean.getData().getCartList().get(0).getPrice().getPay_ratio() > 0) {
                        // pay_ratio is a fraction shown as a percent with up to two decimals: 0.3
                        // gives "30%", 0.125 gives "12.5%". A ratio of 0 or less leaves the text
                        // unchanged.
                        tv_pay_ratio.setText("(预付款比例:" + new DecimalFormat("0.##").format(orderDetailsBean.getData().getCartList().get(0).getPrice().getPay_ratio() * 100) + "%)");
                    }
                } else {
                    rl_arrive_pay.setVisibility(View.GONE);
                }

                storeNameDetails.setText(orderDetailsBean.getData().getCartList().get(0).getSeller_name());
                shopNameDetails.setText(orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getName());
                // specs is a JSON array; each element goes through Gson into CarSpecificationBean
                // and its spec value is appended with a space, so values Red and XL give "Red XL
                // ". A null specs shows the default spec label, while text that is not a JSON
                // array makes the parse throw.
                String specs = orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getSpecs();
                if (specs == null) {
                    specificationDetails.setText("规格:" + "默认");
                } else {
                    Gson gson = new Gson();
                    JsonArray array = new JsonParser().parse(specs).getAsJsonArray();
                    List<CarSpecificationBean> beanList = new ArrayList<>();
                    StringBuffer specification = new StringBuffer();
                    for (JsonElement userBean : array) {
                        CarSpecificationBean userDTO = gson.fromJson(userBean, CarSpecificationBean.class);
                        beanList.add(userDTO);
                        specification.append(userDTO.getSpecValue() + " ");
                    }
                    specificationDetails.setText(specification.toString());
                }

                // "0.00" always prints two decimals: 12.5 becomes "12.50", 3 becomes "3.00".
                DecimalFormat df = new DecimalFormat("0.00");
                df.format(orderDetailsBean.getData().getTotalPrice().getTotal_price());

                String goodPrice = df.format(orderDetailsBean.getData().getTotalPrice().getGoods_price());
                String prices = df.format(orderDetailsBean.getData().getTotalPrice().getTotal_price());
                String freightPrice = df.format(orderDetailsBean.getData().getCartList().get(0).getPrice().getFreight_price());

                // The purchase price is printed as returned, without the two-decimal format.
                priceShop.setText("￥" + orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getPurchase_price() + "");
                figureText.setText(orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getNum() + "");
                freightDetails.setText("￥" + freightPrice);
                // The packing fee row shows only when the fee is present and nonzero.
                if (orderDetailsBean.getData().getTotalPrice().getPack_price() != null && orderDetailsBean.getData().getTotalPrice().getPack_price() != 0) {
                    rl_pack_price.setVisibility(View.VISIBLE);
                    String packPrice = df.format(orderDetailsBean.getData().getTotalPrice().getPack_price());
                    freight_pack_price.setText("￥" + packPrice);
                } else {
                    rl_pack_price.setVisibility(View.GONE);
                }
                originalCostDetails.setText("￥" + goodPrice);
                totalPrices.setText("￥" + prices);
                couponList = new ArrayList<>();
                List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> cartCoupons = orderDetailsBean.getData().getCartList().get(0).getCoupon_list();
                //只保留可用的优惠券
                if (cartCoupons != null && cartCoupons.size() != 0) {
                    for (int i = 0; i < cartCoupons.size(); i++) {
                        if (cartCoupons.get(i).enable.equals("1")){
                            couponList.add(cartCoupons.get(i));
                        }
                    }
                }

                // With usable coupons the label says so, and on the first such reply the first
                // coupon is marked selected and posted; its fields are stored first because the
                // reply branch rebuilds the path from them. If anything here throws, the flag
                // stays false and the next reload tries again.
                if (couponList.size() != 0 && couponList != null) {
                    chooseName.setText("有可用的优惠券");
                    if(!isSetDefaultCoupon){//如果没有设置默认的优惠券的话
                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("way", "BUY_NOW");
                            couponList.get(0).setSelect(true);
                            sz_seller_id = couponList.get(0).seller_id;
                            sz_member_coupon_id = couponList.get(0).member_coupon_id;
                            amount = couponList.get(0).amount;

                            mPresenter.showPost("/trade/trade/promotion/" + sz_seller_id + "/seller/" +
                                    sz_member_coupon_id + "/coupon", params, LoginBean.class, this);
                            isSetDefaultCoupon = true;
                        } catch (Exception e) {
                        }
                    }

                } else {
                    chooseName.setText("没有可用的优惠券");
                }
                // The server marks the coupon already applied with selected "1"; the label then
                // shows its amount instead of the generic text, and if several are marked the last
                // one wins.
                for (int i = 0; i < couponList.size(); i++) {
                    if (couponList.get(i).selected.equals("1")) {
                        couponList.get(i).setSelect(true);
                        chooseName.setText("已优惠" + couponList.get(i).amount + "元");
                    }

                }

                // The first SKU's is_ship decides both the submit button style and isCanShip; 1
                // means the current address can be shipped to.
                if (orderDetailsBean.getData().getCartList().get(0).getSku_list().get(0).getIs_ship() == 1) {
                    isCanShip = true;
                    submitText.setBackgroundResource(R.drawable.buy_it_now);
                } else {
                    isCanShip = false;
                    submitText.setBackgroundResource(R.drawable.buy_it_now_gray);
                    Toast.makeText(mContext,"当前选择的地址不支持配送!",Toast.LENGTH_SHORT).show();
                }

            } else {
                // On a non-200 code only the server message is shown; the views keep their earlier
                // values.
                Toast.makeText(mContext, orderDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path == "/member/app/address/list") {
            // Empty list: the labels are cleared, selectedAddressId is emptied and the add-address
            // prompt opens. Otherwise the first row is applied when nothing is selected yet, else
            // only the selected row's labels are refreshed.
            SiteListBean siteListBean = (SiteListBean) result;
            if (siteListBean.getCode() == 200) {
                rows = siteListBean.getRows();
                if (rows.size() == 0) {
                    nameSite.setText("暂无收货地址");
                    nameUserSite.setText("");
                    phoneUserSite.setText("");
                    selectedAddressId = "";
                    showDeleteDialog();
                } else {
                    if (StringUtil.isEmpty(selectedAddressId)){
                        // The first row in server order is used as the starting address; no search
                        // for the default flag is done.
                        setAddress(rows.get(0));
                        initData();
                    }else {
                        updateAddress(rows);
                    }
                }
            } else {
                Toast.makeText(mContext, siteListBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path.equals("/member/app/receipt/" + mSelledId + "/check/receipt")) {
            InvoiceMeasureBean invoiceData = (InvoiceMeasureBean) result;
            if (invoiceData.getCode() == 200) {

                InvoiceMeasureBean.ShopReceiptDTOBean data = invoiceData.getShopReceiptDTO();
                // All three statuses 0 means the shop issues no invoice of any kind, so the dialog
                // is not built.
                if ((data.getOrdin_receipt_status() == 0) && (data.getElec_receipt_status() == 0) && (data.getTax_receipt_status() == 0)) {
                    Toast.makeText(OrderDetailsActivity.this, "该店铺暂不支持开发票，请联系客服", Toast.LENGTH_SHORT).show();
                    return;
                }

                String comments = data.getOrdin_receipt_status() + "";
                String electrics = data.getElec_receipt_status() + "";
                String bills = data.getTax_receipt_status() + "";

                View roundCornerView = android.view.View.inflate(this, R.layout.activity_in_voice_info, null);
                roundCornerView.setMinimumWidth(10000);
                // A new dialog is built on each check, replacing the one in roundCornerDialog,
                // which showDeleteDialog also uses.
                roundCornerDialog = new RoundCornerDialog(this, 1, 0, roundCornerView, R.style.RoundCornerDialog);

                roundCornerDialog.setContentView(roundCornerView);
                roundCornerDialog.show();
                roundCornerDialog.getWindow().setGravity(Gravity.BOTTOM);
                roundCornerDialog.setCanceledOnTouchOutside(true);
                // keylistener swallows the back key, so the dialog closes only through its close
                // icon, an outside touch, confirm or a successful save.
                roundCornerDialog.setOnKeyListener(keylistener);

                imgClose = roundCornerView.findViewById(R.id.img_close);
                mInvoiceComment = roundCornerView.findViewById(R.id.invoice_comment);
                mInvoicSpecial = roundCornerView.findViewById(R.id.invoic_special);
                mInvoicCommentLayoutUnit = roundCornerView.findViewById(R.id.invoic_comment_layout_unit);
                mInvoicCommentLayoutPersonal = roundCornerView.findViewById(R.id.invoic_comment_layout_personal);
                mInvoicCommentLayout = roundCornerView.findViewById(R.id.invoic_comment_layout);
                mInvoicSpecialLayout = roundCornerView.findViewById(R.id.invoic_special_layout);
                mInvoicCommentPersonal = roundCornerView.findViewById(R.id.invoic_comment_personal);
                mInvoicCommentUnit = roundCornerView.findViewById(R.id.invoic_comment_unit);
                mInvoicSure = roundCornerView.findViewById(R.id.invoic_sure);
                messageReset = roundCornerView.findViewById(R.id.message_reset);
                unitnameInfo = roundCornerView.findViewById(R.id.unitname_info);
                numbernameInfo = roundCornerView.findViewById(R.id.numbername_info);
                imgVoiceinfo = roundCornerView.findViewById(R.id.img_voiceinfo);
                layoutVoice = roundCornerView.findViewById(R.id.layout_voice);
                layoutVoiceinfo = roundCornerView.findViewById(R.id.layout_voiceinfo);
                // The dialog's clickable views route through this activity's onClick switch.
                layoutVoiceinfo.setOnClickListener(this);
                // State is reset to match the dialog's starting look: general tab, personal kind,
                // box unticked.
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

                // Tab and kind visibility follow the shop's statuses: tax 0 hides the special tab;
                // ordinary 0 with electronic 0 hides the general tab and both kinds; ordinary 0
                // with electronic 1 shows only the unit kind; ordinary 1 shows the personal kind,
                // plus the unit kind when electronic is 1.
                if (bills.equals("0")) {
                    mInvoicSpecial.setVisibility(View.GONE);
                }

                if (comments.equals("0")) {
                    if (electrics.equals("0")) {
                        mInvoiceComment.setVisibility(View.GONE);
                        mInvoicCommentPersonal.setVisibility(View.GONE);
                        mInvoicCommentUnit.setVisibility(View.GONE);
                    } else {
                        mInvoiceComment.setVisibility(View.VISIBLE);
                        mInvoicCommentPersonal.setVisibility(View.GONE);
                        mInvoicCommentUnit.setVisibility(View.VISIBLE);

                    }
                } else {
                    if (electrics.equals("0")) {
                        mInvoiceComment.setVisibility(View.VISIBLE);
                        mInvoicCommentPersonal.setVisibility(View.VISIBLE);
                        mInvoicCommentUnit.setVisibility(View.GONE);
                    } else {
                        mInvoiceComment.setVisibility(View.VISIBLE);
                        mInvoicCommentPersonal.setVisibility(View.VISIBLE);
                        mInvoicCommentUnit.setVisibility(View.VISIBLE);
                    }
                }

                Map<String, Object> params = new HashMap<>();
                // Looks up the member's stored ELECTRO receipt so confirm can send its id.
                mPresenter.showGet("/member/app/receipt/ELECTRO", params, QueryOrderInvoicBean.class, this);

                //关闭发票对话框
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roundCornerDialog.dismiss();
                    }
                });

            } else {
                Toast.makeText(mContext, invoiceData.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path.equals("/trade/app/trade/order/addorder")) {
            // On success the pay dialog opens before the toast. One exact server message is shown
            // without its leading exception prefix; any other message is shown as is.
            loginBean = (LoginBean) result;
            if (loginBean.getCode() == 200) {
                //设置下单成功弹出支付弹窗
                ChoosePayWay();
                Toast.makeText(OrderDetailsActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
            } else if (loginBean.getMsg().equals("运行时异常:抱歉，您以下商品所在地区无货")) {
                Toast.makeText(mContext, "抱歉，您以下商品所在地区无货", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (path.equals("/trade/trade/promotion/" + sz_seller_id + "/seller/" +
                sz_member_coupon_id + "/coupon")) {
            LoginBean bean = (LoginBean) result;
            if (bean.getCode() == 200) {
                chooseName.setText("已优惠" + amount + "元");
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
                initData();
            } else {
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
            try {
                for (int i = 0; i < couponList.size(); i++) {
                    if (couponList.get(i).selected.equals("1")) {
                        couponList.get(i).setSelect(true);
                        chooseName.setText("已优惠" + couponList.get(i).amount + "元");
                    }
                }
            } catch (Exception e) {
            }

        } else if (path == "/member/app/receipt/ELECTRO") {
            // A non-empty receipt list sets receiptId to the first entry's id; an empty list
            // leaves it unchanged.
            QueryOrderInvoicBean invoiceBean = (QueryOrderInvoicBean) result;
            if (invoiceBean.getCode() == 200) {
                if (invoiceBean.getEsMemberReceipt().size() != 0) {
                    receiptId = invoiceBean.getEsMemberReceipt().get(0).getReceiptId();
                }

            } else {
                Toast.makeText(mContext, invoiceBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path == "/member/app/receipt/insertOrUpdateReceipt") {
            // A saved invoice sets receivestatus to "1", so the next submission carries it. The
            // label follows the tab flags: general plus personal, general plus unit, and anything
            // else counts as the special VAT invoice.
            UserAlterMessageBean invoiceUpdateBean = (UserAlterMessageBean) result;
            if (invoiceUpdateBean.getCode() == 200) {
                Toast.makeText(OrderDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                setResult(120);
                receivestatus = "1";

                if (isCommentInVoice && isCommentPersonalInvoice) {
                    Toast.makeText(OrderDetailsActivity.this, "确认发票:普通个人发票", Toast.LENGTH_SHORT).show();
                    invoiceText.setText("普票（商品明细-个人）");

                } else if (isCommentInVoice && isCommentUnitInvoice) {
                    Toast.makeText(OrderDetailsActivity.this, "确认发票:普通 单位发票", Toast.LENGTH_SHORT).show();
                    invoiceText.setText("普票（商品明细-单位）");

                } else {
                    Toast.makeText(OrderDetailsActivity.this, "确认发票:增值税专用发票", Toast.LENGTH_SHORT).show();
                    invoiceText.setText("增值税专用发票");
                }

                roundCornerDialog.dismiss();
            } else {
                Toast.makeText(mContext, invoiceUpdateBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else if (path == "/trade/apply") {
            // The reply type selects the payment route. A UserPhoneBean carries an Alipay string,
            // used only when the pay dialog exists and is not set to WeChat; a PayByWeChat starts
            // WeChat pay if WeiXinUtil.success reports the client is installed. A non-200 code
            // shows the message and closes the pay dialog.
            if (result instanceof UserPhoneBean) {
                UserPhoneBean loginBean = (UserPhoneBean) result;
                if (loginBean.getCode() == 200) {
                    if (mPayWayDialog != null && !mPayWayDialog.isWeiPay()) {
                        info = loginBean.getData();
                        payByAliPay();
                    }
                } else {
                    Toast.makeText(mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (mPayWayDialog != null) {
                        mPayWayDialog.dismiss();
                    }
                }
            } else if (result instanceof PayByWeChat) {
                PayByWeChat payByWeChat = (PayByWeChat) result;
                if (payByWeChat.getCode() == 200) {
                    boolean is = WeiXinUtil.success(this);
                    if (is) {
                        PayWay.payByWechat(this, payByWeChat);
                    } else {
                        Toast.makeText(this, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, payByWeChat.getMsg(), Toast.LENGTH_SHORT).show();
                    if (mPayWayDialog != null) {
                        mPayWayDialog.dismiss();
                    }
                }
            }
        } else if (path == "/trade/trade/carts/add2") {
            // Reload after the cash-on-delivery toggle, whatever the reply code.
            initData();
        }

    }

    /**
     * 屏蔽返回键，使其点击无反应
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

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus stops delivering address events to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prompts for an address when the list is empty. Any showing dialog held in roundCornerDialog
     * is closed first, since both prompts share that field. Outside touches and back are blocked,
     * so the user must either open SiteActivity (the list then reloads in onResume) or leave the
     * screen.
     */
    private void showDeleteDialog() {
        View addressDialog = View.inflate(this, R.layout.dialog_site_btn, null);
        //防止界面重叠
        if (roundCornerDialog != null && roundCornerDialog.isShowing()) {
            roundCornerDialog.dismiss();
        }
        roundCornerDialog = new RoundCornerDialog(this, 0, 0, addressDialog, R.style.RoundCornerDialog);

        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);

        TextView tv_message = addressDialog.findViewById(R.id.tv_message);
        TextView tv_confirm = addressDialog.findViewById(R.id.tv_logout_confirm);
        TextView tv_cancel = addressDialog.findViewById(R.id.tv_logout_cancel);
        tv_message.setText("请添加您的收货地址");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                startActivity(new Intent(OrderDetailsActivity.this, SiteActivity.class));
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Builds the pay dialog on the first successful order and shows it; later orders reuse it with
     * the message of the first. Its click listener closes it, opens OrderFormActivity and finishes
     * this screen. The "/trade/apply" branch of onSuccess reads its isWeiPay to choose between
     * Alipay and WeChat.
     */
    private void ChoosePayWay() {
        //设置弹窗
        if (mPayWayDialog == null) {
            mPayWayDialog = new PayWayDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayWayDialog.dismiss();
                    startActivity(new Intent(OrderDetailsActivity.this, OrderFormActivity.class));
                    finish();
                }
            }, loginBean.getMsg(), null, mPresenter);

        }

        mPayWayDialog.show();

    }

    /**
     * Hands the Alipay string to PayWay.PayByAli with false as its third argument, then closes
     * this screen.
     */
    private void payByAliPay() {
        PayWay.PayByAli(this, info, false);
        finish();
    }


}
