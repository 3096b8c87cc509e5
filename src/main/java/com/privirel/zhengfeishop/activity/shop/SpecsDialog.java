/*
 * A dialog where the user picks one value for each spec group of a goods item, then adds the
 * matching SKU to the shopping cart and changes its quantity. SpecsAdapter reports each change of
 * choice. Once every group has a choice, SpecUtils finds the SKU, with member pricing when the vip
 * data has an entry. The price, the stock label and either the add button or the quantity stepper
 * are then updated. currentSkuData holds the SKU that the plus and minus buttons act on. Cart
 * changes go through ShoppingCartDataManager and are passed on to OnSpecSelectedListener.
 */
package com.privirel.zhengfeishop.activity.shop;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.mylibrary.bean.ShopCartGoods;
import com.example.mylibrary.bean.ShopGoodsListResult;
import com.example.mylibrary.bean.ShoppingCartDataManager;
import com.example.mylibrary.widgets.MaxRecyclerView;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.SpecsAdapter;
import com.privirel.zhengfeishop.bean.CurrentSkuData;
import com.privirel.zhengfeishop.bean.UserVipGadeBean;
import com.privirel.zhengfeishop.bean.specs.GoodsSkuBean;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;
import com.privirel.zhengfeishop.utils.SpecUtils;

import java.util.ArrayList;

public class SpecsDialog extends DialogFragment {
    private View view;
    private MaxRecyclerView rvSpec;
    private TextView tvGoodsSpecPrice;
    private SpecsAdapter specsAdapter;
    private TextView tvGoodsName;
    private TextView tvSpecsEnableCount;
    private String goodsName;
    private TextView tvAddToCart;
    private RelativeLayout rlGoodsNumberSelect;
    private TextView tvSelectGoodsCount;
    /**
     * The SKU found from the last complete set of choices, or null while any group is unselected.
     * The plus and minus handlers read it without a null check, so they depend on a complete
     * choice made before the stepper appears.
     */
    private CurrentSkuData currentSkuData;
    private TextView tvSelectedSpecs;
    private ShoppingCartDataManager shoppingCartDataManager;
    /**
     * Spec groups shown by the adapter; each has a selectPosition, and -1 means nothing is chosen
     * in that group.
     */
    private ArrayList<GoodsSkuBean> goodsSkuBeans;
    /**
     * The SKU list that SpecUtils matches the chosen values against to find price, stock and cart
     * item.
     */
    private ArrayList<ShopGoodsListResult.ShopGoodsData.GoodsSKuBean> skuList;
    private OnSpecSelectedListener onSpecSelectedListener;
    /**
     * When it has a non-empty data list, member pricing is used, keyed by the grade id of the
     * first entry.
     */
    private UserVipGadeBean vipGradleBean;

