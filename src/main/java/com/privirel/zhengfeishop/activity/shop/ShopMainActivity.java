/*
 * Shows one seller's storefront, whose id arrives as the "SellerId" intent extra, and drives its
 * goods list, coupons, follow state and a per-shop view of the cart. onCreate builds the views and
 * wires the callbacks of the title, discount, price and content layouts and of the menu and seller
 * fragments; after the first layout pass, initData sends independent requests whose replies fill
 * those views and the fields shopName, shopPhone, sellerName and vipGradleBean that later clicks
 * read. Cart edits go out in three ways: a direct add, a delete through the presenter whose reply
 * comes back through onSuccess or onFailUre, or a debounced count update. The cart is fetched
 * again in every onResume, filtered to this seller and handed to the shared
 * ShoppingCartDataManager. Checkout first posts the chosen SKU ids, then checks the shop's
 * business state and opens the order page only if the shop is open.
 */
package com.privirel.zhengfeishop.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mylibrary.bean.ShopCartGoods;
import com.example.mylibrary.bean.ShopCoupon;
import com.example.mylibrary.bean.ShopGoodsCategoryResult;
import com.example.mylibrary.bean.ShopGoodsListResult;
import com.example.mylibrary.bean.ShopLibBean;
import com.example.mylibrary.bean.ShoppingCartDataManager;
import com.example.mylibrary.ui.shop.MenuFragment;
import com.example.mylibrary.ui.shop.SellerFragment;
import com.example.mylibrary.ui.shop.ShopContentLayout;
import com.example.mylibrary.ui.shop.ShopDiscountLayout;
import com.example.mylibrary.ui.shop.ShopPriceLayout;
import com.example.mylibrary.ui.shop.ShopTitleLayout;
import com.example.mylibrary.ui.shop.adapter.MenuLeftAdapter;
import com.example.mylibrary.ui.shop.adapter.MenuRightAdapter;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BaseActivity;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.activity.OrderCartDetailsActivity;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.activity.ShoppingCartActivity;
import com.privirel.zhengfeishop.bean.AddToCartBean;
import com.privirel.zhengfeishop.bean.GetCouponsBean;
import com.privirel.zhengfeishop.bean.GetShopAccount;
import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.bean.SaveShopBean;
import com.privirel.zhengfeishop.bean.SellerCouponBean;
import com.privirel.zhengfeishop.bean.ShopBean;
import com.privirel.zhengfeishop.bean.ShopDataBean;
import com.privirel.zhengfeishop.bean.ShopStateResult;
import com.privirel.zhengfeishop.bean.ShoppingCarDataBean;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.bean.UserVipGadeBean;
import com.privirel.zhengfeishop.bean.WhetherToCollect;
import com.privirel.zhengfeishop.bean.specs.GoodsSkuBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataListener;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.CommomDialog;
import com.privirel.zhengfeishop.utils.DateUtils;
import com.privirel.zhengfeishop.utils.DialogUtils;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.utils.SpecUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Implements the presenter's view contract so that cart deletions made through
 * mPresenter.showDelete report back through onSuccess and onFailUre; onSuccess picks out those
 * replies by matching the tag against the cart path prefix used in each showDelete call.
 */
public class ShopMainActivity extends BaseActivity implements BaseContract.IBaseView {
    private ShopDiscountLayout layoutDiscount;
    private ShopContentLayout layoutMain;
    private ShopPriceLayout layoutPrice;
    private ShopTitleLayout layoutTitle;
    /**
     * Created in initData, not in onCreate; used only for cart deletions.
     */
    private BasePresenter mPresenter;
    private MenuFragment menuFragment;
    /**
     * The single pending debounced count update, or null when none is waiting; refreshNumberSkuId
     * names the SKU it belongs to.
     */
    private Runnable refreshNumberRunnable;
    private int refreshNumberSkuId;
    private RelativeLayout rlShopLoading;
    private SellerFragment sellerFragment;
    /**
     * Read once from the intent and used as a path segment or as the shopId parameter in the shop
     * requests.
     */
    private String sellerId;
    /**
     * Filled from the account reply's login name and used as the chat target id in onServiceClick.
     */
    private String sellerName;
    /**
     * shopName and shopPhone are filled by whichever setShopLibData overload runs and are read
     * when the chat screen is opened.
     */
    private String shopName;
    private String shopPhone;
    private ShoppingCartDataManager shoppingCartManager;
    private SpecsDialog specsDialog;
    /**
     * Read from preferences in getShopData; the empty string selects the guest detail endpoint.
     */
    private String token;
    /**
     * Stays null until the VIP grade reply arrives with code 200; passed as it stands to each new
     * SpecsDialog.
     */
    private UserVipGadeBean vipGradleBean;
    /**
     * -1 means no category filter, in which case getShopGoods leaves out the shopCatId parameter.
     */
    private int currentShopCatId = -1;
    private boolean isClearAll = false;
    /**
     * One-based page counter shared by sorting, loading more and category clicks; each page asks
     * for pageSize (11) goods.
     */
    private int pageNum = 1;
    private int pageSize = 11;
    /**
     * Created during construction, so it is bound to the main thread's looper and the debounced
     * and delayed runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    private boolean isNeedRefreshCart = true;

    @Override
    public boolean getIsNeedChangeStatusColor() {
        return false;
    }

    /**
     * initView must run before initData, because the replies started by initData write into the
     * layouts and fragments that initView finds and creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_details);
        // translucent status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.sellerId = getIntent().getStringExtra("SellerId");
        // Process-wide cart holder; getShoppingCartData writes this seller's cart lines into it.
        this.shoppingCartManager = ShoppingCartDataManager.Companion.getInstance();
        initView();
        // The replies fill the tab pager's fragments, whose views exist once the page is laid out.
        this.layoutMain.post(this::initData);
    }

    /**
     * The five requests go out together without waiting on each other, so their replies may arrive
     * in any order; the presenter is created first so cart deletions triggered later have it.
     */
    private void initData() {
        this.mPresenter = new BasePresenter(this);
        // false means the reply only switches the price bar between open and paused; the checkout
        // path passes true instead.
        getShopBusinessState(false);
        getSellerAccount();
        getShopData();
        getShopVipData();
        getSellerCoupon();
    }

