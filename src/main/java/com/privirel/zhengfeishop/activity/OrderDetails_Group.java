/*
 * Shows one product's detail page and handles claiming coupons, collecting the product, choosing a
 * SKU and adding it to the cart or buying it at once. onCreate binds views and adapters, sends a
 * recommended-goods search, then requests the product by the goodsId intent extra. Every answer
 * arrives in onSuccess, which routes it by request path and often sends the next request: details,
 * then shop account, collection state, comments and finally seller coupons and promotions. SKU
 * choice happens in a popup built from the SKU list. There, the selected skuID and the action
 * stored in WHICH_CLICK decide whether the confirm button posts to the cart or to buy-now.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.adapter.CommentAdapter;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.adapter.PreferentialPriceAdapter;
import com.privirel.zhengfeishop.adapter.ProbablyCommentsAdapter;
import com.privirel.zhengfeishop.adapter.SellerCouponAdapter;
import com.privirel.zhengfeishop.bean.AddToCartBean;
import com.privirel.zhengfeishop.bean.AddToCollectionBean;
import com.privirel.zhengfeishop.bean.BuyBean;
import com.privirel.zhengfeishop.bean.CommentsBean;
import com.privirel.zhengfeishop.bean.GetCouponsBean;
import com.privirel.zhengfeishop.bean.GetShopAccount;
import com.privirel.zhengfeishop.bean.GoodsDetailsBean;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.OrderDetailsSkuBean;
import com.privirel.zhengfeishop.bean.SellerCouponBean;
import com.privirel.zhengfeishop.bean.SpecsBean;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.bean.WhetherToCollect;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.GetAddress;
import com.privirel.zhengfeishop.utils.HtmlImageGetter;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for page views and for views inside its popups, and as the
 * presenter's view callback, so every network result comes back through onSuccess or onFailUre.
 */
