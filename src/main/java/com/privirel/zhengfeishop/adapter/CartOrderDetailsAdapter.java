/*
 * Renders the order-confirmation groups, one row per seller: seller name, a nested list of that
 * seller's goods, freight, goods total, an optional packing fee, a coupon chooser and
 * cash-on-delivery options. Coupon and payment choices leave through ChoosePreCallback. The host's
 * Activity is used to dim its window while the coupon popup is open. Until update() is called,
 * binding a row pushes a default coupon to the callback. After that, rebinds only redraw labels
 * from each coupon's selected flag.
 */
package com.privirel.zhengfeishop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ShopOrderDetailsBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CartOrderDetailsAdapter extends RecyclerView.Adapter<CartOrderDetailsAdapter.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    private List<ShopOrderDetailsBean.DataBean.CartListBean> cartList = new ArrayList<>();
    private List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> coupon_list = new ArrayList<>();
    /**
     * Holds the usable coupons (enable equal to "1") of the row bound most recently. It is rebuilt
     * on each bind, so getCouponList returns only that row's filtered list.
     */
    private List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> couponList = new ArrayList<>();

    private PopupWindow popupWindows;
    private ChoosePreCallback choosePreCallback;
    /**
     * False until update() is called. While it is false, binding a row with usable coupons sends
     * that row's first usable coupon as a default. Nothing sets it back to false.
     */
    private boolean isSet = false;

    public CartOrderDetailsAdapter(Context mContext,Activity mActivity) {
        this.mContext = mContext;
        this.mActivity=mActivity;
    }

    public List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> getCouponList(){
        return couponList;
    }

    public void setList(List<ShopOrderDetailsBean.DataBean.CartListBean> cartList) {
        if (cartList != null) {
            // A null list keeps the previous one, which starts empty, but the adapter is still
            // notified.
            this.cartList = cartList;
        }
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.order_details3_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ShopOrderDetailsBean.DataBean.CartListBean cartListBean = cartList.get(position);

        // A new layout manager and inner adapter are set on every bind, so a recycled holder does
        // not keep the goods of the seller it showed before.
        holder.recyview.setLayoutManager(new LinearLayoutManager(mContext));
        //recyclerView适配器
        CartOrderDetailsItemAdapter cartOrderDetailsItemAdapter = new CartOrderDetailsItemAdapter(mContext);

        holder.recyview.setAdapter(cartOrderDetailsItemAdapter);


        holder.sellername.setText(cartList.get(position).getSeller_name());

        //包装费
        String pack_price = cartList.get(position).getPrice().getPack_price();
        // The packing-fee row shows only when the price string is non-empty and parses to a
        // non-zero number. For example, "2.5" shows ￥2.5 using the raw string, while "0" or "0.00"
        // hides the row.
        if (!StringUtil.isEmpty(pack_price) && Double.parseDouble(pack_price) != 0) {
            holder.rlPackPrice.setVisibility(View.VISIBLE);
            holder.freightPackPrice.setText("￥" + pack_price);
        } else {
            holder.rlPackPrice.setVisibility(View.GONE);
        }

        cartOrderDetailsItemAdapter.setList(cartList.get(position).getSku_list());



        // Freight and goods price are formatted to two decimals, so 12 shows as ￥12.00 and 3.456
        // as ￥3.46.
        NumberFormat nf = new DecimalFormat("0.00");
        String freightPrice = nf.format(cartList.get(position).getPrice().getFreight_price());
        holder.freightDetails.setText("￥" + freightPrice);

        String originalPrice = nf.format(cartList.get(position).getPrice().getGoods_price());
        holder.originalCostDetails.setText("￥" + originalPrice);

        // Only coupons whose enable flag equals "1" go into couponList. The label then says
        // coupons are available, or that none are when the filtered list is empty.
        couponList = new ArrayList<>();
        coupon_list = cartList.get(position).getCoupon_list();
        if (coupon_list != null && coupon_list.size() != 0) {
            for (int i = 0; i < coupon_list.size(); i++) {
                if (coupon_list.get(i).enable.equals("1")) {
                    couponList.add(coupon_list.get(i));
                }
            }

        }
        if (couponList.size() != 0 && couponList != null) {
            holder.chooseName.setText("有可用的优惠券");
            try {
                // The default sent is the first usable coupon. A null callback or any exception is
                // swallowed by the empty catch.
                if (!isSet) {
                    //有可用优惠券时，默认将第一张优惠券传给回调
                    choosePreCallback.onCouponChosen(couponList.get(0), holder.chooseName,null);
                }
            } catch (Exception ex) {
            }
        } else {
            holder.chooseName.setText("没有可用的优惠券");
        }
        // A coupon already marked selected with "1" gets its local select flag set, and the label
        // shows its discount amount. If several are marked, the last one's amount stays on the
        // label.
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).selected.equals("1")) {
                couponList.get(i).setSelect(true);
                holder.chooseName.setText("已优惠" + couponList.get(i).amount + "元");
            }
        }

        holder.choosePreferential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The check is on the label text. The popup therefore opens whenever the label
                    // is not the no-coupons text, including after a discount label has replaced
                    // the available-coupons text.
                    if(!holder.chooseName.getText().toString().contains("没有可用的优惠券")){
                        // The popup's list is given the row's full coupon list, not the
                        // enable-filtered couponList.
                        List<ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean> coupon_list = cartList.get(position).getCoupon_list();

                        View vv = LayoutInflater.from(mContext).inflate(R.layout.preferential_price_item_is_user, null);
                        popupWindows = new PopupWindow(vv, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // The activity window is dimmed to 40% alpha while the popup is open. The
                        // dismiss listener restores full alpha, which covers closing by an outside
                        // touch as well as by the close button.
                        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                        lp.alpha = 0.4f;
                        mActivity.getWindow().setAttributes(lp);

                        popupWindows.setOutsideTouchable(true);
                        popupWindows.setFocusable(true);
                        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                                lp.alpha = 1f;
                                mActivity.getWindow().setAttributes(lp);
                            }
                        });

                        popupWindows.showAtLocation(holder.back, Gravity.BOTTOM, 0, 0);



                        RecyclerView preferenceRecy = vv.findViewById(R.id.preference_recy);
                        preferenceRecy.setLayoutManager(new LinearLayoutManager(mContext));
                        PreferentialTwoAdapter preferentialTwoAdapter = new PreferentialTwoAdapter(mContext, coupon_list);
                        preferenceRecy.setAdapter(preferentialTwoAdapter);


                        vv.findViewById(R.id.affirm_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm passes the first coupon whose select flag is set,
                                // together with the popup, to the callback. If no coupon is
                                // selected, nothing happens and the popup stays open.
                                for (int i = 0; i < coupon_list.size(); i++) {
                                    if (coupon_list.get(i).isSelect()) {
                                        if (choosePreCallback != null) {
                                            choosePreCallback.onCouponChosen(coupon_list.get(i),  holder.chooseName,popupWindows);
                                        }
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        });


                        vv.findViewById(R.id.close_cancel_pop).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindows.dismiss();
                            }
                        });


                    }else{
                        Toast.makeText(mContext, "暂无可用优惠券", Toast.LENGTH_SHORT).show();
                    }

            }
        });

        //商家是否开启货到付款
        if (cartListBean.getOpen_cash_on_delivery() != null && cartListBean.getOpen_cash_on_delivery() == 1) {
            holder.checkArrivePay.setChecked(true);
        } else {
            holder.checkArrivePay.setChecked(false);
        }

        //勾选货到付款
        holder.checkArrivePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick runs after the CheckBox has toggled itself, so isChecked already holds
                // the new state. That state is sent with the seller id as 1 for checked and 0 for
                // unchecked.
                choosePreCallback.changeArrivePayState(cartListBean.getSeller_id(), holder.checkArrivePay.isChecked() ? 1 : 0);
            }
        });

        //是否支持货到付款
        if (cartListBean.cash_on_delivery != null && cartListBean.cash_on_delivery == 1) {
            // The cash-on-delivery block is visible only when cash_on_delivery is exactly 1. The
            // ratio is a fraction shown as a percentage with up to two decimals: 0.3 shows 30% and
            // 0.125 shows 12.5%. A ratio of 0 or less clears the text.
            if (cartListBean.getPrice().getPay_ratio() > 0) {
                holder.tv_pay_ratio.setText("(预付款比例:" + new DecimalFormat("0.##").format(cartListBean.getPrice().getPay_ratio() * 100) + "%)");
            } else {
                holder.tv_pay_ratio.setText("");
            }
            holder.rl_arrive_pay.setVisibility(View.VISIBLE);
        } else {
            holder.rl_arrive_pay.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return cartList != null ? cartList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyview;
        private final TextView sellername;
        private final TextView freightDetails;
        private final TextView originalCostDetails;
        private final RelativeLayout choosePreferential;
        private final TextView chooseName;
        private final TextView freightPackPrice;
        private final RelativeLayout rlPackPrice;
        private final CheckBox checkArrivePay;
        private final ImageView back;
        private final RelativeLayout rl_arrive_pay;
        private final TextView tv_pay_ratio;

        public ViewHolder(View itemView) {
            super(itemView);
            recyview = (RecyclerView) itemView.findViewById(R.id.recyview);
            sellername = (TextView) itemView.findViewById(R.id.seller_name);
            freightDetails = (TextView) itemView.findViewById(R.id.freight_details);
            originalCostDetails = (TextView) itemView.findViewById(R.id.original_cost_details);
            choosePreferential = (RelativeLayout) itemView.findViewById(R.id.choose_preferential);
            chooseName = (TextView) itemView.findViewById(R.id.choose_name);
            freightPackPrice = (TextView) itemView.findViewById(R.id.freight_pack_price);
            rlPackPrice = itemView.findViewById(R.id.rl_pack_price);
            checkArrivePay = itemView.findViewById(R.id.check_arrive_pay);
            back = (ImageView) itemView.findViewById(R.id.back);
            rl_arrive_pay = itemView.findViewById(R.id.rl_arrive_pay);
            tv_pay_ratio = itemView.findViewById(R.id.tv_pay_ratio);
        }

    }

    //优惠券点击回调
    public interface ChoosePreCallback {
        /**
         * selectName is the row's label, so the host can rewrite it. popupWindows is null for the
         * default choice sent during binding and is the open popup when the user confirms.
         */
        void onCouponChosen(ShopOrderDetailsBean.DataBean.CartListBean.CouponListBean select, View selectName, PopupWindow popupWindows);

        //改变货到付款状态
        void changeArrivePayState(int sellerId,int open);
    }

    /**
     * Sets the single callback used for both coupon choices and cash-on-delivery toggles. It needs
     * to be set before rows are bound for the default coupon to reach it.
     */
    public void setHuoDaoFuKuanCallback(ChoosePreCallback choosePreCallback) {
        this.choosePreCallback = choosePreCallback;
    }

    /**
     * Stops default coupons from being sent and rebinds all rows. After this, binding only
     * rebuilds labels from each coupon's selected flag.
     */
    public void update() {
        isSet = true;
        this.notifyDataSetChanged();
    }
}