    public SpecsDialog(UserVipGadeBean vipGradeBean,String goodsName, ArrayList<ShopGoodsListResult.ShopGoodsData.GoodsSKuBean> skuList, ArrayList<GoodsSkuBean> goodsSkuBeans, OnSpecSelectedListener onSpecSelectedListener) {
        this.skuList = skuList;
        this.goodsSkuBeans = goodsSkuBeans;
        this.goodsName = goodsName;
        this.onSpecSelectedListener = onSpecSelectedListener;
        this.vipGradleBean = vipGradeBean;
        // The cart manager is fetched once here, and every button handler below uses this same
        // instance.
        shoppingCartDataManager = ShoppingCartDataManager.Companion.getInstance();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and then cached, so a later onCreateView
        // returns the same view and does not add its listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_goods_specs_dialog, container);
            tvGoodsSpecPrice = view.findViewById(R.id.tv_goods_spec_price);
            rvSpec = view.findViewById(R.id.rv_spec);
            rlGoodsNumberSelect = view.findViewById(R.id.rl_goods_number_select);
            tvSelectGoodsCount = view.findViewById(R.id.tv_select_goods_count);
            // With fading off and a zero fade duration, the spec list keeps its scrollbar visible.
            rvSpec.setScrollbarFadingEnabled(false);
            rvSpec.setScrollBarFadeDuration(0);
            tvGoodsName = view.findViewById(R.id.tv_goods_name);
            tvSpecsEnableCount = view.findViewById(R.id.tv_specs_enable_count);
            tvGoodsName.setText(goodsName);
            tvSelectedSpecs = view.findViewById(R.id.tv_selected_specs);
            rvSpec.setLayoutManager(new LinearLayoutManager(getContext()));
            // Runs on each change of choice. It rebuilds the chosen-values label and refreshes the
            // price, the stock and which cart control is shown.
            specsAdapter = new SpecsAdapter(getContext(), goodsSkuBeans, new SpecsAdapter.SelectSpecListener() {
                @Override
                public void onSelectChanged() {
                    ArrayList<GoodsSkuBean> goodsSkuBeans = specsAdapter.getGoodsSkuBeans();
                    StringBuffer stringBuffer = new StringBuffer();
                    // Set when at least one group still has selectPosition -1, which means the
                    // selection is incomplete.
                    boolean needAddToCart = false;
                    for (GoodsSkuBean goodsSkuBean : goodsSkuBeans) {
                        if (goodsSkuBean.selectPosition != -1) {
                            // For example, chosen values "Red" and "L" give the label "Red L ",
                            // with a trailing space.
                            stringBuffer.append(goodsSkuBean.selectValue).append(" ");
                        }
                        if (goodsSkuBean.selectPosition == -1) {
                            needAddToCart = true;
                        }
                    }
                    if (!needAddToCart) {
                        try {
                            //获取会员信息
                            if (vipGradleBean != null&&vipGradleBean.getData()!=null&&vipGradleBean.getData().size()!=0) { //是会员
                                // Only the first data entry's grade id is used to pick member
                                // pricing.
                                int id = vipGradleBean.getData().get(0).getMemberGradeId();
                                //会员
                                currentSkuData = SpecUtils.getVipSelectSpecData(id,skuList, SpecsDialog.this.goodsSkuBeans);
                            } else {
                                 currentSkuData = SpecUtils.getSelectedSkuData(skuList, SpecsDialog.this.goodsSkuBeans);
                            }
                            tvGoodsSpecPrice.setText("￥" + currentSkuData.price);
                            tvSpecsEnableCount.setText("库存:" + currentSkuData.enableCount);
                            // With zero or negative stock, the stepper is hidden and the add
                            // button is greyed and shows "库存不足". The button's click handler checks
                            // for this exact text to refuse adding.
                            if (currentSkuData.enableCount <= 0) {
                                rlGoodsNumberSelect.setVisibility(View.GONE);
                                tvAddToCart.setVisibility(View.VISIBLE);
                                tvAddToCart.setText("库存不足");
                                tvAddToCart.setBackgroundResource(R.drawable.add_to_shopping_cart_bg_gray);
                            } else {
                                // If this SKU already has a count in the cart, the stepper shows
                                // that count in place of the add button.
                                int shoppingCartGoodsNumber = shoppingCartDataManager.getShoppingCartGoodsNumber(currentSkuData.shopCartGoods.getSkuId());
                                if (shoppingCartGoodsNumber > 0) {
                                    tvSelectGoodsCount.setText(shoppingCartGoodsNumber + "");
                                    rlGoodsNumberSelect.setVisibility(View.VISIBLE);
                                    tvAddToCart.setVisibility(View.GONE);
                                } else {
                                    rlGoodsNumberSelect.setVisibility(View.GONE);
                                    tvAddToCart.setVisibility(View.VISIBLE);
                                    tvAddToCart.setText("+加入购物车");
                                    tvAddToCart.setBackgroundResource(R.drawable.add_to_shopping_cart_bg);
                                }
                            }
                        } catch (Exception e) {
                            // If resolving the SKU or reading its cart count throws, the error is
                            // printed, and any view updates after the failing call are skipped.
                            e.printStackTrace();
                        }
                    } else {
                        // With an incomplete selection, both cart controls are hidden,
                        // currentSkuData is cleared, the price shows 0 and the stock text is
                        // blank.
                        tvAddToCart.setVisibility(View.GONE);
                        rlGoodsNumberSelect.setVisibility(View.GONE);
                        currentSkuData = null;

                        tvGoodsSpecPrice.setText("￥" + 0);
                        tvSpecsEnableCount.setText("");
                    }
                    tvSelectedSpecs.setText(stringBuffer.toString());
                }
            });

            rvSpec.setAdapter(specsAdapter);
            // The selection callback above uses tvAddToCart, so it relies on this lookup happening
            // before the first change of choice.
            tvAddToCart = view.findViewById(R.id.tv_add_to_cart);
            tvAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's own label serves as the out-of-stock flag, so this string must
                    // match the one set in onSelectChanged.
                    if (tvAddToCart.getText().toString().equals("库存不足")) {
                        Toast.makeText(getContext(), "库存不足!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<GoodsSkuBean> goodsSkuBeans;
                    if (specsAdapter != null) {
                        goodsSkuBeans = specsAdapter.getGoodsSkuBeans();
                        boolean needAddToCart = false;

                        // Stops at the first unselected group and names only that group in the
                        // toast.
                        for (GoodsSkuBean goodsSkuBean : goodsSkuBeans) {
                            if (goodsSkuBean.selectPosition == -1) {
                                needAddToCart = true;
                                Toast.makeText(getContext(), "请选择" + goodsSkuBean.specName, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        if (!needAddToCart) {

                            try {
                                //获取会员信息
                                ShopCartGoods shopCartGoods;
                                // The SKU is found the same way as in the selection callback, but
                                // currentSkuData is not updated here.
                                if (vipGradleBean != null&&vipGradleBean.getData()!=null&&vipGradleBean.getData().size()!=0) { //是会员
                                    int id = vipGradleBean.getData().get(0).getMemberGradeId();
                                    //会员
                                    shopCartGoods = SpecUtils.getVipSelectSpecData(id,skuList, SpecsDialog.this.goodsSkuBeans).shopCartGoods;
                                } else {
                                    shopCartGoods = SpecUtils.getSelectedSkuData(skuList, SpecsDialog.this.goodsSkuBeans).shopCartGoods;
                                }
                                // The listener is told first, then the item is added to the cart.
                                // The stepper starts at 1, because this button is shown only when
                                // the cart count is 0.
                                onSpecSelectedListener.onSpecSelect(shopCartGoods.getSkuId());
                                shoppingCartDataManager.addCartGoods(shopCartGoods);
                                tvSelectGoodsCount.setText("1");
                                rlGoodsNumberSelect.setVisibility(View.VISIBLE);
                                tvAddToCart.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            view.findViewById(R.id.btn_delete_count).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {

                    // The current count is parsed from the stepper label, so the label holds the
                    // count; for example, "3" becomes 2.
                    int decreaseCount = Integer.parseInt(tvSelectGoodsCount.getText().toString()) - 1;

                    tvSelectGoodsCount.setText(decreaseCount + "");

                    shoppingCartDataManager.decreaseSkuCount(currentSkuData.shopCartGoods.getSkuId());
                    // When the count reaches 0, the stepper is swapped back for the normal add
                    // button.
                    if (decreaseCount == 0) {
                        rlGoodsNumberSelect.setVisibility(View.GONE);
                        tvAddToCart.setVisibility(View.VISIBLE);
                        tvAddToCart.setText("+加入购物车");
                        tvAddToCart.setBackgroundResource(R.drawable.add_to_shopping_cart_bg);
                    }
                    // The host gets the new count after the cart has changed, including a count of
                    // 0.
                    onSpecSelectedListener.onRefreshGoodsSkuCount(currentSkuData.shopCartGoods.getSkuId(), decreaseCount);
                }
            });

            view.findViewById(R.id.btn_add_count).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {
                    int increaseCount = Integer.parseInt(tvSelectGoodsCount.getText().toString()) + 1;
                    // For example, with stock 5 and the label at "5", the new count is 6, which is
                    // more than 5, so a toast shows and neither the label nor the cart changes.
                    if (increaseCount > currentSkuData.enableCount) {
                        Toast.makeText(getContext(), "库存不足!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    tvSelectGoodsCount.setText(increaseCount + "");
                    // The label is updated before the cart; the host is then told the new count.
                    shoppingCartDataManager.increaseSkuCount(currentSkuData.shopCartGoods.getSkuId());

                    onSpecSelectedListener.onRefreshGoodsSkuCount(currentSkuData.shopCartGoods.getSkuId(), increaseCount);
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        // The window is changed here because the dialog's window exists by onStart.
        super.onStart();
        //设置dialog背景透明
        Window window = getDialog().getWindow();
        // A transparent background lets the layout's own background shape show at the dialog's
        // edges.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is centred, takes its width from ScreenUtil and sizes its height to its
        // content.
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getDialogWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Callbacks to the host: onSpecSelect gets the SKU id when it is first added from the add
     * button, and onRefreshGoodsSkuCount gets the SKU id and the new count after each plus or
     * minus.
     */
    public interface OnSpecSelectedListener {
        void onSpecSelect(int skuId);

        void onRefreshGoodsSkuCount(int skuId, int count);
    }
}