public class OrderDetails_Group extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    /**
     * Whether the product is in the user's collection. It is set from the collection query and the
     * save and delete answers, and the collection button reads it to choose between the delete and
     * save requests.
     */
    private boolean isCollected = false;
    private XBanner mGoodsImageBanner;
    private TextView mShopGoodsName;
    private TextView mShopGoodsNum;
    private TextView mGoodsPrice, mGoodsPriceLine;
    private TextView mGoodsPriceOld, mGoodsPriceLineOld;
    private TextView mGoodsTransportMoney;
    private TextView mGoodsAddress;
    private TextView mShopName;
    private ImageView mShopImg;
    private TextView mShopForwardNum;
    private TextView mShopGrade;
    private TextView mShopRecommend;
    private TextView mGoodsGrade;
    private TextView mGoodsCommentNum;
    private TextView mSeeAllComment;
    private RelativeLayout mSeeAllCommentRela;
    private TextView mShopAddress;
    private LinearLayout mBack;
    private ImageView mForward;
    private ImageView mGoodComment;
    private LinearLayout mGoodComments;
    private LinearLayout mGoodsInfo;
    private LinearLayout mGoodsDetails;
    private LinearLayout mGoodsRecommend;
    private RecyclerView mRecyCoupon;
    private LinearLayout mIntegralMylayout;
    private TextView mGoodsDetailsWeb;
    private LinearLayout mCollectiongoods;
    private ImageView mCollectionGoodsState;
    private LinearLayout mEnterStoreAttention;
    private Button mAddToShopCar, mOutOfStock;
    private LinearLayout mShopInfo;
    private Button mBuyItNow;
    private NestedScrollView mScroller;
    private TabLayout mTabTop;
    private LinearLayout mGetCoupon;
    private TextView mChooseColorSize;
    private RecyclerView mGoodsRecommendRecy;

    private TextView mPopCancel;
    private LinearLayout mPopDismiss;
    private LinearLayout mPopWechat;
    private LinearLayout mPopFriendShip;
    private LinearLayout mPopQQ;
    private LinearLayout mPopQQzone;


    private ImageView mGoodsImg_pop;
    private TextView mGoodsSn_pop;
    private TextView mGoodsPrice_pop;
    private TextView mGoodsWeight_pop;
    private LinearLayout mDissmiss;
    private TextView mReady;

    private LinearLayout mSubstract;
    private LinearLayout mAdd;
    private TextView mBuysNum;
    private TagFlowLayout mGoodsType;
    private LinearLayout entranceStore;
    private CommentAdapter commentAdapter;

    /**
     * Quantity shown in the SKU popup. It is reset to 1 each time the popup is rebuilt, the add
     * button raises it with no upper limit, and the subtract button never lowers it below 1.
     */
    private int nums;
    private PopupWindow popupWindow;
    /**
     * popupBigPhoto holds the share popup and goodsSize the SKU popup; both are created anew each
     * time they open.
     */
    private PopupWindow popupBigPhoto, goodsSize;
    /**
     * Content of the coupon popup. It is inflated on first use and then reused, so the remembered
     * popupWindow keeps showing this same view.
     */
    private View views;
    private RecyclerView mProbablyComments;
    private ProbablyCommentsAdapter mProbablyCommentsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mCommentsRecy;
    private PreferentialPriceAdapter preferentialPriceAdapter;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private RecyclerView mRecyActivity;
    private RecyclerView mRecyGift;
    private TagAdapter tagAdapter;
    /**
     * The first three adapters feed the page rows for coupons, promotions and gifts. The last
     * three feed the half, activity and gift sections inside the coupon popup.
     */
    private SellerCouponAdapter sellerCouponAdapter, sellerCouponAdapter1, sellerCouponAdapter2, sellerCouponAdapter3, sellerCouponAdapter4, sellerCouponAdapter5;
    private String token;
    private BasePresenter mPresenter;
    private String goodsId, activityId;
    /**
     * Chosen SKU id as a string, or null while no tag is selected. A non-null value means the SKU
     * popup has been built, which the cart and buy branches rely on when they read the quantity
     * from mBuysNum.
     */
    private String skuID = null;
    /**
     * SKU rows behind the tag adapter. getGoodsSku refills this list in place because the adapter
     * holds this same list object; assigning a new list to the field would leave the tags drawing
     * the old one.
     */
    private List<OrderDetailsSkuBean.DataBean> recordList = new ArrayList<>();
    /**
     * Seller id taken from the product details. It goes into the shop account, coupon and store
     * requests and intents, and into the paths onSuccess rebuilds to recognise those answers.
     */
    private String SelledId;
    /**
     * mCouponList and mActivityList each get one comma-joined string of titles per seller coupon
     * answer, shown as a single row on the page.
     */
    private List<String> mCouponList = new ArrayList<>();
    /**
     * Coupon objects from the seller coupon answer. The coupon popup lists them, and a click on an
     * entry claims the coupon at that position.
     */
    private List<SellerCouponBean.CouponBean> mCouponListPop = new ArrayList<>();
    private List<String> mActivityList = new ArrayList<>();
    private List<String> mActivityListPop = new ArrayList<>();
    /**
     * Titles of promotions whose type is MINUS; every other promotion title goes to
     * mActivityListPop.
     */
    private List<String> mHalfListPop = new ArrayList<>();
    private List<String> mGiftList = new ArrayList<>();
    private List<String> mGiftListPop = new ArrayList<>();
    /**
     * These flags are set from the seller coupon answer and read when the coupon popup opens, to
     * hide empty sections. They start false, so sections opened before that answer arrives are
     * hidden.
     */
    private boolean hasCoupon = false;
    private boolean hasGift = false;
    private boolean hasActivity = false;
    private boolean hasHalf = false;
    private LinearLayout mPopLayoutHalf;
    private LinearLayout mPopLayoutGift;
    private LinearLayout mPopLayoutActivity;
    private LinearLayout mLayoutCoupon;
    private LinearLayout mLayoutActivity;
    private LinearLayout mLayoutGift;
    /**
     * Last spec parsed while drawing a tag; each spec element overwrites it.
     */
    private SpecsBean cse;
    /**
     * Values stored in WHICH_CLICK to remember which button led to the SKU popup. The confirm
     * button acts only for BUY_IT_NOW and ADD_TO_SHOPCAR, so after CHOOSE_SIZE it just closes the
     * popup.
     */
    private int BUY_IT_NOW = 1;
    private int ADD_TO_SHOPCAR = 2;
    private int WHICH_CLICK;
    private int CHOOSE_SIZE = 0;
    /**
     * Position of the coupon last clicked in the popup. onSuccess rebuilds the claim path from it,
     * so it must still point at the same coupon when the answer arrives.
     */
    private int index;
    private String shopName;
    /**
     * Login name from the shop account, passed as the chat target. It stays null until the shop
     * account answer arrives.
     */
    private String sellerName;
    private HtmlImageGetter imageGetter;
    private TextView purchaseText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details__group);
        mPresenter = new BasePresenter(this);

        // Views and adapters must exist before the details request goes out, because its answer
        // writes straight into them.
        initView();

        requestGoodsDetails();
    }

    private void initView() {
        // Runs first because the helpers after it use the fields it sets, such as mScroller,
        // mTabTop, mProbablyComments and mCommentsRecy.
        findViewById();

        scrollviewTab();

        probableComments();

        // Besides building the grid, this sends the recommended-goods search, which is independent
        // of the product request chain.
        goodsRecommend();

        commentsRecy();

        setPreferentialRecy();


    }


    /**
     * Creates all six coupon adapters and binds the first three to the page rows. The other three
     * are kept for the coupon popup, so they must exist before getCoupons runs; this is guaranteed
     * because onCreate calls this method.
     */
    private void setPreferentialRecy() {
        sellerCouponAdapter = new SellerCouponAdapter(this);
        sellerCouponAdapter1 = new SellerCouponAdapter(this);
        sellerCouponAdapter2 = new SellerCouponAdapter(this);
        sellerCouponAdapter3 = new SellerCouponAdapter(this);
        sellerCouponAdapter4 = new SellerCouponAdapter(this);
        sellerCouponAdapter5 = new SellerCouponAdapter(this);
        mRecyCoupon = findViewById(R.id.recy_coupon);
        mRecyCoupon.setLayoutManager(new LinearLayoutManager(this));
        mRecyCoupon.setAdapter(sellerCouponAdapter);

        mRecyActivity = findViewById(R.id.recy_activity);
        mRecyActivity.setLayoutManager(new LinearLayoutManager(this));
        mRecyActivity.setAdapter(sellerCouponAdapter1);

        mRecyGift = findViewById(R.id.recy_gift);
        mRecyGift.setLayoutManager(new LinearLayoutManager(this));
        mRecyGift.setAdapter(sellerCouponAdapter2);
    }

    private void findViewById() {
        // Sets up Universal Image Loader with its default configuration at view binding time.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mEnterStoreAttention = findViewById(R.id.enter_storeAttention);
        mEnterStoreAttention.setOnClickListener(this);
        mGoodsGrade = findViewById(R.id.goods_grade);
        mGoodsCommentNum = findViewById(R.id.goods_comment_num);
        mSeeAllComment = findViewById(R.id.see_all_comment);
        mSeeAllCommentRela = findViewById(R.id.intent_to_all_comments);
        mSeeAllComment.setOnClickListener(this);
        mSeeAllCommentRela.setOnClickListener(this);
        mIntegralMylayout = findViewById(R.id.integral_mylayout);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mForward = findViewById(R.id.forward);
        mForward.setOnClickListener(this);
        mGoodsInfo = findViewById(R.id.goods_info);

        mGoodsImageBanner = findViewById(R.id.goods_image_banner);

        mShopGoodsName = findViewById(R.id.shop_goods_name);

        mGoodsPrice = findViewById(R.id.goods_price);
        mGoodsPriceOld = findViewById(R.id.goods_price_old);

        mGoodsPriceLineOld = findViewById(R.id.goods_price_line_old);

        // setFlags replaces the paint's whole flag set with the strike-through flag instead of
        // adding it, so any other paint flags on these two price views are cleared.
        mGoodsPriceLineOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mGoodsPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mCollectiongoods = findViewById(R.id.collection_goods);
        mCollectiongoods.setOnClickListener(this);
        mCollectionGoodsState = findViewById(R.id.collection_goods_state);

        mGoodsTransportMoney = findViewById(R.id.goods_transport_money);

        mGetCoupon = findViewById(R.id.get_coupon);
        mGetCoupon.setOnClickListener(this);

        mGoodsAddress = findViewById(R.id.goods_address);

        mChooseColorSize = findViewById(R.id.choose_color_size);
        mChooseColorSize.setOnClickListener(this);
        mShopAddress = findViewById(R.id.shop_address);
        mShopInfo = findViewById(R.id.shop_info);
        mShopInfo.setOnClickListener(this);

        mShopImg = findViewById(R.id.shop_img);

        mShopName = findViewById(R.id.shop_name);

        mShopRecommend = findViewById(R.id.shop_recommend);

        mShopGoodsNum = findViewById(R.id.shop_goods_num);
        mShopForwardNum = findViewById(R.id.shop_forward_num);

        mShopGrade = findViewById(R.id.shop_grade);

        mGoodComments = findViewById(R.id.good_comments);

        mGoodComment = findViewById(R.id.good_comment);

        mProbablyComments = findViewById(R.id.probably_comments);
        // The horizontal phrase list keeps nested scrolling, while the recommend grid turns it off
        // further down.
        mProbablyComments.setNestedScrollingEnabled(true);

        mCommentsRecy = findViewById(R.id.comments_recy);

        entranceStore = findViewById(R.id.entrance_store);

        mGoodsDetails = findViewById(R.id.goods_details);

        mGoodsDetailsWeb = findViewById(R.id.goods_details_web);

        mGoodsRecommend = findViewById(R.id.goods_recommend);



        mScroller = findViewById(R.id.scroller_goods);

        mTabTop = findViewById(R.id.tab_top);

        mAddToShopCar = findViewById(R.id.add_to_shopcar);
        mAddToShopCar.setOnClickListener(this);

        mBuyItNow = findViewById(R.id.buy_it_now);
        mBuyItNow.setOnClickListener(this);

        mOutOfStock = findViewById(R.id.out_of_stock);
        mOutOfStock.setOnClickListener(this);

        // The customer service entry serves only as a click source, so no field keeps it.
        findViewById(R.id.ll_order_im_service).setOnClickListener(this);

        mLayoutCoupon = findViewById(R.id.layout_coupon);

        mLayoutActivity = findViewById(R.id.layout_activity);

        mLayoutGift = findViewById(R.id.layout_gift);

        mGoodsPriceLine= findViewById(R.id.goods_price_line);
    }



    /**
     * Creates the comment list adapter empty. The comments answer later fills it with at most two
     * rows.
     */
    private void commentsRecy() {
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);
    }

    /**
     * Fixed sample phrases shown as a horizontal row; they do not come from the server.
     */
    private void probableComments() {
        List<String> probableCommentsList = new ArrayList<>();
        probableCommentsList.add("质量很好");
        probableCommentsList.add("性价比高");
        probableCommentsList.add("物流很快");
        probableCommentsList.add("很nice");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProbablyComments.setLayoutManager(linearLayoutManager);
        mProbablyCommentsAdapter = new ProbablyCommentsAdapter(this, probableCommentsList);
        mProbablyComments.setAdapter(mProbablyCommentsAdapter);
    }

    private void goodsRecommend() {
        mGoodsRecommendRecy = findViewById(R.id.goods_recommend_recy);
        mGoodsRecommendRecy.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mGoodsRecommendRecy.setAdapter(mGoodsAdapter);
        // Turned off so the grid's scrolling is left to the outer NestedScrollView that contains
        // it.
        mGoodsRecommendRecy.setNestedScrollingEnabled(false);

        // Requests the first page of ten results with no keyword or filter; the answer replaces
        // the grid's list in onSuccess.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        mPresenter.showPost("system/app/tourist/goods/search", map, GoodsListBean.class, this);
    }

    /**
     * Links the scroll position and the top tabs in both directions: scrolling moves the tab
     * indicator, and tapping a tab scrolls to its section.
     */
    private void scrollviewTab() {
        mScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Sections are found from the heights of the info block and the comments block.
                // With an info height of 1200 and a comments height of 800, scrollY 500 gives the
                // first tab, 1500 the second, and 2000 or more the third.
                if (scrollY >= (mGoodsInfo.getMeasuredHeight() + mGoodComments.getMeasuredHeight())) {
                    // setScrollPosition only moves the indicator and does not select a tab, so
                    // scrolling does not trigger onTabSelected and start another scroll.
                    mTabTop.setScrollPosition(0, 2, true);
                } else if (scrollY >= mGoodsInfo.getMeasuredHeight()) {
                    mTabTop.setScrollPosition(0, 1, true);
                } else {
                    mTabTop.setScrollPosition(0, 0, true);
                }
            }
        });

        mTabTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The scroll targets mirror the thresholds above: the top, the end of the info
                // block, and the end of info plus comments.
                switch (tab.getPosition()) {
                    case 0:
                        mScroller.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        mScroller.smoothScrollTo(0, mGoodsInfo.getHeight());
                        break;
                    case 2:
                        mScroller.smoothScrollTo(0, mGoodsInfo.getHeight() + mGoodComments.getHeight());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected scrolls to its section again.
                onTabSelected(tab);

            }
        });
    }

    /**
     * One switch handles page buttons, share popup views, SKU popup views and the service entry.
     * Popup ids can only arrive after their popup has been built, because the listeners are set
     * when the popup is inflated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_info:
            case R.id.enter_storeAttention:
                intentToStoreAttentionActivity();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.forward:
                share_pop();
                break;
            case R.id.collection_goods:

                // The current collection state picks the request. Deleting puts the goods id in
                // the path with an empty body; saving sends it in the body. Each answer is handled
                // by its own method, which flips isCollected.
                if (isCollected) {
                    HashMap<String, Object> map1 = new HashMap<>();
                    mPresenter.showPost("/member/app/goods/delete/" + goodsId, map1, WhetherToCollect.class, this);
                } else {
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("goodsId", goodsId);
                    mPresenter.showPost("member/app/goods/save", map1, AddToCollectionBean.class, this);
                }
                break;
            case R.id.get_coupon:
                // getCoupons both opens and closes the popup; the logs after it print the sizes of
                // the popup lists.
                getCoupons();
                Log.e("sizesize_", mActivityListPop.size() + "");
                Log.e("sizesize__", mHalfListPop.size() + "");
                Log.e("sizesize___", mGiftListPop.size() + "");
                Log.e("sizesize____", mCouponListPop.size() + "");
                break;
            case R.id.see_all_comment:
            case R.id.intent_to_all_comments:
                Intent intent = new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId);
                startActivity(intent);
                break;
            case R.id.choose_color_size:
                // Choosing a spec by itself marks CHOOSE_SIZE, so a later confirm only closes the
                // popup. The SKU list is fetched again on every tap, and getGoodsSku rebuilds the
                // popup.
                WHICH_CLICK = CHOOSE_SIZE;
                mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<>(), OrderDetailsSkuBean.class, this);
                break;


            // Both the backdrop and the cancel button close the share popup.
            case R.id.pop_dismiss:
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_cancel:
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_wechat:
                // The share targets only show a toast; nothing is sent.
                Toast.makeText(this, "分享到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_friendship:
                Toast.makeText(this, "分享到微信朋友圈", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qq:
                Toast.makeText(this, "分享到QQ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qqzone:
                Toast.makeText(this, "分享到QQ空间", Toast.LENGTH_SHORT).show();
                break;

            case R.id.number_add:
                nums++;
                // The counter is kept in nums and mirrored in the TextView, which the cart and buy
                // requests parse back into an int.
                mBuysNum.setText(nums + "");
                break;
            case R.id.number_subtract:
                // Lower bound is 1: at 1 the count stays as it is and a toast is shown instead.
                if (nums > 1) {
                    nums--;
                    mBuysNum.setText(nums + "");
                } else {
                    Toast.makeText(this, "只剩最后一件了", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.add_to_shopcar:
                // If no SKU is chosen yet, the SKU list is fetched and the popup opens, and the
                // cart post is sent later from the confirm button. If one is chosen, the post goes
                // out at once with the quantity left in the popup's counter.
                WHICH_CLICK = ADD_TO_SHOPCAR;

                if (skuID == null) {
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<>(), OrderDetailsSkuBean.class, this);
                } else {
                    HashMap<String, Object> add_to_shopcar = new HashMap<>();
                    add_to_shopcar.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    add_to_shopcar.put("skuId", skuID);
                    mPresenter.showPost("/trade/app/trade/carts", add_to_shopcar, AddToCartBean.class, this);
                }
                break;
            case R.id.click_to_dismiss:
                if (goodsSize.isShowing()) {
                    goodsSize.dismiss();
                }
                break;
            case R.id.choose_ready:
                // Confirm needs both an open popup and a chosen SKU; otherwise it asks for a
                // selection. The popup closes before the request goes out.
                if (goodsSize.isShowing() && skuID != null) {
                    goodsSize.dismiss();
                    if (WHICH_CLICK == ADD_TO_SHOPCAR) {
                        HashMap<String, Object> add_to_shopcar = new HashMap<>();
                        add_to_shopcar.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                        add_to_shopcar.put("skuId", skuID);
                        mPresenter.showPost("/trade/app/trade/carts", add_to_shopcar, AddToCartBean.class, this);
                    } else if (WHICH_CLICK == BUY_IT_NOW) {
                        HashMap<String, Object> buy = new HashMap<>();
                        buy.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                        buy.put("skuId", skuID);
                        // activityId is the intent extra read in requestGoodsDetails and is sent
                        // as it is, even when the extra is missing.
                        buy.put("activityId", activityId);
                        mPresenter.showPost("/trade/app/trade/carts/buy", buy, BuyBean.class, this);
                    }
                } else {
                    Toast.makeText(this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.buy_it_now:
                // Same two paths as the cart button, but the direct request goes to buy-now and
                // also carries activityId.
                WHICH_CLICK = BUY_IT_NOW;
                if (skuID == null) {
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<>(), OrderDetailsSkuBean.class, this);
                } else {
                    HashMap<String, Object> buy_it_now = new HashMap<>();
                    buy_it_now.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    buy_it_now.put("skuId", skuID);
                    buy_it_now.put("activityId", activityId);
                    mPresenter.showPost("/trade/app/trade/carts/buy", buy_it_now, BuyBean.class, this);
                }
                break;
            case R.id.entrance_store:
                Intent intent1 = new Intent(this, ShopMainActivity.class);
                // Same destination and extra as intentToStoreAttentionActivity.
                intent1.putExtra("SellerId", SelledId);
                startActivity(intent1);
                break;
            case R.id.out_of_stock:
                Toast.makeText(this, "商品暂时无法购买", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_order_im_service:
                // Chat opens only after the IM login has succeeded. The store data carries the
                // shop name from setData, the shop account's login name as target and the seller
                // id.
                if (LoginUserManager.getInstance().isLoginImSuccess()) {
                    StoreImBean bean = new StoreImBean();
                    bean.storeName = shopName;
                    bean.targetId = sellerName;
                    bean.sellerId = SelledId;
                    Intent intentService = new Intent(this, ChatActivity.class);
                    intentService.putExtra("storeData", bean);
                    startActivity(intentService);
                } else {
                    Toast.makeText(this, "客服登录失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reports a page view with the seller id, goods name and goods id, converting the ids to
     * strings. Nothing is sent when the details carry no data, and onSuccess ignores the answer.
     */
    private void setStatistics(GoodsDetailsBean goodsDetailsBean){
        GoodsDetailsBean.DataBean data = goodsDetailsBean.getData();
        if(data!=null){
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("sellerId",data.getSeller_id()+"");
            hashMap.put("goodsName",data.getGoods_name());
            hashMap.put("goodsId",data.getGoods_id()+"");
            mPresenter.showPost("/statiscs/pc/pv/appSaveStatiscs", hashMap, Object.class, this);
        }
    }
    /**
     * Opens the shop page for the current seller; SelledId is null until the details answer has
     * arrived.
     */
    private void intentToStoreAttentionActivity() {
        Intent intent = new Intent();
        intent.putExtra("SellerId", SelledId);
        intent.setClass(this, ShopMainActivity.class);
        startActivity(intent);
    }


    /**
     * Builds the coupon popup's sections from the current lists, then shows or hides the popup.
     * All lists and flags come from the seller coupon answer, so opening it earlier shows empty or
     * hidden sections.
     */
    private void getCoupons() {
        if (views == null) {
            views = LayoutInflater.from(this).inflate(R.layout.preferential_price_pop, null);
        }
        ImageView closeCancelPop = views.findViewById(R.id.close_cancel_pop);
        RecyclerView rvPreferential = views.findViewById(R.id.rv_preferential);
        LinearLayout popCancelLayout = views.findViewById(R.id.pop_cancel_layout);
        // These calls also refresh mPopLayoutHalf, mPopLayoutActivity and mPopLayoutGift, which
        // the visibility checks below need.
        setHalfRecy(views);
        setActivityRecy(views);
        setGiftRecy(views);
        LinearLayout popLayoutCoupon = views.findViewById(R.id.pop_layout_coupon);
        // Sections are only ever hidden here. Because the view is reused, nothing shown makes a
        // hidden section visible again.
        if (!hasCoupon) {
            popLayoutCoupon.setVisibility(View.GONE);
        }
        if (!hasGift) {
            mPopLayoutGift.setVisibility(View.GONE);
        }

        if (!hasActivity) {
            mPopLayoutActivity.setVisibility(View.GONE);
        }
        if (!hasHalf) {
            mPopLayoutHalf.setVisibility(View.GONE);
        }

        // Creates a new coupon adapter on every opening, bound to the same mCouponListPop.
        getCouponRecy(rvPreferential);
        setPopWindowDissmiss(views, closeCancelPop, popCancelLayout);
    }

    /**
     * Binds the popup's gift list to sellerCouponAdapter5 and gives it mGiftListPop. This and the
     * two sibling methods run on every opening, so each adapter receives its list again with the
     * current contents.
     */
    private void setGiftRecy(View views) {
        mPopLayoutGift = views.findViewById(R.id.pop_layout_gift);
        RecyclerView popRecyGift = views.findViewById(R.id.pop_recy_gift);
        popRecyGift.setLayoutManager(new LinearLayoutManager(this));
        popRecyGift.setAdapter(sellerCouponAdapter5);
        sellerCouponAdapter5.setmList(mGiftListPop);
    }

    /**
     * Binds the popup's activity section to sellerCouponAdapter4 with the non-MINUS promotion
     * titles.
     */
    private void setActivityRecy(View views) {
        mPopLayoutActivity = views.findViewById(R.id.pop_layout_activity);
        RecyclerView popRecyActivity = views.findViewById(R.id.pop_recy_activity);
        popRecyActivity.setLayoutManager(new LinearLayoutManager(this));
        popRecyActivity.setAdapter(sellerCouponAdapter4);
        sellerCouponAdapter4.setmList(mActivityListPop);
    }

    /**
     * Binds the popup's half section to sellerCouponAdapter3 with the MINUS promotion titles.
     */
    private void setHalfRecy(View views) {
        mPopLayoutHalf = views.findViewById(R.id.pop_layout_half);
        RecyclerView popRecyHalf = views.findViewById(R.id.pop_recy_half);
        popRecyHalf.setLayoutManager(new LinearLayoutManager(this));
        popRecyHalf.setAdapter(sellerCouponAdapter3);
        sellerCouponAdapter3.setmList(mHalfListPop);
    }

    /**
     * Wires the close icon and toggles the popup. The first call creates and shows it; later calls
     * close it if it is showing and show it again if not.
     */
    private void setPopWindowDissmiss(View views, ImageView closeCancelPop, LinearLayout popCancelLayout) {
        closeCancelPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (popupWindow == null) {
            // Full width, with the height taken from the content; the popup is created once and
            // then remembered in popupWindow.
            popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 40 percent opacity behind the popup. The dismiss
            // listener restores full opacity, so the close icon, an outside touch and the toggle
            // all undo the dimming.
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            // Shows the popup at the bottom of the screen; the anchor view only supplies the
            // window to attach to.
            popupWindow.showAtLocation(popCancelLayout, Gravity.BOTTOM, 0, 0);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Reopening sets the dimming again, because the dismiss listener reset it when the
                // popup closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                popupWindow.showAtLocation(popCancelLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }


    /**
     * Binds a fresh adapter over mCouponListPop and claims a coupon when its row is tapped.
     */
    private void getCouponRecy(RecyclerView rvPreferential) {
        preferentialPriceAdapter = new PreferentialPriceAdapter(this);
        rvPreferential.setLayoutManager(new LinearLayoutManager(this));
        rvPreferential.setAdapter(preferentialPriceAdapter);
        preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
            @Override
            public void onItemClick(View view, int pos) {
                // The position is stored before the request, because onSuccess uses it both to
                // recognise the answer and to update the matching coupon.
                index = pos;
                mPresenter.showPost("member/app/coupon/receiveBonus/" + mCouponListPop.get(pos).getCouponId(), new HashMap<>(), GetCouponsBean.class, OrderDetails_Group.this);
            }
        });
        preferentialPriceAdapter.setList(mCouponListPop);
    }

    /**
     * Fills the page from the product details and, for a logged-in user, sends the shop account
     * request that continues the chain. SelledId must already be set, since it goes into that
     * request's path.
     */
    private void setData(GoodsDetailsBean goodsDataBean) {
        // A market_enable of 0 swaps buy-now for the out-of-stock button; add-to-cart stays
        // visible in both cases.
        if (goodsDataBean.getData().getMarket_enable() == 0) {
            mOutOfStock.setVisibility(View.VISIBLE);
            mBuyItNow.setVisibility(View.GONE);
        } else {
            mBuyItNow.setVisibility(View.VISIBLE);
            mOutOfStock.setVisibility(View.GONE);
        }
        mShopGoodsName.setText(goodsDataBean.getData().getGoods_name());
        mGoodsPrice.setText(goodsDataBean.getData().getPrice());
        mGoodsPriceOld.setText(goodsDataBean.getData().getMktprice());

        // Grade and comment count are shown as is: a grade of 98 becomes 好评度98%, and 12 comments
        // become (12).
        mGoodsGrade.setText("好评度" + goodsDataBean.getData().getGrade() + "%");
        mGoodsCommentNum.setText("(" + goodsDataBean.getData().getComment_num() + ")");

        mShopName.setText(goodsDataBean.getData().getSeller_name());
        mShopGoodsNum.setText(goodsDataBean.getData().getEs_shop_details().getGoodsNum());
        mShopForwardNum.setText(goodsDataBean.getData().getEs_shop_details().getShopCollect());
        mShopGrade.setText(goodsDataBean.getData().getEs_shop_details().getShopPraiseRate());
        mShopRecommend.setText(Html.fromHtml(goodsDataBean.getData().getEs_shop_details().getShopDesc()));

        Glide.with(this).load(goodsDataBean.getData().getEs_shop_details().getShopLogo())
                .into(mShopImg);
        imageGetter = new HtmlImageGetter(mContext, mGoodsDetailsWeb);
        // Each img tag gets a width attribute before HTML parsing: <img src="a.png"> becomes <img
        // width = "100%" src="a.png">. The images are then fetched through HtmlImageGetter bound
        // to the same TextView.
        if (goodsDataBean.getData().getIntro() != null) {
            mGoodsDetailsWeb.setText(Html.fromHtml(goodsDataBean.getData().getIntro()
                    .replaceAll("<img", "<img width = \"100%\""), imageGetter, null));
        }

        // With no stored token, the user is sent to login and this page is closed. Otherwise the
        // shop account is requested here.
        token = SpUtils.getMinstance().getSp("token");
        if (token.equals("")) {
            Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // The collection, comments and coupon requests all follow from this answer, so none of
            // them is sent while the user is not logged in.
            HashMap<String, Object> accountRadios = new HashMap<>();
            String url = "/member/app/esshop/getdeatils/" + SelledId;
            mPresenter.showGet(url, accountRadios, GetShopAccount.class, this);
        }

        mShopAddress.setText(GetAddress.getGpsAddress(this));
        // Kept for the customer service chat as the store name.
        shopName = goodsDataBean.getData().getEs_shop_details().getShopname();

    }

    /**
     * Shows the product gallery in the banner using each image's original URL.
     */
    private void banner(GoodsDetailsBean goodsDataBean) {
        List<String> mImgList = new ArrayList<>();
        for (int i = 0; i < goodsDataBean.getData().getGallery_list().size(); i++) {
            mImgList.add(goodsDataBean.getData().getGallery_list().get(i).getOriginal());
        }
        // The URL list is given as the banner's models, and loadBanner reads the same list by
        // position to load each page with Glide, center-cropped.
        mGoodsImageBanner.setData(mImgList, null);
        mGoodsImageBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(OrderDetails_Group.this)
                        .load(mImgList.get(position))
                        .into(imageView);
            }
        });
        mGoodsImageBanner.setPageTransformer(Transformer.Default);
        mGoodsImageBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
            }
        });
    }

    /**
     * Reads the ids from the launching intent and requests the product; this request starts the
     * chain handled in onSuccess.
     */
    private void requestGoodsDetails() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        activityId = intent.getStringExtra("activityId");
        Log.e("商品id", "" + goodsId);
        HashMap<String, Object> goodsDetailsRequest = new HashMap<>();
        mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, goodsDetailsRequest, GoodsDetailsBean.class, this);
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    /**
     * Builds a new share popup on every tap. Its views send their clicks to onClick, where the
     * share ids are handled.
     */
    private void share_pop() {
        View popView = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = popView.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(this);
        mPopWechat = popView.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(this);
        mPopFriendShip = popView.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(this);
        mPopQQ = popView.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(this);
        mPopQQzone = popView.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(this);
        mPopCancel = popView.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(this);
        popupBigPhoto = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that touches outside the popup can close it.
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        popupBigPhoto.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Builds and shows the SKU popup, with a tag per SKU in recordList and a counter starting at
     * 1. getGoodsSku calls it and then fills recordList, so the tags are drawn once the list is
     * refreshed and the adapter is notified.
     */
    private void choose_size_pop() {
        View popView = getLayoutInflater().inflate(R.layout.goods_details_popwindow, null);
        mDissmiss = popView.findViewById(R.id.click_to_dismiss);
        mGoodsImg_pop = popView.findViewById(R.id.goods_img);
        mGoodsPrice_pop = popView.findViewById(R.id.goods_price);
        mGoodsWeight_pop = popView.findViewById(R.id.goods_weight);
        mGoodsSn_pop = popView.findViewById(R.id.goods_sn);

        mDissmiss.setOnClickListener(this);
        mReady = popView.findViewById(R.id.choose_ready);
        mReady.setOnClickListener(this);
        mAdd = popView.findViewById(R.id.number_add);
        mAdd.setOnClickListener(this);
        mBuysNum = popView.findViewById(R.id.number_buy);
        // The counter text and nums are both reset to 1 on each rebuild; skuID is not reset here.
        mBuysNum.setText("1");
        nums = Integer.parseInt(mBuysNum.getText().toString());
        mSubstract = popView.findViewById(R.id.number_subtract);
        mSubstract.setOnClickListener(this);


        goodsSize = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        goodsSize.setBackgroundDrawable(new BitmapDrawable());
        goodsSize.setOutsideTouchable(true);
        goodsSize.setFocusable(true);
        goodsSize.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
        mGoodsType = popView.findViewById(R.id.goods_type);
        // Draws each SKU as a tag whose text joins its specs. The label is kept in an adapter
        // field and cleared after each use.
        tagAdapter = new TagAdapter<OrderDetailsSkuBean.DataBean>(recordList) {
            private String sku = "";

            @Override
            public View getView(FlowLayout parent, int position, OrderDetailsSkuBean.DataBean dataBean) {
                TextView specs = (TextView) LayoutInflater.from(OrderDetails_Group.this).inflate(R.layout.tv_history, mGoodsType, false);
                // Specs arrive as a JSON array string and are parsed element by element into
                // SpecsBean with Gson. A SKU without specs is labelled 默认.
                if (recordList.get(position).getSpecs() != null) {
                    Gson gson = new Gson();
                    JsonArray array = new JsonParser().parse(recordList.get(position).getSpecs()).getAsJsonArray();
                    ArrayList<SpecsBean> list = new ArrayList<>();
                    for (JsonElement elem : array) {
                        cse = gson.fromJson(elem, SpecsBean.class);
                        list.add(cse);
                    }
                    Log.e("lcs.info", "skuId:" + recordList.get(position).getSkuId());
                    for (int i = 0; i < list.size(); i++) {
                        // Each spec adds its name, a colon, its value and a space. Specs color/red
                        // and size/XL give "color:red size:XL " with a trailing space.
                        sku = sku + list.get(i).getSpecName() + ":" + list.get(i).getSpecValue() + " ";
                        Log.e("lcs.info", list.get(i).toString());
                    }
                    Log.e("lcs.info", list.size() + "_________" + position);
                    specs.setText(sku);
                    sku = "";
                } else {
                    specs.setText("默认");
                }
                return specs;
            }
        };
        mGoodsType.setAdapter(tagAdapter);
        mGoodsType.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, int position) {
                Log.e("lcs.info", "" + selectPosSet.size());
                // An empty selection set means the tag was deselected, so the chosen SKU is
                // cleared. Otherwise the header shows the picked SKU's image, weight, price and
                // number.
                if (selectPosSet.size() > 0) {
                    skuID = recordList.get(position).getSkuId() + "";
                    Glide.with(OrderDetails_Group.this).load(recordList.get(position).getThumbnail()).into(mGoodsImg_pop);
                    mGoodsWeight_pop.setText("重量:" + recordList.get(position).getWeight() + "kg");
                    mGoodsPrice_pop.setText("￥：" + recordList.get(position).getPrice());
                    mGoodsSn_pop.setText("编号：" + recordList.get(position).getSn());
                    // The page's spec label is rebuilt by calling the adapter's getView again. A
                    // null parent works because getView inflates against mGoodsType rather than
                    // the parent it is given.
                    mChooseColorSize.setText(((TextView) mGoodsType.getAdapter().getView(null, position, null)).getText());
                } else {
                    skuID = null;
                }
                Log.e("lcs.info", skuID + "   nnn");
            }
        });
    }

    /**
     * Failures are only logged, except the exact message "HTTP 401 " with its trailing space. That
     * one toasts either "not logged in" or "login expired", depending on whether a token is
     * stored, then opens login and closes this page.
     */
    @Override
    public void onFailUre(String targetUrl, String msg) {
        if (msg.equals("HTTP 401 ")) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        Log.e("请求失败_OrderDetails:", msg);
    }

    /**
     * Routes each answer by the path that was sent. Paths containing goodsId, SelledId or a coupon
     * id are rebuilt from the current fields, so those fields must keep their values until the
     * answer arrives.
     */
    @Override
    public void onSuccess(String targetUrl, Object o) {
        if (targetUrl == "system/app/tourist/goods/search") {
            GoodsListBean goodsListBean = (GoodsListBean) o;
            if (goodsListBean != null) {
                mGoodsAdapter.setList(goodsListBean.getData());
            }
        } else if (targetUrl.equals("/member/app/esshop/getdeatils/" + SelledId)) {
            GetShopAccount getShopAccount = (GetShopAccount) o;
            // The shop account's login name becomes the chat target; the collection state is
            // requested next.
            sellerName = getShopAccount.data.loginName + "";
            mPresenter.showGet("member/app/goods/collection/goods/" + goodsId, new HashMap<>(), WhetherToCollect.class, this);
        } else if (targetUrl.equals("/goods/app/tourist/egoods/get/" + goodsId)) {
            GoodsDetailsBean goodsDataBean = (GoodsDetailsBean) o;
            // Only code 200 fills the page; any other code leaves it empty and stops the chain.
            if (goodsDataBean.getCode() == 200) {
                // SelledId has to be set before banner and setData, whose shop account request
                // puts it into a request path.
                SelledId = goodsDataBean.getData().getSeller_id();
                banner(goodsDataBean);
                setData(goodsDataBean);
                setStatistics(goodsDataBean);
            }

        } else if (targetUrl.equals("member/app/goods/collection/goods/" + goodsId)) {
            WhetherToCollect whetherToCollect = (WhetherToCollect) o;
            if (whetherToCollect.getCode() == 200) {
                Log.e("msg_123", whetherToCollect.getMsg());
                // Message 0 means not collected and 1 means collected; any other message keeps the
                // current state. The comments request goes out in either case.
                if (whetherToCollect.getMsg().equals("0")) {
                    isCollected = false;
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
                } else if (whetherToCollect.getMsg().equals("1")) {
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
                    isCollected = true;
                }
                HashMap<String, Object> goodsComments = new HashMap<>();
                goodsComments.put("goodsId", goodsId);
                mPresenter.showPost("/trade/app/trade/order/byGoodsId", goodsComments, CommentsBean.class, this);
            }
        } else if (targetUrl == "/trade/app/trade/order/byGoodsId") {
            CommentsBean comments = (CommentsBean) o;
            if (comments.getCode() == 200) {


                // Rows of type ADDITIONAL are removed in place, and i steps back so the next row
                // is not skipped. For A, ADDITIONAL, ADDITIONAL, B: at i=1 the first is removed, i
                // returns to 1, the second is removed, leaving A, B.
                for (int i = 0; i < comments.getRows().size(); i++) {
                    if (comments.getRows().get(i).getComments_type().equals("ADDITIONAL")) {
                        comments.getRows().remove(i);
                        i--;
                    }
                }

                // At most the first two remaining comments appear on the page.
                if (comments.getRows().size() > 2) {
                    commentAdapter.setList(comments.getRows().subList(0, 2));
                } else {
                    commentAdapter.setList(comments.getRows());
                }


                // Seller coupons and promotions are the last request in the chain.
                mPresenter.showGet("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId, new HashMap<>(), SellerCouponBean.class, this);
            }
        } else if (targetUrl.equals("/member/app/goods/delete/" + goodsId)) {
            deleteToCollection((WhetherToCollect) o);
        } else if (targetUrl == "member/app/goods/save") {

            addToCollection((AddToCollectionBean) o);
        } else if (targetUrl.equals("/goods/app/tourist/egoods/skus/" + goodsId)) {
            getGoodsSku((OrderDetailsSkuBean) o);
        } else if (targetUrl == "/trade/app/trade/carts") {
            addToShopCar((AddToCartBean) o);
        } else if (targetUrl == "/trade/app/trade/carts/buy") {

            buyNow((BuyBean) o);

        }else if (targetUrl.equals("/statiscs/pc/pv/appSaveStatiscs")){
            // statistics responses need no handling
        } else if (targetUrl.equals("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId)) {
            getActivityGoods((SellerCouponBean) o);
        } else if (targetUrl.equals("member/app/coupon/receiveBonus/" + mCouponListPop.get(index).getCouponId())) {
            getSellersCoupons((GetCouponsBean) o, index);
        }
    }

    /**
     * On code 200, stores the received flag on the clicked coupon and confirms; otherwise shows
     * the server's message.
     */
    private void getSellersCoupons(GetCouponsBean getCouponsBean, int index) {
        if (getCouponsBean.getCode() == 200) {
            mCouponListPop.get(index).setReceive(getCouponsBean.getData().isReceive());
            Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getCouponsBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On code 200, marks the product as not collected and resets the icon.
     */
    private void deleteToCollection(WhetherToCollect whetherToCollect) {
        if (whetherToCollect.getCode() == 200) {
            isCollected = false;
            mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On code 200, marks the product as collected and sets the collected icon.
     */
    private void addToCollection(AddToCollectionBean addToCollection) {
        if (addToCollection.getCode() == 200) {
            isCollected = true;
            mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the SKU popup only on code 200. The header shows the first SKU before the tags are
     * drawn, then recordList is replaced in place and the tag adapter is told to redraw.
     */
    private void getGoodsSku(OrderDetailsSkuBean o) {
        if (o.getCode() == 200) {
            choose_size_pop();
            if (o.getData().size() > 0) {
                Glide.with(this).load(o.getData().get(0).getThumbnail()).into(mGoodsImg_pop);
                mGoodsWeight_pop.setText("重量:" + o.getData().get(0).getWeight() + "kg");
                mGoodsPrice_pop.setText("￥：" + o.getData().get(0).getPrice());
                mGoodsSn_pop.setText("编号：" + o.getData().get(0).getSn());
            }
            recordList.clear();
            recordList.addAll(o.getData());
            Log.e("lcs.info", recordList.size() + "");
            tagAdapter.notifyDataChanged();
        }

    }

    /**
     * Code 200 confirms the add. An out-of-stock message, matched as a substring, or the exact
     * 操作失败：null each show their own toast; any other message shows nothing.
     */
    private void addToShopCar(AddToCartBean addToCart) {
        if (addToCart.getCode() == 200) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        } else if (addToCart.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
            Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
        } else if (addToCart.getMsg().equals("操作失败：null")) {
            Toast.makeText(mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 200 opens the order page with the seller id and way BUY_NOW. Error messages are handled
     * as in addToShopCar.
     */
    private void buyNow(BuyBean buyBean) {
        if (buyBean.getCode() == 200) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("mSelledId", SelledId + "");
            intent.putExtra("way", "BUY_NOW");
            startActivity(intent);
        } else if (buyBean.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
            Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
        } else if (buyBean.getMsg().equals("操作失败：null")) {
            Toast.makeText(mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the coupon and promotion rows, the popup lists and their flags, and hides empty
     * sections. It appends to the lists, so each answer adds to what an earlier answer left.
     */
    private void getActivityGoods(SellerCouponBean sellerCouponBean) {
        if (sellerCouponBean.getCode() == 200) {
            if (sellerCouponBean.getCoupon().size() == 0) {
                hasCoupon = false;
                Log.e("Hascoupon", "没有优惠券3");
                mLayoutCoupon.setVisibility(View.GONE);
            } else {
                hasCoupon = true;
                // Coupons go to the popup, while the page row gets one joined string: titles A and
                // B become "A,B,".
                mCouponListPop.addAll(sellerCouponBean.getCoupon());
                String text = "";
                for (int i = 0; i < sellerCouponBean.getCoupon().size(); i++) {
                    text += sellerCouponBean.getCoupon().get(i).getTitle() + ",";
                }
                mCouponList.add(text);
                sellerCouponAdapter.setmList(mCouponList);
                Log.e("Hascoupon", "有优惠券3");
            }
            if (sellerCouponBean.getPromotion().size() == 0) {
                hasActivity = false;
                Log.e("Hascoupon", "没有促销活动");
                mLayoutActivity.setVisibility(View.GONE);
            } else {
                // The first promotion's price becomes the page's promotion price. The
                // struck-through original price is set only when that promotion has group-buy
                // data.
                mGoodsPriceLine.setText(sellerCouponBean.getPromotion().get(0).getPrice());
                if (sellerCouponBean.getPromotion().get(0).getGroupbuyGoodsVO() != null) {
                    mGoodsPriceLineOld.setText(sellerCouponBean.getPromotion().get(0).getGroupbuyGoodsVO().getOriginalPrice());
                }
                String text = "";
                for (int i = 0; i < sellerCouponBean.getPromotion().size(); i++) {
                    // Promotions are split by type. For a MINUS promotion A and another promotion
                    // B, the half list holds A, the activity list holds B and the page row reads
                    // "A,B,". If every promotion is MINUS, hasActivity stays false, so the popup
                    // hides its activity section while the page row still shows.
                    if (sellerCouponBean.getPromotion().get(i).getPromotionType().equals("MINUS")) {
                        mHalfListPop.add(sellerCouponBean.getPromotion().get(i).getTitle() + "");
                    } else {
                        mActivityListPop.add(sellerCouponBean.getPromotion().get(i).getTitle() + "");
                    }

                    text += sellerCouponBean.getPromotion().get(i).getTitle() + ",";
                }
                mActivityList.add(text);
                sellerCouponAdapter1.setmList(mActivityList);
                Log.e("Hascoupon", "有促销活动");
                if (mHalfListPop.size() > 0) {
                    hasHalf = true;
                }
                if (mActivityListPop.size() > 0) {
                    hasActivity = true;
                }
            }
            if (sellerCouponBean.getPromotion() != null) {
                for (int i = 0; i < sellerCouponBean.getPromotion().size(); i++) {
                    if (sellerCouponBean.getPromotion().get(i).getFullDiscountVO() != null) {
                        sellerCouponBean.getPromotion().get(i).getFullDiscountVO().getIs_send_gift();
                    }
                }
            }
            // The gift row and the popup's gift section are always hidden, whatever the answer
            // holds.
            hasGift = false;
            Log.e("Hascoupon", "没有礼物");
            mLayoutGift.setVisibility(View.GONE);
            // The coupon entry is hidden only when there are neither coupons nor promotions.
            if (sellerCouponBean.getCoupon().size() == 0 && sellerCouponBean.getPromotion().size() == 0) {
                mGetCoupon.setVisibility(View.GONE);
            }
        }
    }
}