    /**
     * Loads this seller's coupons at start and again after a coupon is claimed, so the received
     * flags and counts shown are refreshed.
     */
    private void getSellerCoupon() {
        CommonOkHttpClient.get("/trade/app/coupon/tourist/sellerCoupon2/" + this.sellerId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<SellerCouponBean>() {
            @Override
            public void onSuccess(SellerCouponBean sellerCouponBean) {
                // A reply with any other code leaves both coupon views as they were.
                if (sellerCouponBean.getCode() == 200) {
                    ArrayList<ShopCoupon> arrayList = new ArrayList<>();
                    // Sorts the reply's own list in place by the coupon bean's natural order
                    // before copying, so both views show coupons in that order.
                    Collections.sort(sellerCouponBean.getCoupon());
                    for (SellerCouponBean.CouponBean couponBean : sellerCouponBean.getCoupon()) {
                        ShopCoupon shopCoupon = new ShopCoupon();
                        shopCoupon.setCouponName(couponBean.getTitle());
                        shopCoupon.setCouponPrice(couponBean.getCouponPrice());
                        shopCoupon.setCouponId(couponBean.getCouponId());
                        shopCoupon.setReceive(couponBean.isReceive());
                        shopCoupon.setCreateNum(couponBean.getCreateNum());
                        shopCoupon.setReceivedNum(couponBean.getReceivedNum());
                        // The end time is turned into text with + "" because DateUtils.stampToDate
                        // takes a string stamp.
                        shopCoupon.setEndTime(DateUtils.stampToDate(couponBean.getEndTime() + ""));
                        arrayList.add(shopCoupon);
                    }
                    // The same list instance is given to the seller tab and the discount panel.
                    ShopMainActivity.this.sellerFragment.setShopCouponList(arrayList);
                    ShopMainActivity.this.layoutDiscount.setShopCouponList(arrayList);
                }
            }

            @Override
            public void onFailure(Object obj) {
            }
        }, SellerCouponBean.class));
    }

    // Debounces count changes so only the last one within 500 ms is sent
    private void refreshCartGoodsNumber(int newCount, final int skuId) {
        // A pending count update for the same SKU is cancelled first, so only the last count within
        // 500 ms is sent. For example, taps giving 2, 3 and 4 in quick succession post a single num=4.
        Runnable runnable = this.refreshNumberRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.refreshNumberRunnable = null;
            if (this.refreshNumberSkuId != skuId) {
                // For the same SKU the removed runnable is simply dropped, because the new one
                // carries a later count.
                runnable.run();
            }
        }
        // Only one pending runnable is kept for all SKUs, so changing a second SKU within 500 ms
        // sends the pending update for the first at once.
        this.refreshNumberSkuId = skuId;
        // The lambda captures skuId and newCount by value, so a later call cannot change what this
        // runnable sends.
        this.refreshNumberRunnable = () -> alterCartGoodsCount(skuId, newCount);
        this.handler.postDelayed(this.refreshNumberRunnable, 500L);
    }

    /**
     * Sends the absolute count as "num", not a difference; a non-200 reply shows the server
     * message and a transport failure is ignored.
     */
    private void alterCartGoodsCount(int skuId, int goodsNumber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("num", goodsNumber + "");
        CommonOkHttpClient.post("/trade/app/trade/carts/sku/" + skuId, requestParams, new DisposeDataHandle(new DisposeDataListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                if (loginBean.getCode() != 200) {
                    Toast.makeText(ShopMainActivity.this.mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, LoginBean.class));
    }

    /**
     * Decides open or paused from the business status, where 2 counts as paused and any other
     * value as open. With isPayGetBusinessState true it is the last checkout step: for example
     * status 1 hides the loading dialog and opens the order page with way "CART", while status 2
     * hides it and shows the paused toast instead.
     */
    private void getShopBusinessState(final boolean isPayGetBusinessState) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", this.sellerId);
        CommonOkHttpClient.get("/member/seller/esshop/selectShopBusinessStatus", requestParams, new DisposeDataHandle(new DisposeDataListener<ShopStateResult>() {
            @Override
            public void onSuccess(ShopStateResult shopStateResult) {
                if (shopStateResult != null && shopStateResult.getData() != null) {
                    // Open branch: the price bar is marked as able to order.
                    if (shopStateResult.getData().getBusinessStatus() != 2) {
                        ShopMainActivity.this.layoutPrice.setShopBusinessState(true);
                        if (isPayGetBusinessState) {
                            DialogUtils.HideJiaZaiShujuProgress();
                            Intent intent = new Intent(ShopMainActivity.this, OrderCartDetailsActivity.class);
                            intent.putExtra("way", "CART");
                            ShopMainActivity.this.startActivity(intent);
                            return;
                        }
                        return;
                    }
                    // Paused branch: status 2 reaches here and the price bar is marked as unable
                    // to order.
                    ShopMainActivity.this.layoutPrice.setShopBusinessState(false);
                    if (isPayGetBusinessState) {
                        DialogUtils.HideJiaZaiShujuProgress();
                        Toast.makeText(ShopMainActivity.this.mContext, "商家已暂停营业!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                // A reply without data only shows its server message.
                if (shopStateResult != null) {
                    Toast.makeText(ShopMainActivity.this.mContext, shopStateResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, ShopStateResult.class));
    }

    /**
     * Keeps the shop's member grade data for the spec dialog; the field is set only on code 200,
     * so a failed or rejected request leaves it null.
     */
    private void getShopVipData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", this.sellerId);
        CommonOkHttpClient.get("/goods/seller/MemberGradeRelationship/selectGoods", requestParams, new DisposeDataHandle(new DisposeDataListener<UserVipGadeBean>() {
            @Override
            public void onSuccess(UserVipGadeBean userVipGadeBean) {
                if (userVipGadeBean.getCode().intValue() == 200) {
                    ShopMainActivity.this.vipGradleBean = userVipGadeBean;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, UserVipGadeBean.class));
    }

    /**
     * Fetches the seller account only for its login name, which onServiceClick uses as the chat
     * target.
     */
    private void getSellerAccount() {
        CommonOkHttpClient.get("/member/app/esshop/getdeatils/" + this.sellerId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<GetShopAccount>() {
            @Override
            public void onSuccess(GetShopAccount getShopAccount) {
                if (getShopAccount.code == 200) {
                    ShopMainActivity.this.sellerName = getShopAccount.data.loginName + "";
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, GetShopAccount.class));
    }

    /**
     * Builds the goods query from the current page, category and sort choices; a sort argument of
     * 0 leaves its parameter out. For example page 2 of category 5 sorted by price 1 sends shopId,
     * pageNum=2, pageSize=11, shopCatId=5 and priceSort=1.
     */
    private void getShopGoods(int pricePriority, int saleNumberPriority) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", this.sellerId);
        requestParams.put("pageNum", this.pageNum + "");
        requestParams.put("pageSize", this.pageSize + "");
        if (this.currentShopCatId != -1) {
            requestParams.put("shopCatId", this.currentShopCatId + "");
        }
        if (pricePriority != 0) {
            requestParams.put("priceSort", pricePriority + "");
        }
        if (saleNumberPriority != 0) {
            requestParams.put("buyCountSort", saleNumberPriority + "");
        }
        CommonOkHttpClient.get("/member/seller/cat/listgoods", requestParams, new DisposeDataHandle(new DisposeDataListener<ShopGoodsListResult>() {
            @Override
            public void onSuccess(ShopGoodsListResult shopGoodsListResult) {
                // pageNum is read when the reply arrives; anything other than 1 tells the fragment
                // to append the page rather than replace the list.
                if (shopGoodsListResult.getCode() == 200) {
                    MenuFragment menuFragment = ShopMainActivity.this.menuFragment;
                    boolean isLoadMore = false;
                    if (ShopMainActivity.this.pageNum != 1) {
                        isLoadMore = true;
                    }
                    menuFragment.setShopGoodsData(isLoadMore, shopGoodsListResult);
                    return;
                }
                // A non-200 reply shows a fixed error toast and keeps pageNum as it is.
                Toast.makeText(ShopMainActivity.this.mContext, "获取商品列表出错!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed later page is asked for again on the next scroll to the end.
                if (ShopMainActivity.this.pageNum > 1) {
                    ShopMainActivity.this.pageNum--;
                }
            }
        }, ShopGoodsListResult.class));
    }

    /**
     * Reloads the whole cart and keeps only the lines of this seller, turning the reply's string
     * fields into numbers for ShopCartGoods. Called from onResume, so it runs on first display and
     * on every return to this screen.
     */
    private void getShoppingCartData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("way", "CART");
        CommonOkHttpClient.get("trade/app/trade/carts/all", requestParams, new DisposeDataHandle(new DisposeDataListener<ShoppingCarDataBean>() {
            @Override
            public void onSuccess(ShoppingCarDataBean shoppingCarDataBean) {
                // The loading overlay is hidden on any reply, before the code is checked.
                ShopMainActivity.this.rlShopLoading.setVisibility(View.GONE);
                if (shoppingCarDataBean.getCode() == 200) {
                    ArrayList<ShopCartGoods> arrayList = new ArrayList<>();
                    for (ShoppingCarDataBean.CartListBean cartListBean : shoppingCarDataBean.getData().cartList) {
                        // Groups are matched by comparing seller_id text with sellerId; other
                        // sellers' groups are skipped.
                        if (cartListBean.seller_id.equals(ShopMainActivity.this.sellerId)) {
                            for (ShoppingCarDataBean.CartListBean.SkuListBean skuListBean : cartListBean.sku_list) {
                                ShopCartGoods shopCartGoods = new ShopCartGoods();
                                shopCartGoods.setCount(Integer.parseInt(skuListBean.num));
                                shopCartGoods.setGoodsName(skuListBean.name);
                                shopCartGoods.setGoodsId(skuListBean.goods_id);
                                shopCartGoods.setChecked(Integer.parseInt(skuListBean.checked));
                                shopCartGoods.setSkuId(Integer.parseInt(skuListBean.sku_id));
                                shopCartGoods.setPrice(Float.parseFloat(skuListBean.purchase_price));
                                shopCartGoods.setEnableCount(Integer.parseInt(skuListBean.enable_quantity));
                                shopCartGoods.setGoodsImage(skuListBean.goods_image);
                                // Spec text is each entry's specValue followed by a space: for a
                                // spec_list of two objects with specValue Red and L the label
                                // becomes "Red L ". If parsing throws, str is never reassigned and
                                // stays empty.
                                String str = "";
                                try {
                                    StringBuffer stringBuffer = new StringBuffer();
                                    JSONArray jSONArray = new JSONArray(skuListBean.spec_list);
                                    for (int index = 0; index < jSONArray.length(); index++) {
                                        stringBuffer.append(jSONArray.getJSONObject(index).getString("specValue") + " ");
                                    }
                                    str = stringBuffer.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An empty spec_list replaces whatever was built with the fixed
                                // label "默认".
                                if (StringUtil.isEmpty(skuListBean.spec_list)) {
                                    str = "默认";
                                }
                                shopCartGoods.setSpecValue(str);
                                arrayList.add(shopCartGoods);
                            }
                        }
                    }
                    // Passes this seller's lines to the shared cart manager, whose list the cart
                    // views in the layouts read.
                    ShopMainActivity.this.shoppingCartManager.setShoppingCartList(arrayList);
                    return;
                }
                // A non-200 reply or a failed request closes the screen, so every return to it
                // depends on this request going through.
                Toast.makeText(ShopMainActivity.this.mContext, "获取数据失败!", Toast.LENGTH_SHORT).show();
                ShopMainActivity.this.finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(ShopMainActivity.this.mContext, "获取数据失败!", Toast.LENGTH_SHORT).show();
                ShopMainActivity.this.finish();
            }
        }, ShoppingCarDataBean.class));
    }

    /**
     * Finds the views, registers the callbacks of every layout and fragment, and builds the menu
     * and seller fragments. The same goods callback object goes to both the price layout and the
     * menu fragment, so cart edits from either place run the same code.
     */
    private void initView() {
        this.layoutDiscount = (ShopDiscountLayout) findViewById(R.id.layout_discount);
        this.layoutTitle = (ShopTitleLayout) findViewById(R.id.layout_title);
        this.layoutPrice = (ShopPriceLayout) findViewById(R.id.layout_price);
        this.rlShopLoading = (RelativeLayout) findViewById(R.id.rl_shop_loading);
        // Cart and goods actions from the goods list and price layout.
        final MenuRightAdapter.Callback callback = new MenuRightAdapter.Callback() {
            @Override
            public void openShoppingCart() {
                ShopMainActivity.this.startActivity(new Intent(ShopMainActivity.this, ShoppingCartActivity.class));
            }

            @Override
            public void onChangeGoodsNumberClick(int skuId, int originNumber, int targetNumber) {
                // Picks the request from the count change: 1 to 0 deletes the SKU line, 0 to 1
                // adds a new line with num 1, and any other change, such as 2 to 3 or 3 to 2, goes
                // through the 500 ms debounce as an absolute count.
                if (originNumber == 1 && targetNumber == 0) {
                    ShopMainActivity.this.isNeedRefreshCart = false;
                    // The reply arrives in onSuccess with this cart path as its tag.
                    ShopMainActivity.this.mPresenter.showDelete("trade/app/trade/carts/" + skuId + "/sku", new HashMap<>(), LoginBean.class, ShopMainActivity.this);
                } else if (originNumber == 0 && targetNumber == 1) {
                    ShopMainActivity.this.isNeedRefreshCart = false;
                    ShopMainActivity.this.addGoodsToCart(skuId);
                } else {
                    ShopMainActivity.this.isNeedRefreshCart = false;
                    ShopMainActivity.this.refreshCartGoodsNumber(targetNumber, skuId);
                }
            }

            @Override
            public void onGoodsClick(String goodsId) {
                Intent intent = new Intent(ShopMainActivity.this, OrderDetails.class);
                intent.putExtra("goodsId", goodsId + "");
                ShopMainActivity.this.startActivity(intent);
            }

            @Override
            public void onSelectSpecsClick(String goodsId, ArrayList<ShopGoodsListResult.ShopGoodsData.GoodsSKuBean> specs) {
                // Goods without a SKU list open nothing.
                if (specs == null) {
                    return;
                }
                try {
                    // SpecUtils turns the listing's SKU beans into the dialog's SKU data; if that
                    // or the dialog setup throws, the stack trace is printed and no dialog
                    // appears.
                    ArrayList<GoodsSkuBean> skuData = SpecUtils.getSkuData(specs);
                    ShopMainActivity shopMainActivity = ShopMainActivity.this;
                    // The dialog gets vipGradleBean as it is at this moment, which is null if the
                    // VIP reply has not arrived or was not code 200.
                    shopMainActivity.specsDialog = new SpecsDialog(shopMainActivity.vipGradleBean, goodsId, specs, skuData, new SpecsDialog.OnSpecSelectedListener() {
                        @Override
                        public void onSpecSelect(int skuId) {
                            // Choosing a spec adds that SKU with a count of 1.
                            ShopMainActivity.this.addGoodsToCart(skuId);
                        }

                        @Override
                        public void onRefreshGoodsSkuCount(int skuId, int skuCount) {
                            // A count of 0 removes the SKU line through the presenter; any other
                            // count goes through the debounce.
                            if (skuCount == 0) {
                                ShopMainActivity.this.mPresenter.showDelete("trade/app/trade/carts/" + skuId + "/sku", new HashMap<>(), LoginBean.class, ShopMainActivity.this);
                                return;
                            }
                            ShopMainActivity.this.refreshCartGoodsNumber(skuCount, skuId);
                        }
                    });
                    // A new dialog is built on each click; the field holds only the latest one.
                    ShopMainActivity.this.specsDialog.show(ShopMainActivity.this.getSupportFragmentManager(), "specs");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.layoutTitle.setCallback(new ShopTitleLayout.TitleCallback() {
            @Override
            public void onShoppingCartClick() {
                ShopMainActivity.this.startActivity(new Intent(ShopMainActivity.this, ShoppingCartActivity.class));
            }

            // hasCollect is the state the title bar currently shows: true cancels the follow,
            // false follows the shop.
            @Override
            public void onCollectClick(boolean hasCollect) {
                if (hasCollect) {
                    ShopMainActivity.this.cancelCollectShop();
                } else {
                    ShopMainActivity.this.collectShop();
                }
            }

            @Override
            public void onBackClick() {
                ShopMainActivity.this.finish();
            }

            @Override
            public void onSearchClick() {
                Intent intent = new Intent(ShopMainActivity.this, ShopGoodsSearchActivity.class);
                intent.putExtra("isInnerShopSearch", true);
                intent.putExtra("sellerId", ShopMainActivity.this.sellerId);
                ShopMainActivity.this.startActivity(intent);
            }
        });
        this.layoutDiscount.setDiscountLayoutCallback(new ShopDiscountLayout.DiscountLayoutCallback() {
            @Override
            public void onCouponItemClicked(int couponId) {
                ShopMainActivity.this.receiveCoupon(couponId);
            }
        });
        this.layoutPrice.setCallback(new ShopPriceLayout.PriceCallback() {
            // isShow is not read; the call acts only while the discount panel is expanded, hiding
            // the cart and collapsing the panel by switching to the negation of its expanded
            // state.
            @Override
            public void onShowHideTopShoppingCart(boolean isShow) {
                if (ShopMainActivity.this.layoutDiscount.getMIsExpanded()) {
                    ShopMainActivity.this.layoutPrice.setCartGone();
                    ShopMainActivity.this.layoutDiscount.switchPage(!ShopMainActivity.this.layoutDiscount.getMIsExpanded(), false);
                }
            }

            // The chat screen gets whatever shopName, sellerName and shopPhone the earlier replies
            // stored; they are null if those replies have not arrived.
            @Override
            public void onServiceClick() {
                StoreImBean storeImBean = new StoreImBean();
                storeImBean.storeName = ShopMainActivity.this.shopName;
                storeImBean.targetId = ShopMainActivity.this.sellerName;
                storeImBean.sellerId = ShopMainActivity.this.sellerId;
                storeImBean.sellerPhone = ShopMainActivity.this.shopPhone;
                Intent intent = new Intent(ShopMainActivity.this, ChatActivity.class);
                intent.putExtra("storeData", storeImBean);
                ShopMainActivity.this.startActivity(intent);
            }

            // Shows a loading dialog, waits one second, then posts the checked SKU ids joined by
            // commas, for example 12, 15 and 20 as "12,15,20". Any success reply, whatever its
            // code, moves on to getShopBusinessState(true), which closes the dialog and either
            // opens the order page or shows the paused toast.
            @Override
            public void onPayClick(final ArrayList<ShopCartGoods> checkCartList) {
                DialogUtils.showJiaZaiShuJu(ShopMainActivity.this, "正在前往结算页面...");
                ShopMainActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RequestParams requestParams = new RequestParams();
                        StringBuffer stringBuffer = new StringBuffer();
                        // The last id gets no trailing comma; an empty list sends an empty skuId.
                        for (int i = 0; i < checkCartList.size(); i++) {
                            if (i == checkCartList.size() - 1) {
                                stringBuffer.append(checkCartList.get(i).getSkuId());
                            } else {
                                stringBuffer.append(checkCartList.get(i).getSkuId() + ",");
                            }
                        }
                        requestParams.put("skuId", stringBuffer.toString());
                        CommonOkHttpClient.post("/trade/trade/carts/skus", requestParams, new DisposeDataHandle(new DisposeDataListener<ShopBean>() {
                            @Override
                            public void onSuccess(ShopBean shopBean) {
                                ShopMainActivity.this.getShopBusinessState(true);
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                // On a failed post the loading dialog is closed here, because the
                                // business state check is never reached.
                                DialogUtils.HideJiaZaiShujuProgress();
                                Toast.makeText(ShopMainActivity.this.mContext, "获取数据失败!", Toast.LENGTH_SHORT).show();
                            }
                        }, ShopBean.class));
                    }
                }, 1000L);
            }

            @Override
            public void onClearCartClicked(final ArrayList<ShopCartGoods> shoppingGoodsList) {
                ShopMainActivity.this.showCommonDialog("是否清空购物车?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopMainActivity.this.dismissDialog();
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < shoppingGoodsList.size(); i++) {
                            if (i == shoppingGoodsList.size() - 1) {
                                stringBuffer.append(shoppingGoodsList.get(i).getSkuId());
                            } else {
                                stringBuffer.append(shoppingGoodsList.get(i).getSkuId() + ",");
                            }
                        }
                        // isClearAll is set before the delete and reset in onSuccess when the cart
                        // reply arrives.
                        ShopMainActivity.this.isClearAll = true;
                        // The local cart is emptied straight away, before the server answers the
                        // delete.
                        ShopMainActivity.this.shoppingCartManager.clearShoppingCart();
                        ShopMainActivity.this.mPresenter.showDelete("trade/app/trade/carts/" + stringBuffer.toString() + "/sku", new HashMap<>(), LoginBean.class, ShopMainActivity.this);
                    }
                });
            }
        });
        // Same goods callback as the one given to the menu fragment below.
        this.layoutPrice.setMenuRightCallback(callback);
        // layoutMain is looked up only here; the fragment callbacks below read it when they run,
        // and addFragment needs it at once.
        this.layoutMain = (ShopContentLayout) findViewById(R.id.layout_main);
        // The menu fragment gets four hooks: folding and expansion checks that defer to the
        // content layout's behavior, category clicks, the goods callback and the sort or paging
        // callback.
        this.menuFragment = MenuFragment.Companion.getInstance(new MenuFragment.LayoutExpandControl() {
            @Override
            public void fold() {
                ShopMainActivity.this.layoutMain.getMShopContentBehavior().fold();
            }

            @Override
            public boolean isExpanded() {
                return ShopMainActivity.this.layoutMain.getMShopContentBehavior().isExpanded();
            }
        }, new MenuLeftAdapter.Callback() {
            @Override
            public void onClickItem(int shopId, String category) {
                ShopMainActivity.this.currentShopCatId = shopId;
                ShopMainActivity.this.pageNum = 1;
                ShopMainActivity.this.getShopGoods(0, 0);
            }
        }, callback, new MenuFragment.MenuFragmentCallback() {
            @Override
            public void refreshGoodsListBySort(boolean loadMore, int pricePriority, int saleNumberPriority) {
                if (loadMore) {
                    ShopMainActivity.this.pageNum++;
                } else {
                    ShopMainActivity.this.pageNum = 1;
                }
                ShopMainActivity.this.getShopGoods(pricePriority, saleNumberPriority);
            }
        });
        this.layoutMain.addFragment(this.menuFragment);
        this.sellerFragment = SellerFragment.Companion.getInstance(new SellerFragment.SellerFragmentCallback() {
            @Override
            public void onShopPhoneClicked(String phoneNumber) {
                new CommomDialog(ShopMainActivity.this, R.style.DialogTheme, "手机号", phoneNumber, new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).setTitle(phoneNumber).show();
            }

            @Override
            public void onAnnouncementClicked() {
                ShopMainActivity.this.layoutDiscount.switchPage(!ShopMainActivity.this.layoutDiscount.getMIsExpanded(), false);
            }
        });
        this.layoutMain.addFragment(this.sellerFragment);
    }

    /**
     * Follows the shop; on code 200 it reloads the follow flag and the shop details, and the
     * details reply also renews the follower count put into the activity result.
     */
    private void collectShop() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", this.sellerId);
        CommonOkHttpClient.post("/member/app/mcshop/save", requestParams, new DisposeDataHandle(new DisposeDataListener<SaveShopBean>() {
            @Override
            public void onSuccess(SaveShopBean saveShopBean) {
                if (saveShopBean.getCode() == 200) {
                    Toast.makeText(ShopMainActivity.this.mContext, "收藏店铺成功!", Toast.LENGTH_SHORT).show();
                    ShopMainActivity.this.getShopCollectData();
                    ShopMainActivity.this.getShopLoginData();
                    return;
                }
                Toast.makeText(ShopMainActivity.this.mContext, saveShopBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, SaveShopBean.class));
    }

    /**
     * Unfollows the shop, with the same reloads on code 200 as collectShop; other codes show the
     * server message.
     */
    private void cancelCollectShop() {
        CommonOkHttpClient.post("/member/app/mcshop/delete/" + this.sellerId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<UserAlterMessageBean>() {
            @Override
            public void onSuccess(UserAlterMessageBean userAlterMessageBean) {
                if (userAlterMessageBean.getCode() == 200) {
                    Toast.makeText(ShopMainActivity.this.mContext, "取消收藏店铺成功!", Toast.LENGTH_SHORT).show();
                    ShopMainActivity.this.getShopCollectData();
                    ShopMainActivity.this.getShopLoginData();
                    return;
                }
                Toast.makeText(ShopMainActivity.this.mContext, userAlterMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, UserAlterMessageBean.class));
    }

    /**
     * An empty token selects the guest details endpoint, which also skips the follow flag request;
     * a non-empty one loads the member details and the follow flag. Categories are loaded in both
     * cases.
     */
    private void getShopData() {
        String sp = SpUtils.getMinstance().getSp("token");
        this.token = sp;
        if (sp.equals("")) {
            getShopNotLoginData();
        } else {
            getShopLoginData();
            getShopCollectData();
        }
        getShopCategoryData();
    }

    /**
     * Loads the top-level categories of this shop, as shopCatPid "0" asks for. On code 200 it
     * fills the menu, selects the fixed all-goods label and loads the first goods page with the
     * current category, which is still -1 at start, so no filter is sent.
     */
    private void getShopCategoryData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", this.sellerId);
        requestParams.put("shopCatPid", "0");
        CommonOkHttpClient.get("/member/seller/cat/list", requestParams, new DisposeDataHandle(new DisposeDataListener<ShopGoodsCategoryResult>() {
            @Override
            public void onSuccess(ShopGoodsCategoryResult shopGoodsCategoryResult) {
                if (shopGoodsCategoryResult.getCode() == 200) {
                    ShopMainActivity.this.menuFragment.setShopCategoryData(shopGoodsCategoryResult);
                    ShopMainActivity.this.menuFragment.setCurrentCategoryName(true, "全部");
                    ShopMainActivity.this.getShopGoods(0, 0);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, ShopGoodsCategoryResult.class));
    }

    /**
     * The reply is passed on without a code check to the ShopBean overload of setShopLibData.
     */
    private void getShopLoginData() {
        CommonOkHttpClient.get("/member/app/detail/get/" + this.sellerId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<ShopBean>() {
            @Override
            public void onSuccess(ShopBean shopBean) {
                ShopMainActivity.this.setShopLibData(shopBean);
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, ShopBean.class));
    }

    /**
     * Guest version of the details request, passed to the ShopDataBean overload.
     */
    private void getShopNotLoginData() {
        CommonOkHttpClient.get("/member/app/detail/tourist/get/" + this.sellerId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<ShopDataBean>() {
            @Override
            public void onSuccess(ShopDataBean shopDataBean) {
                ShopMainActivity.this.setShopLibData(shopDataBean);
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, ShopDataBean.class));
    }

    /**
     * The follow state comes back as number text in the message field: "0" marks the shop as not
     * followed and any other number, such as "1", as followed.
     */
    private void getShopCollectData() {
        CommonOkHttpClient.get("/member/app/mcshop/collection/shop/" + this.sellerId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<WhetherToCollect>() {
            @Override
            public void onSuccess(WhetherToCollect whetherToCollect) {
                if (whetherToCollect.getCode() == 200) {
                    if (Integer.parseInt(whetherToCollect.getMsg()) == 0) {
                        ShopMainActivity.this.layoutTitle.setIsCollectShop(false);
                    } else {
                        ShopMainActivity.this.layoutTitle.setIsCollectShop(true);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, WhetherToCollect.class));
    }

    /**
     * Only failures whose message contains "401" are handled: a toast, the login screen and
     * closing this one; other failures are ignored.
     */
    @Override
    public void onFailUre(String tag, String msg) {
        if (msg.contains("401")) {
            Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Adds one unit of the SKU as a new cart line; a non-200 reply shows the server message and a
     * transport failure is ignored.
     */
    private void addGoodsToCart(int skuId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("num", "1");
        requestParams.put("skuId", skuId + "");
        CommonOkHttpClient.post("/trade/app/trade/carts", requestParams, new DisposeDataHandle(new DisposeDataListener<AddToCartBean>() {
            @Override
            public void onSuccess(AddToCartBean addToCartBean) {
                if (addToCartBean.getCode() == 200) {
                    ShopMainActivity.this.isNeedRefreshCart = false;
                    if (ShopMainActivity.this.isNeedRefreshCart) {
                        ShopMainActivity.this.getShoppingCartData();
                        return;
                    }
                    return;
                }
                Toast.makeText(ShopMainActivity.this.mContext, addToCartBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, AddToCartBean.class));
    }

    /**
     * Handles the presenter's cart delete replies, picked out by the cart path in the tag. The
     * cast holds because each showDelete call in this class asks for LoginBean.class; a code of
     * 200 is silent and any other code shows the server message.
     */
    @Override
    public void onSuccess(String tag, Object object) {
        if (tag.contains("trade/app/trade/carts/")) {
            if (this.isClearAll) {
                this.isClearAll = false;
            }
            LoginBean loginBean = (LoginBean) object;
            if (loginBean.getCode() == 200) {
                return;
            }
            Toast.makeText(this.mContext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Claims a coupon; on code 200 it reloads the coupon list before the success toast, and other
     * codes show the server message.
     */
    private void receiveCoupon(int couponId) {
        CommonOkHttpClient.post("member/app/coupon/receiveBonus/" + couponId, new RequestParams(), new DisposeDataHandle(new DisposeDataListener<GetCouponsBean>() {
            @Override
            public void onSuccess(GetCouponsBean getCouponsBean) {
                if (getCouponsBean.getCode() == 200) {
                    ShopMainActivity.this.getSellerCoupon();
                    Toast.makeText(ShopMainActivity.this.mContext, "领取成功!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ShopMainActivity.this.mContext, getCouponsBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, GetCouponsBean.class));
    }

    /**
     * Guest overload: fills the discount panel and seller tab with name, statement, address, phone
     * and region parts, and sets no logo, banner, coordinates or activity result.
     */
    private void setShopLibData(ShopDataBean bean) {
        ShopLibBean shopLibBean = new ShopLibBean();
        this.shopName = bean.data.getShopname();
        this.shopPhone = bean.data.getLinkPhone();
        shopLibBean.setShopName(bean.data.getShopname());
        shopLibBean.setShopDescription(bean.data.getShopStatement());
        shopLibBean.setShopLocation(bean.data.getShopAdd());
        shopLibBean.setShopPhone(bean.data.getLinkPhone());
        shopLibBean.setProvince(bean.data.getShopProvince());
        shopLibBean.setCity(bean.data.getShopCity());
        shopLibBean.setCounty(bean.data.getShopCounty());
        shopLibBean.setTown(bean.data.getShopTown());
        this.layoutDiscount.setShopData(shopLibBean);
        this.sellerFragment.setShopData(shopLibBean);
    }

    /**
     * Member overload: besides the fields the guest overload sets it adds logo, banner and
     * coordinates, and it also sets the activity result each time the details arrive.
     */
    private void setShopLibData(ShopBean bean) {
        // The follower count goes back to a goods page that opened this shop for a result.
        setResult(RESULT_OK, new Intent().putExtra("subscribeNum", bean.getShopCollect() + ""));
        this.shopName = bean.getShopname();
        this.shopPhone = bean.getLinkPhone();
        ShopLibBean shopLibBean = new ShopLibBean();
        shopLibBean.setShopName(this.shopName);
        shopLibBean.setShopLogo(bean.getShopLogo());
        shopLibBean.setShopPhone(bean.getLinkPhone());
        shopLibBean.setShopBanner(bean.getShopBanner());
        shopLibBean.setShopDescription(bean.getShopStatement());
        shopLibBean.setShopLocation(bean.getShopAdd());
        shopLibBean.setProvince(bean.getShopProvince());
        shopLibBean.setCity(bean.getShopCity());
        shopLibBean.setCounty(bean.getShopCounty());
        shopLibBean.setTown(bean.getShopTown());
        shopLibBean.setShopLat(bean.getShopLat());
        shopLibBean.setShopLng(bean.getShopLng());
        this.layoutDiscount.setShopData(shopLibBean);
        this.sellerFragment.setShopData(shopLibBean);
    }

    /**
     * Reloads this seller's cart each time the screen becomes visible, including the first time
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getShoppingCartData();
    }
}
