/*
 * Shows one product's detail page for a limited activity, opened with "goodsId" and "activityId"
 * extras, and drives buying, cart, favourite, coupon, share and chat actions from it. Every
 * request goes through one BasePresenter, and every reply comes back to onSuccess or onFailUre
 * keyed by its request path, so loading is a chain. The goods details set SelledId, and then the
 * shop account, favourite state, comments and seller coupons are each requested from the previous
 * reply. The page buttons and the SKU, share and coupon popups all share onClick. Fields such as
 * skuID, WHICH_CLICK, index and the has-flags carry state from a click to its request and on to
 * the reply.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import java.util.Map;
import java.util.Set;

public class OrderDetails_Limit extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {
    private ImageView mForward;
    private LinearLayout mAdd, mSubstract;
    private TextView purchaseText;
    private LinearLayout mPopDismiss;
    private ImageView mGoodsImg_pop;
    private TextView mPopCancel, mGoodsPrice_pop, mGoodsWeight_pop, mGoodsSn_pop;
    private XBanner mGoodsImageBanner;
    private Button mAddToShopCar, mBuyItNow, mOutOfStock;
    private LinearLayout mCollectiongoods;
    private LinearLayout mPopWechat, mPopFriendShip, mPopQQ, mPopQQzone;
    private PopupWindow popupBigPhoto;
    private LinearLayout mBack;
    private TextView mGoodsPrice, mChooseColorSize, mShopAddress, mGoodsAddress;
    private TextView mGoodsGrade, mGoodsCommentNum, mSeeAllComment;
    private TextView mShopName, mShopRecommend, mShopGoodsNum, mShopForwardNum, mShopGrade;
    private TextView mGoodsPriceLine;
    private TextView mGoodsTransportMoney;
    private RecyclerView mProbablyComments, mCommentsRecy;
    private ProbablyCommentsAdapter mProbablyCommentsAdapter;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout mGoodsInfo;
    private ImageView mShopImg, mCollectionGoodsState;
    private NestedScrollView mScroller;
    private LinearLayout mShopInfo;
    private LinearLayout mGoodComments;
    private LinearLayout entranceStore, mIntegralMylayout;
    private LinearLayout mGoodsDetails, mGoodsRecommend;
    private RecyclerView mGoodsRecommendRecy;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private TabLayout mTabTop;

    private TextView mShopGoodsName;
    private TextView mGoodsPriceOld;
    private TextView mGoodsPriceOldLine;
    private TextView mGoodsDetailsWeb;
    private LinearLayout mGetCoupon, mLayoutCoupon, mLayoutActivity, mLayoutGift, mDissmiss;
    private TextView mBuysNum, mReady;
    private TagFlowLayout mGoodsType;
    private LinearLayout mEnterStoreAttention;
    private PreferentialPriceAdapter preferentialPriceAdapter;
    private PopupWindow popupWindow, goodsSize;
    private RelativeLayout mSeeAllCommentRela;
    private RecyclerView mRecyCoupon, mRecyActivity, mRecyGift;

    private SellerCouponAdapter sellerCouponAdapter, sellerCouponAdapter1, sellerCouponAdapter2, sellerCouponAdapter3,
            sellerCouponAdapter4, sellerCouponAdapter5;
    private LinearLayout mPopLayoutActivity, mPopLayoutGift, mPopLayoutHalf;

    private String goodsId;

    private HtmlImageGetter imageGetter;
    private BasePresenter mPresenter;
    /**
     * Purchase quantity mirrored in mBuysNum. It is reset to 1 whenever the SKU popup is built,
     * and the subtract button keeps it at 1 or more.
     */
    private int nums;
    /**
     * Favourite state taken from the server. It decides whether a tap on the favourite button
     * posts a delete or a save, and it changes only after a 200 reply.
     */
    private boolean isCollected = false;
    private TagAdapter tagAdapter;
    /**
     * skuID stays null until a SKU tag is selected in the popup; while it is null, buy and cart
     * clicks fetch the SKU list instead of posting. SelledId is the seller id from the goods
     * details and is part of several later request paths.
     */
    private String skuID = null, SelledId;
    /**
     * Holds the last spec object parsed while a SKU label is built.
     */
    private SpecsBean cse;
    private String token;
    /**
     * Backing list of the SKU tag adapter, cleared and refilled from each SKU reply before
     * notifyDataChanged.
     */
    private List<OrderDetailsSkuBean.DataBean> recordList = new ArrayList<>();
    private List<String> mCouponList = new ArrayList<>();//所有优惠券
    /**
     * Coupon objects shown in the coupon popup; a tapped position indexes into this list both when
     * claiming a coupon and when matching the claim reply.
     */
    private List<SellerCouponBean.CouponBean> mCouponListPop = new ArrayList<>();//所有优惠券
    /**
     * The page lists hold one comma-joined summary string per reply. The Pop lists hold one title
     * per promotion, split into MINUS promotions (mHalfListPop) and all other promotions.
     */
    private List<String> mActivityList = new ArrayList<>();
    private List<String>  mActivityListPop= new ArrayList<>();
    private List<String>  mHalfListPop= new ArrayList<>();
    private List<String> mGiftList = new ArrayList<>();
    private List<String> mGiftListPop= new ArrayList<>();
    /**
     * Set by getActivityGoods and read by getCoupons to show or hide each popup section; all four
     * stay false until the seller coupon reply arrives.
     */
    private boolean hasCoupon = false;
    private boolean hasGift = false;
    private boolean hasActivity = false;
    private boolean hasHalf = false;
    private String shopName;
    private String sellerName;
    private String activityId;
    /**
     * Values for WHICH_CLICK, which records whether the SKU list was requested for buying, for the
     * cart or only to choose a spec, so the confirm button in the SKU popup knows which request to
     * post.
     */
    private int BUY_IT_NOW = 1;//立即购买
    private int ADD_TO_SHOPCAR = 2;//加入购物车
    private int CHOOSE_SIZE = 0;//选择规格
    private int WHICH_CLICK;
    /**
     * Position of the coupon last tapped in the popup, reused in onSuccess to rebuild the claim
     * path and in getSellersCoupons to update that coupon.
     */
    private int index;
    /**
     * Coupon popup content, inflated once and reused on every opening so the single PopupWindow
     * built around it keeps showing the same view.
     */
    private View views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details__limitl);
        // The presenter must exist before initView, because goodsRecommend sends its request from
        // there; requestGoodsDetails then starts the chain that fills the rest of the page.
        mPresenter = new BasePresenter(this);
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        goodsId = intent.getStringExtra("goodsId");

        initView();

        requestGoodsDetails();
    }


    /**
     * findViewById has to run first, because scrollviewTab, probableComments and commentsRecy use
     * the scroller, tab bar and lists it assigns.
     */
    private void initView() {
        findViewById();
        scrollviewTab();
        probableComments();
        goodsRecommend();
        commentsRecy();
        setPreferentialRecy();

    }


    /**
     * Creates six adapters. The first three back the coupon, promotion and gift rows on the page,
     * and adapters three to five are bound later to the matching popup sections by setHalfRecy,
     * setActivityRecy and setGiftRecy.
     */
    private void setPreferentialRecy() {
        sellerCouponAdapter = new SellerCouponAdapter(this);
        sellerCouponAdapter1 = new SellerCouponAdapter(this);
        sellerCouponAdapter2 = new SellerCouponAdapter(this);
        sellerCouponAdapter3 = new SellerCouponAdapter(this);
        sellerCouponAdapter4 = new SellerCouponAdapter(this);
        sellerCouponAdapter5 = new SellerCouponAdapter(this);

        mRecyCoupon = (RecyclerView) findViewById(R.id.recy_coupon);
        mRecyCoupon.setLayoutManager(new LinearLayoutManager(this));
        mRecyCoupon.setAdapter(sellerCouponAdapter);
        mRecyActivity = (RecyclerView) findViewById(R.id.recy_activity);
        mRecyActivity.setLayoutManager(new LinearLayoutManager(this));
        mRecyActivity.setAdapter(sellerCouponAdapter1);
        mRecyGift = (RecyclerView) findViewById(R.id.recy_gift);
        mRecyGift.setLayoutManager(new LinearLayoutManager(this));
        mRecyGift.setAdapter(sellerCouponAdapter2);


    }

    /**
     * Takes no parameters, so the findViewById(id) calls inside it resolve to the Activity lookup
     * rather than recursing. It also sets up the global ImageLoader with a default configuration
     * and registers this activity as the click listener for the page buttons that onClick handles.
     */
    private void findViewById() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mEnterStoreAttention = findViewById(R.id.enter_storeAttention);
        mEnterStoreAttention.setOnClickListener(this);
        mGoodsGrade = (TextView) findViewById(R.id.goods_grade);
        mGoodsCommentNum = (TextView) findViewById(R.id.goods_comment_num);
        mSeeAllComment = (TextView) findViewById(R.id.see_all_comment);
        mSeeAllCommentRela = (RelativeLayout) findViewById(R.id.intent_to_all_comments);
        mSeeAllComment.setOnClickListener(this);
        mSeeAllCommentRela.setOnClickListener(this);
        mIntegralMylayout = (LinearLayout) findViewById(R.id.integral_mylayout);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mForward = findViewById(R.id.forward);
        mForward.setOnClickListener(this);
        mGoodsInfo = (LinearLayout) findViewById(R.id.goods_info);
        mGoodsImageBanner = (XBanner) findViewById(R.id.goods_image_banner);
        mShopGoodsName = (TextView) findViewById(R.id.shop_goods_name);
        mGoodsPrice = findViewById(R.id.goods_price);
        mGoodsPriceOld = (TextView) findViewById(R.id.goods_price_old);
        mGoodsPriceOldLine = (TextView) findViewById(R.id.goods_price_old_line);
        // Strikes through the market price that setData later writes into this view.
        mGoodsPriceOldLine.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mCollectiongoods = findViewById(R.id.collection_goods);
        mCollectiongoods.setOnClickListener(this);
        mCollectionGoodsState = (ImageView) findViewById(R.id.collection_goods_state);
        mGoodsTransportMoney = (TextView) findViewById(R.id.goods_transport_money);
        mGetCoupon = (LinearLayout) findViewById(R.id.get_coupon);
        mGetCoupon.setOnClickListener(this);
        mGoodsAddress = (TextView) findViewById(R.id.goods_address);
        mChooseColorSize = (TextView) findViewById(R.id.choose_color_size);
        mChooseColorSize.setOnClickListener(this);
        mShopAddress = (TextView) findViewById(R.id.shop_address);
        mShopInfo = findViewById(R.id.shop_info);
        mShopInfo.setOnClickListener(this);
        mShopImg = (ImageView) findViewById(R.id.shop_img);
        mShopName = (TextView) findViewById(R.id.shop_name);
        mShopRecommend = (TextView) findViewById(R.id.shop_recommend);
        mShopGoodsNum = (TextView) findViewById(R.id.shop_goods_num);
        mShopForwardNum = (TextView) findViewById(R.id.shop_forward_num);
        mShopGrade = (TextView) findViewById(R.id.shop_grade);
        mGoodComments = (LinearLayout) findViewById(R.id.good_comments);
        mGoodComment = (ImageView) findViewById(R.id.good_comment);
        mProbablyComments = (RecyclerView) findViewById(R.id.probably_comments);
        mProbablyComments.setNestedScrollingEnabled(true);
        mCommentsRecy = (RecyclerView) findViewById(R.id.comments_recy);
        entranceStore = (LinearLayout) findViewById(R.id.entrance_store);
        mGoodsDetails = (LinearLayout) findViewById(R.id.goods_details);
        mGoodsDetailsWeb = (TextView) findViewById(R.id.goods_details_web);
        mGoodsRecommend = (LinearLayout) findViewById(R.id.goods_recommend);
        mScroller = (NestedScrollView) findViewById(R.id.scroller_goods);
        mTabTop = (TabLayout) findViewById(R.id.tab_top);
        mAddToShopCar = findViewById(R.id.add_to_shopcar);
        mAddToShopCar.setOnClickListener(this);
        mBuyItNow = findViewById(R.id.buy_it_now);
        mBuyItNow.setOnClickListener(this);
        mOutOfStock = findViewById(R.id.out_of_stock);
        mOutOfStock.setOnClickListener(this);
        findViewById(R.id.ll_order_im_service).setOnClickListener(this);
        mLayoutCoupon = findViewById(R.id.layout_coupon);//优惠券布局
        mLayoutActivity = findViewById(R.id.layout_activity);//促销活动布局
        mLayoutGift = findViewById(R.id.layout_gift);//赠品
        mGoodsPriceLine = (TextView) findViewById(R.id.goods_price_line);
    }

    private void commentsRecy() {
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);

    }

    /**
     * Fills a horizontal row with four fixed review phrases; these do not come from the server.
     */
    private void probableComments() {
        List<String> mStrings = new ArrayList<>();
        mStrings.add("质量很好");
        mStrings.add("性价比高");
        mStrings.add("物流很快");
        mStrings.add("很nice");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProbablyComments.setLayoutManager(linearLayoutManager);
        mProbablyCommentsAdapter = new ProbablyCommentsAdapter(this, mStrings);
        mProbablyComments.setAdapter(mProbablyCommentsAdapter);
    }

    /**
     * The recommendation grid shows two columns and has nested scrolling turned off, so the outer
     * NestedScrollView scrolls it with the page.
     */
    private void goodsRecommend() {
        mGoodsRecommendRecy = (RecyclerView) findViewById(R.id.goods_recommend_recy);
        mGoodsRecommendRecy.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mGoodsRecommendRecy.setAdapter(mGoodsAdapter);
        //禁止滑动事件
        mGoodsRecommendRecy.setNestedScrollingEnabled(false);
        // Requests the first page of ten goods. onSuccess matches the reply by this path and hands
        // its data to mGoodsAdapter.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        mPresenter.showPost("system/app/tourist/goods/search", map, GoodsListBean.class, this);
    }

    private void scrollviewTab() {
        //给NestedScrollView添加滚动监听，对tab进行监听
        mScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Picks a tab from the section heights. With goods info 1200 px tall and comments
                // 800 px tall, scrollY 0 to 1199 points the indicator at tab 0, 1200 to 1999 at
                // tab 1, and 2000 or more at tab 2. The indicator is placed as position 0 plus an
                // offset of whole tabs.
                if (scrollY >= mGoodsInfo.getMeasuredHeight() + mGoodComments.getMeasuredHeight()) {
                    mTabTop.setScrollPosition(0, 2f, true);
                } else if (scrollY >= mGoodsInfo.getMeasuredHeight()) {
                    mTabTop.setScrollPosition(0, 1f, true);
                } else {
                    mTabTop.setScrollPosition(0, 0f, true);
                }
            }
        });

        //给tab添加单击事件
        mTabTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls to the top of the chosen section, using the same height sums as the
                // scroll listener so that tab and scroll position agree in both directions.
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
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab scrolls to its section again.
                onTabSelected(tab);

            }
        });
    }

    private ImageView mGoodComment;

    //获取优惠券
    private void getCoupons() {
        // Builds or refreshes the coupon popup from the lists that getActivityGoods filled, then
        // toggles it. The three section setters must run before the flag checks, because they
        // assign mPopLayoutHalf, mPopLayoutActivity and mPopLayoutGift from the popup view, and
        // those fields are null before the first call.
        if (views == null){
            views = LayoutInflater.from(this).inflate(R.layout.preferential_price_pop, null);
        }
        ImageView mIV = views.findViewById(R.id.close_cancel_pop);
        RecyclerView mRecyPop = views.findViewById(R.id.rv_preferential);
        LinearLayout  mLayoutQuXiao=views.findViewById(R.id.pop_cancel_layout);
        setHalfRecy(views);
        setActivityRecy(views);
        setGiftRecy(views);

        LinearLayout  layoutCoupon=views.findViewById(R.id.pop_layout_coupon);
        // Each section is shown only when getActivityGoods found entries for it; if the seller
        // coupon reply has not arrived, every section is hidden.
        if (!hasCoupon){
            layoutCoupon.setVisibility(View.GONE);
        } else {
            layoutCoupon.setVisibility(View.VISIBLE);
        }
        if (!hasGift){
            mPopLayoutGift.setVisibility(View.GONE);
        } else {
            mPopLayoutGift.setVisibility(View.VISIBLE);
        }
        if (!hasActivity){
            mPopLayoutActivity.setVisibility(View.GONE);
        } else {
            mPopLayoutActivity.setVisibility(View.VISIBLE);
        }
        if (!hasHalf){
            mPopLayoutHalf.setVisibility(View.GONE);
        } else {
            mPopLayoutHalf.setVisibility(View.VISIBLE);
        }
        // Attaches a new PreferentialPriceAdapter over mCouponListPop every time the popup is
        // opened or toggled.
        getCouponRecy(mRecyPop);
        setPopWindowDissmiss(views, mIV,mLayoutQuXiao);
    }

    //礼品
    private void setGiftRecy(View popView) {
        // Binds the popup's gift list to sellerCouponAdapter5 and mGiftListPop. getActivityGoods
        // only ever sets hasGift to false, so getCoupons keeps this section hidden.
        mPopLayoutGift = popView.findViewById(R.id.pop_layout_gift);
        RecyclerView mRecyPop = popView.findViewById(R.id.pop_recy_gift);
        mRecyPop.setLayoutManager(new LinearLayoutManager(this));
        mRecyPop.setAdapter(sellerCouponAdapter5);
        sellerCouponAdapter5.setmList(mGiftListPop);
    }

    //其他促销活动
    private void setActivityRecy(View popView) {
        // Binds the titles of non-MINUS promotions to the popup's activity section.
        mPopLayoutActivity = popView.findViewById(R.id.pop_layout_activity);
        RecyclerView mRecyPop = popView.findViewById(R.id.pop_recy_activity);
        mRecyPop.setLayoutManager(new LinearLayoutManager(this));
        mRecyPop.setAdapter(sellerCouponAdapter4);
        sellerCouponAdapter4.setmList(mActivityListPop);

    }

    //MINUS 类型促销
    private void setHalfRecy(View popView) {
        // Binds the titles of promotions whose type is MINUS to their own popup section.
        mPopLayoutHalf = popView.findViewById(R.id.pop_layout_half);
        RecyclerView mRecyPop = popView.findViewById(R.id.pop_recy_half);
        mRecyPop.setLayoutManager(new LinearLayoutManager(this));
        mRecyPop.setAdapter(sellerCouponAdapter3);
        sellerCouponAdapter3.setmList(mHalfListPop);
    }

    //显示或关闭优惠券弹窗
    private void setPopWindowDissmiss(View views, ImageView mIV,LinearLayout mLayout) {
        // Toggles the coupon popup. The first call creates the window, dims the activity window to
        // 40 % alpha and shows it at the bottom. Later calls dismiss it if it is showing, or dim
        // the window and show it again.
        mIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is only reachable while the window is shown, and by then
                // popupWindow has been created below.
                popupWindow.dismiss();
            }
        });
        if (popupWindow == null) {
            popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Registered once. It restores full alpha whatever closed the window: the close icon,
            // an outside tap or a toggle.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置窗口背景透明度
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            //弹出窗口
            popupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            popupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        }

    }

    //优惠券适配器
    private void getCouponRecy(RecyclerView mPopRecy) {
        // A tapped item stores its position in index and posts a claim for that coupon's id.
        // onSuccess rebuilds the reply path from the same index, so another tap before the reply
        // arrives changes which coupon the reply is matched against.
        preferentialPriceAdapter = new PreferentialPriceAdapter(this);
        mPopRecy.setLayoutManager(new LinearLayoutManager(this));
        mPopRecy.setAdapter(preferentialPriceAdapter);
        preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
            @Override
            public void onItemClick(View view, int pos) {
                index = pos;
                //领取优惠券
                mPresenter.showPost("member/app/coupon/receiveBonus/" + mCouponListPop.get(pos).getCouponId(), new HashMap<String, Object>(), GetCouponsBean.class, OrderDetails_Limit.this);
            }
        });
        preferentialPriceAdapter.setList(mCouponListPop);
    }

    //商品详情
    private void setData(GoodsDetailsBean goodsDetailsBeen) {
        // Fills the page from the details reply. When market_enable is 0, the out-of-stock button
        // replaces buy-now and add-to-cart is left as it is.
        if (goodsDetailsBeen.getData().getMarket_enable() == 0) {
            mOutOfStock.setVisibility(View.VISIBLE);
            mBuyItNow.setVisibility(View.GONE);
        } else {
            mBuyItNow.setVisibility(View.VISIBLE);
            mOutOfStock.setVisibility(View.GONE);
        }
        mShopGoodsName.setText(goodsDetailsBeen.getData().getGoods_name());
        mGoodsPriceLine.setText(goodsDetailsBeen.getData().getPrice());
        mGoodsPriceOldLine.setText(goodsDetailsBeen.getData().getMktprice());
        mGoodsGrade.setText("好评度" + goodsDetailsBeen.getData().getGrade() + "%");
        mGoodsCommentNum.setText("(" + goodsDetailsBeen.getData().getComment_num() + ")");
        mShopName.setText(goodsDetailsBeen.getData().getSeller_name());
        mShopGoodsNum.setText(goodsDetailsBeen.getData().getEs_shop_details().getGoodsNum());
        mShopForwardNum.setText(goodsDetailsBeen.getData().getEs_shop_details().getShopCollect());
        mShopGrade.setText(goodsDetailsBeen.getData().getEs_shop_details().getShopPraiseRate());
        mShopRecommend.setText(Html.fromHtml(goodsDetailsBeen.getData().getEs_shop_details().getShopDesc()));
        Glide.with(OrderDetails_Limit.this).load(goodsDetailsBeen.getData().getEs_shop_details().getShopLogo()).into(mShopImg);
        imageGetter = new HtmlImageGetter(OrderDetails_Limit.this.mContext, mGoodsDetailsWeb);
        if (goodsDetailsBeen.getData().getIntro() != null) {
            // Inserts a width = "100%" attribute right after every "<img" before parsing, so each
            // image in the intro is scaled to the text width. HtmlImageGetter then loads the
            // pictures into mGoodsDetailsWeb.
            mGoodsDetailsWeb.setText(Html.fromHtml(goodsDetailsBeen.getData().getIntro().replaceAll("<img", "<img width = \"100%\""), imageGetter, null));
        }

        // Without a stored token, the user is sent to LoginActivity and the page closes. The shop
        // account request below is the next link of the load chain, so favourite state, comments
        // and coupons load only for a logged-in user.
        token = SpUtils.getMinstance().getSp("token");
        String url;
        if (token.equals("")) {
            Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            HashMap<String, Object> map = new HashMap<>();
            url = "/member/app/esshop/getdeatils/" + SelledId;
            mPresenter.showGet(url, map, GetShopAccount.class, this);
        }
        // Shows the address from GetAddress. shopName is kept for the chat screen opened from
        // onClick.
        mShopAddress.setText(GetAddress.getGpsAddress(this));
        shopName = goodsDetailsBeen.getData().getEs_shop_details().getShopname();


    }

    private void banner(GoodsDetailsBean mT) {
        // Collects the original image URL of each gallery entry. The banner adapter indexes this
        // same list by position, so the page order follows the gallery order.
        List<String> mImgList = new ArrayList<>();
        for (int i = 0; i < mT.getData().getGallery_list().size(); i++) {
            mImgList.add(mT.getData().getGallery_list().get(i).getOriginal());
        }
        //String类型的数据
        mGoodsImageBanner.setData(mImgList, null);
        mGoodsImageBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView view1 = (ImageView) view;
                // Crops each image to fill its page before Glide loads it.
                view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(OrderDetails_Limit.this).load(mImgList.get(position)).into(view1);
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
     * Status bar colour comes from color_f6, and isDarkStatusBar returns true for the BaseActivity
     * hook.
     */
    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    /**
     * Inflates a new full-screen share popup on each call and routes its buttons to onClick, where
     * the share targets only show a toast and dismiss or cancel close this window. popupBigPhoto
     * is replaced each time, so onClick always acts on the latest window.
     */
    private void share_pop() {
        View view = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = (LinearLayout) view.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(OrderDetails_Limit.this);
        mPopWechat = (LinearLayout) view.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(OrderDetails_Limit.this);
        mPopFriendShip = (LinearLayout) view.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(OrderDetails_Limit.this);
        mPopQQ = (LinearLayout) view.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(OrderDetails_Limit.this);
        mPopQQzone = (LinearLayout) view.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(OrderDetails_Limit.this);
        mPopCancel = (TextView) view.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(OrderDetails_Limit.this);

        popupBigPhoto = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        popupBigPhoto.showAtLocation(OrderDetails_Limit.this.mBack, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Single handler switched by view id for the page buttons and for buttons inside the share,
     * SKU and coupon popups; popup ids reach here only after the popup has set this activity as
     * its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forward:
                share_pop();
                break;
            case R.id.pop_dismiss:
                // popupBigPhoto exists here because these two ids are only wired up in share_pop.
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
                Toast.makeText(OrderDetails_Limit.this, "分享到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_friendship:
                Toast.makeText(OrderDetails_Limit.this, "分享到微信朋友圈", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qq:
                Toast.makeText(OrderDetails_Limit.this, "分享到QQ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qqzone:
                Toast.makeText(OrderDetails_Limit.this, "分享到QQ空间", Toast.LENGTH_SHORT).show();
                break;
            case R.id.collection_goods:
                // Chooses delete or save from isCollected. The flag and icon change only in
                // deleteToCollection or addToCollection after a 200 reply, so a failed request
                // keeps the old state.
                if (isCollected) {
                    mPresenter.showPost("/member/app/goods/delete/" + goodsId, new HashMap<String, Object>(), WhetherToCollect.class, this);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("goodsId", goodsId);
                    mPresenter.showPost("member/app/goods/save", map, AddToCollectionBean.class, this);
                }
                break;
            case R.id.choose_color_size:
                // Only fetches the SKU list. getGoodsSku opens the popup, and with WHICH_CLICK at
                // CHOOSE_SIZE the confirm button just closes it.
                WHICH_CLICK = CHOOSE_SIZE;
                mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<String, Object>(), OrderDetailsSkuBean.class, this);
                break;
            case R.id.get_coupon:
                getCoupons();
                Log.e("sizesize_",""+mActivityListPop.size());
                Log.e("sizesize__",""+mHalfListPop.size());
                Log.e("sizesize___",""+mGiftListPop.size());
                Log.e("sizesize____",""+mCouponListPop.size());
                break;
            case R.id.see_all_comment:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId));
                break;
            case R.id.intent_to_all_comments:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId));
                break;
            case R.id.entrance_store:
                Intent intent = new Intent(this, ShopMainActivity.class);
                intent.putExtra("SellerId", SelledId);
                startActivity(intent);
                break;
            case R.id.enter_storeAttention:
                intentToStoreAttentionActivity();
                break;
            case R.id.shop_info:
                intentToStoreAttentionActivity();
                break;

            case R.id.number_add:
                nums++;
                mBuysNum.setText("" + nums);
                break;
            case R.id.number_subtract:
                // Keeps the quantity at 1 or more: at 3 a tap gives 2, and at 1 it stays 1 and a
                // toast is shown.
                if (nums > 1) {
                    nums--;
                    mBuysNum.setText("" + nums);
                } else {
                    Toast.makeText(this, "只剩最后一件了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buy_it_now:
                WHICH_CLICK = BUY_IT_NOW;
                // With no SKU chosen, requests the SKU list so the popup opens and confirm can
                // post the purchase later. With a SKU chosen, the quantity is read from the
                // popup's number field. mBuysNum exists whenever skuID is set, because only the
                // popup's select listener assigns skuID. The buy request carries activityId.
                if (skuID == null) {
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<String, Object>(), OrderDetailsSkuBean.class, this);
                } else {
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("num", (Integer.parseInt(mBuysNum.getText().toString())));
                    map2.put("skuId", skuID);
                    map2.put("activityId", activityId);
                    mPresenter.showPost("/trade/app/trade/carts/buy", map2, BuyBean.class, this);
                }
                break;
            case R.id.add_to_shopcar:

                WHICH_CLICK = ADD_TO_SHOPCAR;
                // Same two-step flow as buy-now, but posts to the cart path and sends no
                // activityId.
                if (skuID == null) {
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<String, Object>(), OrderDetailsSkuBean.class, this);
                } else {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("num", (Integer.parseInt(mBuysNum.getText().toString())));
                    map1.put("skuId", skuID);
                    mPresenter.showPost("/trade/app/trade/carts", map1, AddToCartBean.class, this);
                }

                break;
            case R.id.click_to_dismiss:
                if (goodsSize.isShowing()) {
                    goodsSize.dismiss();
                }
                break;
            case R.id.choose_ready:
                // Confirm needs an open popup and a selected SKU; otherwise it asks the user to
                // choose attributes. WHICH_CLICK then picks the request, and CHOOSE_SIZE sends
                // nothing beyond closing the popup.
                if (goodsSize.isShowing() && skuID != null) {
                    goodsSize.dismiss();
                    if (WHICH_CLICK == ADD_TO_SHOPCAR) {

                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("num", (Integer.parseInt(mBuysNum.getText().toString())));
                        map1.put("skuId", skuID);
                        mPresenter.showPost("/trade/app/trade/carts", map1, AddToCartBean.class, this);
                    } else if (WHICH_CLICK == BUY_IT_NOW) {
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("num", (Integer.parseInt(mBuysNum.getText().toString())));
                        map2.put("skuId", skuID);
                        map2.put("activityId", activityId);
                        mPresenter.showPost("/trade/app/trade/carts/buy", map2, BuyBean.class, this);

                    }
                } else {
                    Toast.makeText(this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.out_of_stock:
                Toast.makeText(this, "商品暂时无法购买", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_order_im_service:
                // Chat needs a successful IM login. The store data passes shopName from setData,
                // sellerName from the shop account reply and SelledId, so these fields are still
                // null if those replies have not arrived.
                if(!LoginUserManager.getInstance().isLoginImSuccess()){
                    Toast.makeText(this, "客服登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                StoreImBean mBeans=new StoreImBean();
                mBeans.storeName=shopName;
                mBeans.targetId=sellerName;
                mBeans.sellerId=SelledId;
                Intent mIntent=new Intent(this, ChatActivity.class);
                mIntent.putExtra("storeData",mBeans);
                startActivity(mIntent);
                break;
        }

    }

    /**
     * Opens the seller's shop page with SelledId; both the store-attention row and the shop info
     * block use it.
     */
    private void intentToStoreAttentionActivity() {
        Intent intent = new Intent();
        intent.putExtra("SellerId", SelledId);
        intent.setClass(OrderDetails_Limit.this, ShopMainActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a new SKU popup on every SKU reply, resets the quantity to 1, and creates tagAdapter
     * over recordList, which getGoodsSku fills afterwards. skuID is not cleared here, so a SKU
     * picked in an earlier popup still counts for buy and cart until it is deselected. The popup's
     * buttons go to onClick.
     */
    private void choose_size_pop() {
        View views = this.getLayoutInflater().inflate(R.layout.goods_details_popwindow, null);
        mDissmiss = views.findViewById(R.id.click_to_dismiss);
        mGoodsImg_pop = views.findViewById(R.id.goods_img);
        mGoodsPrice_pop = views.findViewById(R.id.goods_price);
        mGoodsWeight_pop = views.findViewById(R.id.goods_weight);
        mGoodsSn_pop = views.findViewById(R.id.goods_sn);

        mDissmiss.setOnClickListener(this);
        mReady = views.findViewById(R.id.choose_ready);
        mReady.setOnClickListener(this);
        mAdd = views.findViewById(R.id.number_add);
        mAdd.setOnClickListener(this);
        mBuysNum = views.findViewById(R.id.number_buy);
        mBuysNum.setText("1");
        // nums is read back from the field that was just set to 1, so every new popup starts at
        // quantity 1.
        nums = Integer.parseInt(mBuysNum.getText().toString());
        mSubstract = views.findViewById(R.id.number_subtract);
        mSubstract.setOnClickListener(this);
        goodsSize = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        goodsSize.setBackgroundDrawable(new BitmapDrawable());
        //点击事件
        goodsSize.setOutsideTouchable(true);
        //获取焦点
        goodsSize.setFocusable(true);
        goodsSize.showAtLocation(OrderDetails_Limit.this.mBack, Gravity.BOTTOM, 0, 0);
        mGoodsType = views.findViewById(R.id.goods_type);
        //流式布局中数据
         tagAdapter = new TagAdapter<OrderDetailsSkuBean.DataBean>(recordList) {
            // Shared across getView calls, so it is reset to empty after each label is set.
            private String sku = "";

            @Override
            public View getView(FlowLayout parent, int position, OrderDetailsSkuBean.DataBean o) {
                TextView tv = (TextView) LayoutInflater.from(OrderDetails_Limit.this).inflate(R.layout.tv_history,
                        mGoodsType, false);
                // Parses the SKU's specs JSON array into SpecsBean objects and joins each one as
                // name:value followed by a space. For example, specs Color/Red and Size/L give the
                // label "Color:Red Size:L ". A SKU without specs gets a fixed default label.
                if (recordList.get(position).getSpecs() != null) {
                    Gson gson = new Gson();
                    JsonArray jsonArray = new JsonParser().parse(recordList.get(position).getSpecs()).getAsJsonArray();
                    List<SpecsBean> spec = new ArrayList<>();
                    for (JsonElement cs : jsonArray) {
                        //使用GSON，直接转成Bean对象
                        cse = gson.fromJson(cs, SpecsBean.class);
                        spec.add(cse);
                    }
                    Log.e("lcs.info", "skuId" + ":" + recordList.get(position).getSkuId());
                    for (int i = 0; i < spec.size(); i++) {
                        sku = sku + spec.get(i).getSpecName() + ":" + spec.get(i).getSpecValue() + " ";
                        Log.e("lcs.info", spec.get(i).toString());
                    }
                    Log.e("lcs.info", spec.size() + "_________" + position);
                    tv.setText(sku);
                    sku = "";
                } else {
                    tv.setText("默认");
                }

                return tv;
            }
        };
        mGoodsType.setAdapter(tagAdapter);

        mGoodsType.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, int position) {
                Log.e("lcs.info", selectPosSet.size() + "");
                // A non-empty selection stores that SKU's id as a string and shows its picture,
                // weight, price and serial number in the popup. The page's spec row gets the same
                // label by calling getView again with a null parent. An empty set means the tag
                // was deselected, which clears skuID so buy and cart go back to requesting the SKU
                // list.
                if (selectPosSet.size() > 0) {
                    skuID = recordList.get(position).getSkuId() + "";
                    Glide.with(OrderDetails_Limit.this).load(recordList.get(position).getThumbnail()).into(mGoodsImg_pop);
                    mGoodsWeight_pop.setText("重量:" + recordList.get(position).getWeight() + "kg");
                    mGoodsPrice_pop.setText("￥：" + recordList.get(position).getPrice());
                    mGoodsSn_pop.setText("编号：" + recordList.get(position).getSn());
                    mChooseColorSize.setText(((TextView) mGoodsType.getAdapter().getView(null, position, null)).getText());
                } else {
                    skuID = null;
                }
                Log.e("lcs.info", skuID + "   nnn");
            }
        });
    }

    /**
     * Starts the load chain; onSuccess matches the reply by the same path built from goodsId.
     */
    private void requestGoodsDetails() {
        Log.e("商品id", "" + goodsId);
        HashMap<String, Object> map = new HashMap<>();
        mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, map, GoodsDetailsBean.class, this);

    }

    @Override
    public void onFailUre(String path, String message) {
        // Only the exact message "HTTP 401 ", trailing space included, sends the user to
        // LoginActivity. The toast says the user is not logged in when no token is stored, and
        // that the login has expired otherwise. Any other failure is only logged, and the chain
        // stops at that step.
        if (message.equals("HTTP 401 ")) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        Log.e("请求失败_OrderDetails:", message);
    }

    @Override
    public void onSuccess(String path, Object mT) {
        // Dispatches each reply by its request path. Paths that include SelledId, goodsId or index
        // are rebuilt from the current fields, so a reply is matched only while those fields still
        // hold the values the request used.
        if (path == "system/app/tourist/goods/search") {
            GoodsListBean goodsListInfoBean = (GoodsListBean) mT;
            if (goodsListInfoBean != null) {
                mGoodsAdapter.setList(goodsListInfoBean.getData());
            }
        } else if (path.equals("/member/app/esshop/getdeatils/" + SelledId)) {
            GetShopAccount mItemBean = (GetShopAccount) mT;
            // Keeps the seller's login name as the chat target, then requests the favourite state
            // of this goods.
            sellerName = "" + mItemBean.data.loginName;
            mPresenter.showGet("member/app/goods/collection/goods/" + goodsId, new HashMap<String, Object>(), WhetherToCollect.class, this);


        } else if (path.equals("/goods/app/tourist/egoods/get/" + goodsId)) {
            GoodsDetailsBean goodsDetailsBean = (GoodsDetailsBean) mT;
            // Banner, page data and statistics are set up only for code 200; any other code leaves
            // the page empty and ends the chain.
            if (goodsDetailsBean.getCode() == 200) {
                // Must come before setData, whose shop account URL is built from SelledId.
                SelledId = goodsDetailsBean.getData().getSeller_id();
                banner(goodsDetailsBean);
                setData(goodsDetailsBean);
                setStatistics(goodsDetailsBean);
            }

        } else if (path.equals("member/app/goods/collection/goods/" + goodsId)) {
            WhetherToCollect mT1 = (WhetherToCollect) mT;
            if (mT1.getCode() == 200) {
                Log.e("msg_123", mT1.getMsg());
                // The reply message carries the favourite state, "0" for not saved and "1" for
                // saved; any other value leaves isCollected and the icon unchanged. Comments are
                // requested next in every 200 case.
                if (mT1.getMsg().equals("0")) {
                    isCollected = false;
                    Drawable no = getResources().getDrawable(R.mipmap.collection_shop);
                    mCollectionGoodsState.setImageDrawable(no);
                } else if (mT1.getMsg().equals("1")) {
                    Drawable yes = getResources().getDrawable(R.mipmap.collected_shop);
                    mCollectionGoodsState.setImageDrawable(yes);
                    isCollected = true;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("goodsId", goodsId);
                mPresenter.showPost("/trade/app/trade/order/byGoodsId", map, CommentsBean.class, this);
            }

        } else if (path == "/trade/app/trade/order/byGoodsId") {
            CommentsBean commentsBean = (CommentsBean) mT;
            if (commentsBean.getCode() == 200) {
                // Removes ADDITIONAL rows in place and steps i back so the row that shifted into
                // slot i is checked too. For example, rows N, A, A, N lose the A at 1, recheck
                // slot 1, lose the next A, and end as N, N.
                for (int i = 0; i < commentsBean.getRows().size(); i++) {
                    if (commentsBean.getRows().get(i).getComments_type().equals("ADDITIONAL")) {
                        commentsBean.getRows().remove(i);
                        i--;
                    }
                }
                // The page shows at most two comments; the rest are reached through
                // AllCommentActivity.
                if (commentsBean.getRows().size() > 2) {
                    commentAdapter.setList(commentsBean.getRows().subList(0, 2));
                } else {
                    commentAdapter.setList(commentsBean.getRows());
                }

                //优惠券
                mPresenter.showGet("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId, new HashMap<String, Object>(), SellerCouponBean.class, OrderDetails_Limit.this);
            }

        } else if (path.equals("/member/app/goods/delete/" + goodsId)) {
            deleteToCollection((WhetherToCollect) mT);
        } else if (path == "member/app/goods/save") {
            addToCollection((AddToCollectionBean) mT);

        } else if (path.equals("/goods/app/tourist/egoods/skus/" + goodsId)) {
            getGoodsSku((OrderDetailsSkuBean) mT);
        } else if (path == "/trade/app/trade/carts") {
            addToShopCar((AddToCartBean) mT);
        } else if (path == "/trade/app/trade/carts/buy") {
            buyNow((BuyBean) mT);
        } else if (path.equals("/statiscs/pc/pv/appSaveStatiscs")) {
            //统计上报，无需处理
        }else if (path.equals("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId)) {
            getActivityGoods((SellerCouponBean) mT);
        } else if (path.equals("member/app/coupon/receiveBonus/"+mCouponListPop.get(index).getCouponId())) {
            getSellersCoupons((GetCouponsBean) mT,index);
        }
    }

    /**
     * Posts a page-view record with the seller id, goods name and goods id as strings; onSuccess
     * does nothing with its reply.
     */
    private void setStatistics(GoodsDetailsBean goodsDetailsBean) {
        GoodsDetailsBean.DataBean mT=goodsDetailsBean.getData();
        if (mT!=null){
            Map<String, Object> map = new HashMap<>();
            map.put("sellerId",""+mT.getSeller_id());
            map.put("goodsName",mT.getGoods_name());
            map.put("goodsId",""+mT.getGoods_id());
            mPresenter.showPost( "/statiscs/pc/pv/appSaveStatiscs", map, Object.class, this);
        }
    }

    /**
     * Copies the server's received flag onto the tapped coupon and redraws the list; a non-200
     * reply shows the server message instead.
     */
    private void getSellersCoupons(GetCouponsBean mT, int index) {
        if (mT.getCode()==200){
            mCouponListPop.get(index).setReceive(mT.getData().isReceive());
            preferentialPriceAdapter.notifyDataSetChanged();
            Toast.makeText(this,"领取成功",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,mT.getMsg(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On 200 marks the goods as not saved and swaps the icon; other codes change nothing, and
     * addToCollection below mirrors this for saving.
     */
    private void deleteToCollection(WhetherToCollect mT) {
        if (mT.getCode() == 200) {
            isCollected = false;
            Drawable no = getResources().getDrawable(R.mipmap.collection_shop);
            mCollectionGoodsState.setImageDrawable(no);
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void addToCollection(AddToCollectionBean mT1) {
        if (mT1.getCode() == 200) {
            isCollected = true;
            Drawable yes = getResources().getDrawable(R.mipmap.collected_shop);
            mCollectionGoodsState.setImageDrawable(yes);
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * choose_size_pop must run first, because it creates mGoodsImg_pop, the price, weight and
     * serial fields and tagAdapter used below. The first SKU prefills the popup, then recordList
     * is replaced and the tags are redrawn. A non-200 reply opens nothing.
     */
    private void getGoodsSku(OrderDetailsSkuBean mT1) {
        if (mT1.getCode() == 200) {
            OrderDetails_Limit.this.choose_size_pop();
            if (mT1.getData().size() > 0) {
                Glide.with(OrderDetails_Limit.this).load(mT1.getData().get(0).getThumbnail()).into(mGoodsImg_pop);
                mGoodsWeight_pop.setText("重量:" + mT1.getData().get(0).getWeight() + "kg");
                mGoodsPrice_pop.setText("￥：" + mT1.getData().get(0).getPrice());
                mGoodsSn_pop.setText("编号：" + mT1.getData().get(0).getSn());
            }
            recordList.clear();
            recordList.addAll(mT1.getData());
            Log.e("lcs.info", "" + recordList.size());
            tagAdapter.notifyDataChanged();

        }
    }

    /**
     * Only 200 counts as added. A message containing the out-of-stock text, or equal to the null
     * failure text, gets its own toast; any other failure shows nothing.
     */
    private void addToShopCar(AddToCartBean mT2) {
        if (mT2.getCode() == 200) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        } else if (mT2.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
            Toast.makeText(OrderDetails_Limit.this.mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
        } else if (mT2.getMsg().equals("操作失败：null")) {
            Toast.makeText(OrderDetails_Limit.this.mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On 200 opens OrderDetailsActivity in BUY_NOW mode with the seller id as a string; failures
     * are handled the same way as in addToShopCar.
     */
    private void buyNow(BuyBean mT2) {
        if (mT2.getCode() == 200) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("mSelledId", "" + SelledId);
            intent.putExtra("way", "BUY_NOW");
            startActivity(intent);
        } else if (mT2.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
            Toast.makeText(OrderDetails_Limit.this.mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
        } else if (mT2.getMsg().equals("操作失败：null")) {
            Toast.makeText(OrderDetails_Limit.this.mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs when the seller coupon reply arrives, after the comments reply. It fills the page rows
     * and the lists the coupon popup reads, appending entries to them rather than replacing them.
     */
    private void getActivityGoods(SellerCouponBean mT1) {
        if (mT1.getCode() == 200) {

            if (mT1.getCoupon().size() != 0) {
                hasCoupon = true;
                mCouponListPop.addAll( mT1.getCoupon());
                String couponStr = "";
                for (int i = 0; i < mT1.getCoupon().size(); i++) {
                    // All coupon titles become a single entry, each title followed by a comma, so
                    // titles A and B give "A,B,".
                    couponStr += (mT1.getCoupon().get(i).getTitle() + ",");
                }
                mCouponList.add(couponStr);
                sellerCouponAdapter.setmList(mCouponList);
                Log.e("Hascoupon", "有优惠券4");
            } else {
                hasCoupon = false;
                Log.e("Hascoupon", "没有优惠券4");
                mLayoutCoupon.setVisibility(View.GONE);

            }

            if (mT1.getPromotion().size() != 0) {
                String activityStr = "";
                for (int i = 0; i < mT1.getPromotion().size(); i++) {

                    // MINUS promotions go to the half section of the popup and all others to the
                    // activity section; every title also goes into the one-line page summary.
                    if (mT1.getPromotion().get(i).getPromotionType().equals("MINUS")) {
                        mHalfListPop.add(""+mT1.getPromotion().get(i).getTitle());
                    } else {
                        mActivityListPop.add(""+mT1.getPromotion().get(i).getTitle());
                    }
                    activityStr += (mT1.getPromotion().get(i).getTitle() + ",");

                }
                mActivityList.add(activityStr);
                sellerCouponAdapter1.setmList(mActivityList);
                Log.e("Hascoupon", "有促销活动");
                if (mHalfListPop.size()>0){
                    hasHalf=true;
                }
               if (mActivityListPop.size()>0){
                   hasActivity=true;
               }
            } else {
                // With no promotions, hasActivity is set false and the page row is hidden; hasHalf
                // keeps its previous value.
                hasActivity = false;
                Log.e("Hascoupon", "没有促销活动");
                mLayoutActivity.setVisibility(View.GONE);

            }
            if (mT1.getPromotion() != null) {

                for (int i = 0; i < mT1.getPromotion().size(); i++) {

                    if (mT1.getPromotion().get(i).getFullDiscountVO() != null) {

                        mT1.getPromotion().get(i).getFullDiscountVO().getIs_send_gift();

                    }

                }
            }
            // Gift data is not taken from the reply: hasGift is always false at this point and the
            // page's gift row is hidden.
            hasGift = false;
            Log.e("Hascoupon", "没有礼物");
            mLayoutGift.setVisibility(View.GONE);
            // With neither coupons nor promotions, the whole coupon row is hidden, so the coupon
            // popup cannot be opened from the page.
            if (mT1.getCoupon().size() == 0 && mT1.getPromotion().size() == 0) {
                mGetCoupon.setVisibility(View.GONE);
            }
        }
    }
}
