/*
 * Shows one product's detail page and drives buying it: the goods id from the launching intent is
 * fetched, and every server reply comes back through onSuccess, which picks a branch by comparing
 * the request path. Replies trigger further requests in a fixed chain: details, then freight and
 * (only with a stored token) the shop account, collection state, member grade, comments and seller
 * coupons. skuSelected, skuList, SelledId, goodsId, userVipGadeBean and vipPrice are shared by
 * that chain, the spec popup and the click handler. WHICH_CLICK records which button opened the
 * spec popup, so that its confirm button knows whether to add to the cart, start a purchase or
 * just close.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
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
import com.privirel.zhengfeishop.bean.FreightBean;
import com.privirel.zhengfeishop.bean.GetCouponsBean;
import com.privirel.zhengfeishop.bean.GetShopAccount;
import com.privirel.zhengfeishop.bean.GoodsDetailsBean;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.SellerCouponBean;
import com.privirel.zhengfeishop.bean.ShopStateResult;
import com.privirel.zhengfeishop.bean.SiteListBean;
import com.privirel.zhengfeishop.bean.SpecsBean;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.bean.UserVipGadeBean;
import com.privirel.zhengfeishop.bean.VipGradeGoodsBean;
import com.privirel.zhengfeishop.bean.WhetherToCollect;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.HtmlImageGetter;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.GoodsDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * a class detail of goods
 * 商品详情
 */
public class OrderDetails extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    //====标题栏===//
    private LinearLayout mBack;                                                         //返回

    /**
     * Root of the coupon popup layout. It is inflated on the first getCoupons call and reused
     * afterwards, so the popup's section views and RecyclerViews are looked up again on every
     * open.
     */
    private View views;

    private LinearLayout linBottom;

    /**
     * SKU the user is acting on. When the details reply arrives and this is null, it becomes the
     * first SKU. The confirm button takes it from the tag selection, and clearing the selection
     * sets it back to null. Freight, cart and buy requests all read its sku id.
     */
    GoodsDetailsBean.DataBean.GoodsSkuBean skuSelected;

    /**
     * Purchase quantity mirrored in mBuysNum. choose_size_pop resets it to 1 each time the popup
     * is built, and the subtract handler keeps it at 1 or more.
     */
    private int nums;

    private TextView tv_goods_last_number;

    private TextView tvBuyCount;                                                        //销量

    /**
     * Set from the intent in requestGoodsDetails and built into several request paths. onSuccess
     * rebuilds those same paths to recognise the replies, so it must not change while requests are
     * in flight.
     */
    private String goodsId;
    private String goodsPicture;

    //====商品信息===//
    private Banner mGoodsImageBanner;                                                   //轮播图
    private TextView mGoodsPrice;                                                       //商品价格
    private TextView mGoodsPriceOld;                                                    //商品原价
    private TextView mShopGoodsName;                                                    //商品名称
    private LinearLayout mCollectiongoods;                                              //收藏商品
    private ImageView mCollectionGoodsState;                                            //收藏图标
    private TextView mGoodsAddress;                                                     //商品地址
    private TextView mGoodsTransportMoney;                                              //商品运费
    private RelativeLayout mGetCoupon;                                                  //获取优惠券
    private LinearLayout mIntegralMylayout;
    //====商品信息===//

    //====优惠券/等等的活动信息====//
    private RecyclerView mRecyCoupon;// 可用优惠券
    private RecyclerView mRecyActivity;//优惠券的活动
    private RecyclerView mRecyGift;//优惠券的礼物
    /**
     * Six adapters created together. The first three feed the inline coupon, activity and gift
     * rows. Numbers 3, 4 and 5 feed the popup's MINUS-promotion, other-promotion and gift lists.
     */
    private SellerCouponAdapter sellerCouponAdapter;
    private SellerCouponAdapter sellerCouponAdapter1;
    private SellerCouponAdapter sellerCouponAdapter2;
    private SellerCouponAdapter sellerCouponAdapter3;
    private SellerCouponAdapter sellerCouponAdapter4;
    private SellerCouponAdapter sellerCouponAdapter5;

    /**
     * Holds at most one entry after a coupon reply: every coupon title joined with commas. This
     * lets the inline row show all coupons as a single line.
     */
    private List<String> mCouponList = new ArrayList<>();
    /**
     * Full coupon beans shown in the popup. The receive-coupon reply is matched and updated
     * through the position stored in index, so this list's order must stay stable while a receive
     * request is in flight.
     */
    private List<SellerCouponBean.CouponBean> mCouponListPop = new ArrayList<>();
    /**
     * Like mCouponList, holds a single comma-joined string of every promotion title, whatever the
     * promotion type.
     */
    private List<String> mActivityList = new ArrayList<>();
    /**
     * Titles of promotions whose type is not "MINUS", listed one per row in the popup's activity
     * section.
     */
    private List<String> mActivityListPop = new ArrayList<>();
    private List<String> mGiftList = new ArrayList<>();
    private List<String> mGiftListPop = new ArrayList<>();

    private LinearLayout mLayoutCoupon;
    private LinearLayout mLayoutActivity;
    private LinearLayout mLayoutGift;

    //====价格优惠的底部弹出显示====//
    private PopupWindow popupWindow;
    private LinearLayout mPopLayoutActivity;
    private LinearLayout mPopLayoutGift;
    private LinearLayout mPopLayoutHalf;
    /**
     * Titles of promotions whose type is exactly "MINUS"; getActivityGoods splits the promotion
     * list between this and mActivityListPop.
     */
    private List<String> mHalfListPop = new ArrayList<>();
    //====价格优惠的底部弹出显示====//

    private TextView getCouponText;

    private PreferentialPriceAdapter preferentialPriceAdapter;

    /**
     * Flags set by getActivityGoods and read by getCoupons. A false flag hides the matching popup
     * section.
     */
    private boolean hasCoupon = false;

    private boolean hasGift = false;

    private boolean hasActivity = false;

    private boolean hasHalf=false;

    private LinearLayout mEnterStoreAttention;                                          //进入店铺关注
    private ImageView mForward;                                                         //分享

    /**
     * Popup position of the coupon the user last tapped to receive. onSuccess uses it both to
     * recognise the receive reply path and to update that coupon's row.
     */
    private int index;
    //====商品信息===//

    //====商品和店铺的简介====//
    private LinearLayout mGoodsInfo;                                                    //商品简介         ..............
    private LinearLayout mShopInfo;                                                     //店铺简介         ..............
    private ImageView mShopImg;                                                         //店铺img
    private TextView mShopName;                                                         //店铺名称
    private TextView mShopRecommend;                                                    //店铺是否为精品店铺
    private TextView mShopGoodsNum;                                                     //店铺商品总数
    private TextView mShopForwardNum;                                                   //店铺被关注人数
    private TextView mShopGrade;                                                        //店铺评分
    private LinearLayout entranceStore;                                                 //    查看更多 店铺已开通 和 查看 小铺按钮
    private TextView mGoodsGrade;                                                       //商品好评率
    private TextView mGoodsCommentNum;                                                  //商品评论数量
    private TextView mSeeAllComment;                                                    //查看全部评论
    private RelativeLayout mSeeAllCommentRela;
    private LinearLayout mGoodsDetails;                                                 //商品详情
    private TextView mGoodsDetailsWeb;                                                  //商品详情网页 富文本， 框架
    private LinearLayout mGoodsRecommend;                                               //商品推荐
    private RecyclerView mProbablyComments;                                             //可能评论
    private ProbablyCommentsAdapter mProbablyCommentsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView mShopAddress;                                                      //店铺地址
    private LinearLayout mGoodComments;                                                 //好评图片Comments
    private ImageView mGoodComment;                                                     //好评图片
    private RecyclerView mCommentsRecy;                                                 //最新评论
    private CommentAdapter commentAdapter;

    private TabLayout mTabTop;
    private NestedScrollView mScroller;
    //====查看地址====//

    //========页面底部===========//
    private LinearLayout mAdd;                                                          //颜色尺寸加
    private LinearLayout mSubstract;                                                    //颜色尺寸减
    private TextView mBuysNum;                                                          //颜色尺寸数量
    private Button mAddToShopCar;                                                       //加入购物车
    private Button mBuyItNow;                                                           //立即购买
    private Button outOfStock;                                                          //缺货  商品市场可用
    private RelativeLayout outOfStockLayout;

    //========页面底部===========//

    private LinearLayout mDissmiss;                                                     //颜色尺寸pop消失
    private ImageView mGoodsImg_pop;                                                    //颜色尺寸pop图片
    private TextView mGoodsPrice_pop;
    private TextView mVipPrice;
    private TextView mVipName;
    private TextView mGoodsWeight_pop;
    private TextView mGoodsSn_pop;
    private TextView mReady;                                                            //准备
    private TextView mChooseColorSize;                                                  //选择颜色尺寸
    private PopupWindow goodsSize;
    private LinearLayout mLinVipPop;
    private TagAdapter tagAdapter;
    private TagFlowLayout mGoodsType;                                                   //规格列表

    //====点击分享出现的popwindow====//
    private LinearLayout mPopDismiss;                                                   //pop点击
    private LinearLayout mPopWechat;                                                    //分享到微信
    private LinearLayout mPopFriendShip;                                                //分享到朋友圈
    private LinearLayout mPopQQ;                                                        //分享到QQ
    private LinearLayout mPopQQzone;                                                    //分享到QQzone
    private TextView mPopCancel;                                                        //取消
    private PopupWindow popupBigPhoto;

    private BasePresenter mPresenter;
    private GoodsDetailsBean goodsDetailsBean;
    private UserVipGadeBean userVipGadeBean;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> classifyShopAdapter;
    private RecyclerView mGoodsRecommendRecy;                                           //商品推荐

    private List<GoodsDetailsBean.DataBean.GoodsSkuBean> skuList = new ArrayList<>();
    /**
     * Region id from preferences. goodsRecommend leaves regionId out of the search when this is
     * -1.
     */
    private int location;                                                               //区域
    private LinearLayout mLinVip;
    private TextView mTxtVip;
    private TextView mTextOfMoney;
    private TextView mTxtVipGrade;
    /**
     * Scratch bean reused by the tag adapter and the select listener while they parse each SKU's
     * spec JSON.
     */
    private SpecsBean cse;
    /**
     * Login name from the shop-account reply, passed to the chat screen as the IM target. It stays
     * null unless a token was present, because only then is that reply requested.
     */
    private String sellerName;
    /**
     * Seller id taken from the details reply. The shop-account, coupon and business-status
     * requests and the shop page intent all depend on it, so it is null until details arrive.
     */
    private String SelledId;
    /**
     * Refreshed from preferences in setData and in the IM click. setStatistics reads the value
     * setData left here to decide whether to record a page view.
     */
    private String token;
    private String shopName;

    /**
     * Order matters here. The presenter must exist before initView, because goodsRecommend already
     * posts a request. The views must be bound before requestGoodsDetails, because its reply
     * writes straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Registered here and unregistered in onDestroy, so that onMessageEvent receives address
        // choices for the lifetime of the page.
        EventBus.getDefault().register(this);
        goodsPicture = getIntent().getStringExtra("goodsPicture");
        location = SpUtils.getMinstance().getInt("location");
        mPresenter = new BasePresenter(this);
        initView();
        requestGoodsDetails();
    }


    /**
     * findViewById runs first because the helpers after it use fields it assigns, such as
     * mScroller, mProbablyComments and mCommentsRecy.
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
     * All six adapters are created here, before any popup exists. The popup setters later only
     * rebind adapters 3 to 5 with fresh lists, so getCoupons depends on this having run.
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

    /**
     * Binds the page's view fields and attaches this activity as click listener. The no-argument
     * name only overloads Activity.findViewById(int), which it calls.
     */
    private void findViewById() {
        // Initialises the Universal Image Loader singleton with its default configuration every
        // time the page is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        //会员价显示
        mTxtVip = (TextView) findViewById(R.id.txt_vip);
        tvBuyCount = (TextView) findViewById(R.id.tv_buy_count);
        mTextOfMoney = findViewById(R.id.txt_pri_uni);
        mTxtVipGrade = findViewById(R.id.txt_vip_grade);
        mLinVip = (LinearLayout) findViewById(R.id.lin_vip);
        //进到店铺
        mEnterStoreAttention = (LinearLayout) findViewById(R.id.enter_storeAttention);
        mEnterStoreAttention.setOnClickListener(this);
        getCouponText = (TextView) findViewById(R.id.get_coupon_text);
        getCouponText.setOnClickListener(this);
        mGoodsGrade = (TextView) findViewById(R.id.goods_grade);                        //商品好评率
        mGoodsCommentNum = (TextView) findViewById(R.id.goods_comment_num);             //商品评论数量
        mSeeAllComment = (TextView) findViewById(R.id.see_all_comment);                 //查看全部评论
        mSeeAllCommentRela = (RelativeLayout) findViewById(R.id.intent_to_all_comments);
        mSeeAllComment.setOnClickListener(this);
        mSeeAllCommentRela.setOnClickListener(this);

        mIntegralMylayout = (LinearLayout) findViewById(R.id.integral_mylayout);

        //标题栏
        mBack = (LinearLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mForward = (ImageView) findViewById(R.id.forward);
        mForward.setOnClickListener(this);

        //商品简介
        mGoodsInfo = (LinearLayout) findViewById(R.id.goods_info);
        mGoodsImageBanner = (Banner) findViewById(R.id.goods_image_banner);             //商品图片轮播
        mShopGoodsName = (TextView) findViewById(R.id.shop_goods_name);                 //商品名
        mGoodsPrice = (TextView) findViewById(R.id.goods_price);                        //商品价格
        mGoodsPriceOld = (TextView) findViewById(R.id.goods_price_old);                 //商品原价
        // Draws the original price with a strike-through line, so it reads as the crossed-out
        // price next to the current one.
        mGoodsPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mCollectiongoods = (LinearLayout) findViewById(R.id.collection_goods);
        mCollectiongoods.setOnClickListener(this);                                //收藏
        mCollectionGoodsState = (ImageView) findViewById(R.id.collection_goods_state);  //是否收藏    //收藏与未收藏图标
        mGoodsTransportMoney = (TextView) findViewById(R.id.goods_transport_money);     //商品运费
        mGetCoupon = (RelativeLayout) findViewById(R.id.get_coupon);
        mGetCoupon.setOnClickListener(this);                                            //获取优惠券
        mGoodsAddress = (TextView) findViewById(R.id.goods_address);                    //商品地址
        mChooseColorSize = (TextView) findViewById(R.id.choose_color_size);
        mChooseColorSize.setOnClickListener(this);
        mShopAddress = (TextView) findViewById(R.id.shop_address);
        //店铺简介
        mShopInfo = (LinearLayout) findViewById(R.id.shop_info);
        mShopInfo.setOnClickListener(this);                                             //店铺简介                        //店铺详情
        mShopImg = (ImageView) findViewById(R.id.shop_img);                             //店铺图片
        mShopName = (TextView) findViewById(R.id.shop_name);                            //店铺名称
        mShopRecommend = (TextView) findViewById(R.id.shop_recommend);                  //是否推荐店铺
        mShopGoodsNum = (TextView) findViewById(R.id.shop_goods_num);                   //店铺商品数
        mShopForwardNum = (TextView) findViewById(R.id.shop_forward_num);               //店铺关注数
        mShopGrade = (TextView) findViewById(R.id.shop_grade);                          //店铺成绩
        //好评
        mGoodComments = (LinearLayout) findViewById(R.id.good_comments);                //好评
        mGoodComment = (ImageView) findViewById(R.id.good_comment);                     //好评图片
        mProbablyComments = (RecyclerView) findViewById(R.id.probably_comments);        //概率评论
        mProbablyComments.setNestedScrollingEnabled(true);
        mCommentsRecy = (RecyclerView) findViewById(R.id.comments_recy);                //评论列表

        //店铺详情，查看更多    1.店铺已开通    2.查看小铺
        entranceStore = (LinearLayout) findViewById(R.id.entrance_store);
        //查看更多     商品详情  推荐
        mGoodsDetails = (LinearLayout) findViewById(R.id.goods_details);
        mGoodsDetailsWeb = (TextView) findViewById(R.id.goods_details_web);             //商品详情网页
        mGoodsRecommend = (LinearLayout) findViewById(R.id.goods_recommend);            //商品推荐

        linBottom = (LinearLayout) findViewById(R.id.lin_bottom);
        findViewById(R.id.ll_shopping_cart).setOnClickListener(this);
        // When the launching intent carries viewType 11, the bottom purchase bar and the
        // recommendation block are hidden. Any other value, or no extra (-1), leaves them shown.
        if (getIntent().getIntExtra("viewType", -1) == 11) {
            linBottom.setVisibility(View.GONE);
            mGoodsRecommend.setVisibility(View.GONE);                                   //商品推荐
        }
        mScroller = findViewById(R.id.scroller_goods);
        mTabTop = (TabLayout) findViewById(R.id.tab_top);

        //添加到购物车or购买
        mAddToShopCar = (Button) findViewById(R.id.add_to_shopcar);
        mAddToShopCar.setOnClickListener(this);
        mBuyItNow = (Button) findViewById(R.id.buy_it_now);
        mBuyItNow.setOnClickListener(this);
        outOfStock = (Button) findViewById(R.id.out_of_stock);
        outOfStock.setOnClickListener(this);
        outOfStockLayout = (RelativeLayout) findViewById(R.id.out_of_stock_layout);

        findViewById(R.id.ll_order_im_service).setOnClickListener(this);

        mLayoutCoupon = (LinearLayout) findViewById(R.id.layout_coupon);
        mLayoutActivity = (LinearLayout) findViewById(R.id.layout_activity);
        mLayoutGift = (LinearLayout) findViewById(R.id.layout_gift);
    }

    /**
     * Latest-comments list; getGoodsComment's reply fills it with at most two entries.
     */
    private void commentsRecy() {
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);
    }

    /**
     * The quick-comment tags are four fixed phrases laid out horizontally; they do not come from
     * the server.
     */
    private void probableComments() {
        List<String> list = new ArrayList<>();
        list.add("质量很好");
        list.add("性价比高");
        list.add("物流很快");
        list.add("很nice");
        //横向显示
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProbablyComments.setLayoutManager(linearLayoutManager);
        mProbablyCommentsAdapter = new ProbablyCommentsAdapter(this, list);
        mProbablyComments.setAdapter(mProbablyCommentsAdapter);
    }


    /**
     * Requests page 1 of 10 goods for the recommendation grid. The reply is matched by its path in
     * onSuccess and handed to classifyShopAdapter. This request is independent of the details
     * chain.
     */
    private void goodsRecommend() {
        //商品推荐
        mGoodsRecommendRecy = findViewById(R.id.goods_recommend_recy);
        mGoodsRecommendRecy.addItemDecoration(new GoodsDecoration(this, 10, 10));
        mGoodsRecommendRecy.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsRecommendRecy.setNestedScrollingEnabled(false);

        classifyShopAdapter = new GoodsListInfoAdapter<GoodsListBean.DataBean>();
        mGoodsRecommendRecy.setAdapter(classifyShopAdapter);


        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        if (location != -1) {
            params.put("regionId", location);
        }
        mPresenter.showPost("system/app/tourist/goods/search", params, GoodsListBean.class, this);
    }

    /**
     * Keeps the three top tabs and the scroll position in step. Scrolling moves the indicator by
     * comparing scrollY with section heights, and tapping a tab scrolls to the top of its section.
     */
    private void scrollviewTab() {
        mScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: goods info measures 1200 px and comments 800 px. At scrollY 1500 tab 1
                // is marked, from 2000 onward tab 2, and below 1200 tab 0.
                if (scrollY >= mGoodsInfo.getMeasuredHeight() + mGoodComments.getMeasuredHeight()) {
                    // setScrollPosition only moves the indicator and does not select the tab, so
                    // scrolling does not call onTabSelected and start another smooth scroll.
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
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        mScroller.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        // Each target is the sum of the heights of the sections above it,
                        // mirroring the thresholds used by the scroll listener.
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
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                // Reselecting the current tab runs the same scroll again, so tapping it returns to
                // the start of that section.
                onTabSelected(tab);

            }
        });

    }

    /**
     * Single dispatcher for the page's own views and for views inside the share and spec popups,
     * since both popups register this activity as their click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_to_shopcar:                                                   //加入购物车
                // The button's intent is stored before the spec popup opens; the choose_ready case
                // reads it later to decide what to send.
                WHICH_CLICK = ADD_TO_SHOPCAR;
                getGoodsSku();
                break;

            case R.id.buy_it_now:                                                       //立即购买
                WHICH_CLICK = BUY_IT_NOW;
                getGoodsSku();
                break;

            case R.id.choose_color_size:                                                //选择规格
                WHICH_CLICK = CHOOSE_SIZE;
                getGoodsSku();
                break;

            case R.id.back:                                                             //返回
                finish();
                break;

            case R.id.get_coupon:                                                       //获取优惠券
                getCoupons();
                break;

            case R.id.get_coupon_text:
                getCoupons();
                break;

            case R.id.collection_goods:                                                 //收藏
                // isCollected is set by the collection-state reply and by the add and delete
                // replies, so this toggle follows the last reply that arrived.
                if (isCollected) {
                    mPresenter.showPost("/member/app/goods/delete/" + goodsId, new HashMap<>(), WhetherToCollect.class, this);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("goodsId", goodsId);
                    mPresenter.showPost("member/app/goods/save", params, AddToCollectionBean.class, this);
                }
                break;

            case R.id.shop_info:                                                        //店铺简介
            case R.id.enter_storeAttention:                                             //进入店铺关注
                intentToStoreAttentionActivity();
                break;

            case R.id.forward:                                                          //分享
                share_pop();
                break;

            // Confirm button in the spec popup. The first index in the tag selection becomes
            // skuSelected. With nothing selected the previous skuSelected is kept.
            case R.id.choose_ready:
                if (mGoodsType != null) {
                    Iterator iterator = mGoodsType.getSelectedList().iterator();
                    if (iterator.hasNext()) {
                        skuSelected = skuList.get((Integer) iterator.next());
                    }
                    Log.i("goodstaype", mGoodsType.getSelectedList().toString());
                }

                // With a SKU and the popup showing, the popup closes and the stored button decides
                // the request. For CHOOSE_SIZE nothing is sent; only the chosen label and the
                // buttons update.
                if (goodsSize.isShowing() && skuSelected != null) {
                    goodsSize.dismiss();
                    if (WHICH_CLICK == ADD_TO_SHOPCAR) {
                        HashMap<String, Object> params = new HashMap<>();
                        // The quantity sent is parsed from the popup text, which the add and
                        // subtract handlers keep equal to nums.
                        params.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                        params.put("skuId", "" + skuSelected.getSkuId());
                        mPresenter.showPost("/trade/app/trade/carts", params, AddToCartBean.class, this);
                    } else if (WHICH_CLICK == BUY_IT_NOW) {
                        // 查询接口判断店铺营业状态
                        HashMap<String, Object> params = new HashMap<>();
                        // Buy-now does not order directly. It first asks for the shop's business
                        // status, and the buy request is sent from that reply's branch in
                        // onSuccess.
                        params.put("shopId", SelledId);
                        mPresenter.showGet("/member/seller/esshop/selectShopBusinessStatus", params, ShopStateResult.class, this);

                    }
                    // A SKU with stock re-enables both buttons and restores the buy label. This
                    // undoes the sold-out state that the details reply sets when every SKU is at
                    // zero.
                    if (skuSelected.getEnableQuantity() > 0) {
                        mBuyItNow.setText("立即购买");
                        mBuyItNow.setEnabled(true);
                        mAddToShopCar.setEnabled(true);
                    }
                } else {
                    Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.click_to_dismiss:                                                 //不选产品
                if (goodsSize.isShowing()) {
                    goodsSize.dismiss();
                }
                break;

            case R.id.number_add:                                                       //数量加
            {
                // The quantity is not checked against stock here. A shortage comes back in the
                // cart or buy reply message, which addToShopCar and buyNow turn into a toast.
                nums += 1;
                mBuysNum.setText("" + nums);
            }
            break;
            case R.id.see_all_comment:
            case R.id.intent_to_all_comments:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId));
                break;

            case R.id.number_subtract:                                                  //数量减
            {
                // The quantity never drops below 1; at 1, a tap shows a toast instead of
                // decrementing.
                if (nums > 1) {
                    nums -= 1;
                    mBuysNum.setText("" + nums);
                } else {
                    Toast.makeText(this, "只剩最后一件了", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Both the cancel text and the dimmed area close the share popup. The four share
            // targets below only show a toast.
            case R.id.pop_cancel:                                                       //分享  取消
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;

            case R.id.pop_dismiss:                                                      //popDismiss，也是取消
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;

            case R.id.pop_wechat:                                                       //微信
                Toast.makeText(this, "分享到微信", Toast.LENGTH_SHORT).show();
                break;

            case R.id.pop_friendship:                                                   //微信朋友圈
                Toast.makeText(this, "分享到微信朋友圈", Toast.LENGTH_SHORT).show();
                break;

            case R.id.pop_qq:                                                           //QQ
                Toast.makeText(this, "分享到QQ", Toast.LENGTH_SHORT).show();
                break;

            case R.id.pop_qqzone:                                                       //QQ空间
                Toast.makeText(this, "分享到QQ空间", Toast.LENGTH_SHORT).show();
                break;

            // The message depends on isShopClosed, which setData sets when the details report
            // business_status 2.
            case R.id.out_of_stock:
                if (isShopClosed) {
                    Toast.makeText(mContext, "当前店铺已暂停营业!", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "商品暂时无法购买", Toast.LENGTH_SHORT).show();

                }
                break;
            // Opens the shop page for a result, like intentToStoreAttentionActivity, so that
            // onActivityResult can refresh the follower count.
            case R.id.entrance_store:
                Intent intent = new Intent(this, ShopMainActivity.class);
                intent.putExtra("SellerId", SelledId);
                startActivityForResult(intent, REQUEST_CODE_SHOP);
                break;
            case R.id.ll_shopping_cart:
                startActivity(new Intent(this, ShoppingCartActivity.class));
                break;
            case R.id.ll_order_im_service:
                // 跳转到IM 聊天页面
                token = SpUtils.getMinstance().getSp("token");
                // With no stored token, the user is sent to login and this page finishes.
                // Otherwise a failed IM login blocks the chat with a toast.
                if (token.equals("")) {
                    Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    return;
                }
                if (!LoginUserManager.getInstance().isLoginImSuccess()) {
                    Toast.makeText(this, "IM账号登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chat screen receives the shop name, the seller's IM login name (sellerName)
                // and the seller id. sellerName is filled only after the shop-account reply.
                StoreImBean imBean = new StoreImBean();
                imBean.storeName = shopName;
                imBean.targetId = sellerName; // IM 账号名
                imBean.sellerId = SelledId;
                Intent toChatIntent = new Intent(this, ChatActivity.class);
                toChatIntent.putExtra("storeData", imBean);
                startActivity(toChatIntent);
                break;
            default:
                break;

        }
    }

    /**
     * Request code shared by both ways into the shop page, so that one onActivityResult branch
     * handles their results.
     */
    public final int REQUEST_CODE_SHOP = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The follower count is read from the subscribeNum extra. A result without an intent
        // leaves the displayed count unchanged.
        if (requestCode == REQUEST_CODE_SHOP && data != null) {
            mShopForwardNum.setText(data.getStringExtra("subscribeNum"));
        }
    }

    private void intentToStoreAttentionActivity() {
        Intent intent = new Intent();
        intent.putExtra("SellerId", SelledId);
        intent.setClass(OrderDetails.this, ShopMainActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SHOP);


    }

    /**
     * Opens or closes the coupon popup. Each call rebinds the three side lists and the coupon list
     * to their current data, hides the sections whose has-flags are false, and then toggles the
     * window.
     */
    private void getCoupons() {   //获取使用优惠券pop
        if (views == null) {
            views = LayoutInflater.from(this).inflate(R.layout.preferential_price_pop, null);
        }
        ImageView closeCancel = views.findViewById(R.id.close_cancel_pop);
        RecyclerView recyclerView = views.findViewById(R.id.rv_preferential);
        LinearLayout cancelLayout = views.findViewById(R.id.pop_cancel_layout);
        // 设置 中间三个recySCROllVIEW
        setHalfRecy(views);
        // These setters also refresh the mPopLayout fields, so the visibility checks below act on
        // views from the current inflated layout.
        setActivityRecy(views);
        setGiftRecy(views);
        LinearLayout mPopLayoutCoupon = views.findViewById(R.id.pop_layout_coupon);
        //隐藏layout
        if (!hasCoupon) {
            mPopLayoutCoupon.setVisibility(View.GONE);
        }
        if (!hasGift) {
            mPopLayoutGift.setVisibility(View.GONE);
        }
        if (!hasActivity) {
            mPopLayoutActivity.setVisibility(View.GONE);
        }
        if (!hasHalf){
            mPopLayoutHalf.setVisibility(View.GONE);
        }
        //为弹出窗口实现设置layout
        getCouponRecy(recyclerView);

        // Window creation, dimming and show-or-hide logic live in setPopWindowDissmiss, which
        // keeps one PopupWindow for the activity's lifetime.
        setPopWindowDissmiss(views, closeCancel, cancelLayout);
    }

    /**
     * Rebinds the popup gift list to adapter 5 and gives it mGiftListPop.
     */
    private void setGiftRecy(View view) {
        mPopLayoutGift = view.findViewById(R.id.pop_layout_gift);
        RecyclerView mRecyGiftPop = view.findViewById(R.id.pop_recy_gift);
        mRecyGiftPop.setLayoutManager(new LinearLayoutManager(this));
        mRecyGiftPop.setAdapter(sellerCouponAdapter5);
        sellerCouponAdapter5.setmList(mGiftListPop);
    }

    /**
     * Rebinds the popup activity list to adapter 4 and gives it the non-MINUS promotion titles.
     */
    private void setActivityRecy(View view) {
        mPopLayoutActivity = view.findViewById(R.id.pop_layout_activity);

        RecyclerView mRecyActivityPop = view.findViewById(R.id.pop_recy_activity);
        mRecyActivityPop.setLayoutManager(new LinearLayoutManager(this));
        mRecyActivityPop.setAdapter(sellerCouponAdapter4);
        sellerCouponAdapter4.setmList(mActivityListPop);
    }

    /**
     * Rebinds the popup MINUS-promotion list to adapter 3 and gives it mHalfListPop.
     */
    private void setHalfRecy(View view) {
        //设置中间部分的
        mPopLayoutHalf = view.findViewById(R.id.pop_layout_half);
        RecyclerView mRecyGiftPop = view.findViewById(R.id.pop_recy_half);
        mRecyGiftPop.setLayoutManager(new LinearLayoutManager(this));
        mRecyGiftPop.setAdapter(sellerCouponAdapter3);
        sellerCouponAdapter3.setmList(mHalfListPop);
    }

    /**
     * Creates the coupon popup on first use, full width (-1, MATCH_PARENT) and content height (-2,
     * WRAP_CONTENT), anchored to the bottom of the screen. Later calls close it if it is showing,
     * or dim the window and show it again.
     */
    private void setPopWindowDissmiss(View views, ImageView closeCancel, LinearLayout cancelLayout) {
        //点击关闭弹窗
        closeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //弹出操作UI的处理===>>>
        //首次创建弹窗并显示，已显示则关闭，否则背景变暗后再次显示
        if (popupWindow == null) {
            // The window is created once and reused. This is why views is inflated only once in
            // getCoupons: this window holds that view.
            popupWindow = new PopupWindow(views, -1, -2);
            //设置出现窗口后背景发生变化
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lowering the window alpha to 0.4 dims the page behind the popup. The dismiss
            // listener registered below restores alpha to 1, however the popup is closed.
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            //控制屏幕变灰的问题
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAtLocation(cancelLayout, Gravity.BOTTOM, 0, 0);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                //设置出现窗口后背景发生变化
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims again on every reshow, because the dismiss listener reset alpha to 1 when
                // the popup last closed.
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);

                popupWindow.showAtLocation(cancelLayout, Gravity.BOTTOM, 0, 0);
            }
        }
        //弹出操作UI的处理===》》》
    }

    /**
     * A fresh PreferentialPriceAdapter is made on each popup open and kept in
     * preferentialPriceAdapter, so that getSellersCoupons refreshes the row in the adapter
     * currently on screen.
     */
    private void getCouponRecy(RecyclerView recyclerView) {
        preferentialPriceAdapter = new PreferentialPriceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(preferentialPriceAdapter);
        preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
            @Override
            public void onItemClick(View view, int position) {
                //领取优惠券
                index = position;
                // Sends the receive request for the tapped coupon. The reply path contains that
                // coupon's id, and onSuccess rebuilds the same path from index to recognise it.
                mPresenter.showPost("member/app/coupon/receiveBonus/" + mCouponListPop.get(position).getCouponId(), new HashMap<>(), GetCouponsBean.class, OrderDetails.this);

            }
        });
        // The list is the shared mCouponListPop, so receive flags set by getSellersCoupons carry
        // over when the popup is reopened.
        preferentialPriceAdapter.setList(mCouponListPop);
    }

    /**
     * Fills the page from the details reply: listing state, prices, shop block, intro HTML and
     * delivery area. It also starts the shop-account request when a token is stored. It reads
     * skuList and SelledId, so the details branch assigns those before calling it.
     */
    private void setData(GoodsDetailsBean goodsDetailsBean) {
        // market_enable 0 hides the cart and buy buttons, shows the out-of-stock bar and replaces
        // the price with a no-quote text.
        if (goodsDetailsBean.getData().getMarket_enable() == 0) {                        //商品下架
            outOfStockLayout.setVisibility(View.VISIBLE);
            mGoodsPrice.setText("暂无报价");
            mGoodsPriceOld.setVisibility(View.GONE);
            mAddToShopCar.setVisibility(View.GONE);
            mBuyItNow.setVisibility(View.GONE);
        } else {                                                                    //商品上架
            if (skuList != null && skuList.size() > 0) {
                // A listed product shows the first SKU's price. The goods-level price string is
                // used only when there are no SKUs.
                double price = skuList.get(0).getPrice();
                mGoodsPrice.setText(price + "");
            } else {
                mGoodsPrice.setText(goodsDetailsBean.getData().getPrice());
            }
            mGoodsPriceOld.setVisibility(View.VISIBLE);
            mAddToShopCar.setVisibility(View.VISIBLE);
            mBuyItNow.setVisibility(View.VISIBLE);
            outOfStockLayout.setVisibility(View.GONE);
            // business_status 2 hides only the buy button. The out-of-stock bar appears, and
            // isShopClosed makes its click report a paused shop.
            if (goodsDetailsBean.getData().business_status == 2) {
                mBuyItNow.setVisibility(View.GONE);
                outOfStockLayout.setVisibility(View.VISIBLE);
                isShopClosed = true;
            } else {
                mBuyItNow.setVisibility(View.VISIBLE);
                outOfStockLayout.setVisibility(View.GONE);

            }
        }
        mShopGoodsName.setText(goodsDetailsBean.getData().getGoods_name());         //商品名
        mGoodsPriceOld.setText(goodsDetailsBean.getData().getMktprice());                  //原价
        // Builds the text from the goods grade with a percent sign, e.g. grade 98 displays as
        // 好评度98%.
        mGoodsGrade.setText("好评度" + goodsDetailsBean.getData().getGrade() + "%");     //商品评分
        mGoodsCommentNum.setText("(" + goodsDetailsBean.getData().getComment_num() + ")");//评论数量

        mShopName.setText(goodsDetailsBean.getData().getEs_shop_details().getShopname());//店铺名称
        mShopGoodsNum.setText(goodsDetailsBean.getData().getEs_shop_details().getGoodsNum());//店铺商品总数
        mShopForwardNum.setText(goodsDetailsBean.getData().getEs_shop_details().getShopCollect());//店铺被收藏次数
        mShopGrade.setText(goodsDetailsBean.getData().getEs_shop_details().getShopCredit());   //店铺好评度
        String desc = "";
        // Without a shop description a fixed promotional line is shown; with one, image tags are
        // removed and the rest is reduced to plain text.
        if (goodsDetailsBean.getData().getEs_shop_details().getShopDesc() != null) {     //店铺简介
            desc = goodsDetailsBean.getData().getEs_shop_details().getShopDesc();
            //去掉简介中的图片标签
            while (desc.contains("<img")) {
                // Each pass removes the first <img tag. It ends at the next "/>" if one follows,
                // otherwise at the next ">". Example: "a<img src=x>b" has no "/>", so end is the
                // index after ">" and the text becomes "ab". If no ">" follows either, end becomes
                // 0 and everything from <img onward is removed.
                int start = desc.indexOf("<img");
                int end = desc.indexOf("/>", start);
                end = end > -1 ? end + 2 : desc.indexOf(">", start) + 1;
                // String.replace removes every copy of that exact tag text, not just the first, so
                // identical image tags disappear in one pass.
                desc = desc.replace(desc.substring(start, end > start ? end : desc.length()), "");
            }
            String shopDesc;
            // Html.fromHtml(String, int) exists only from API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shopDesc = Html.fromHtml(desc, 0).toString();
            } else {
                shopDesc = Html.fromHtml(desc).toString();
            }
            mShopRecommend.setText(shopDesc);
        } else {
            mShopRecommend.setText("精品店铺，精选高质量产品");
        }


        Glide.with(this).load(goodsDetailsBean.getData().getEs_shop_details().getShopLogo()).into(mShopImg);
        //如果内容中有图片
        imageGetter = new HtmlImageGetter(mContext, mGoodsDetailsWeb);

        // The intro HTML is rendered with an inline style added to every img tag and with every
        // "</p><p>" pair removed, so the paragraphs run together. Images are requested through
        // imageGetter.
        if (goodsDetailsBean.getData().getIntro() != null) {
            String goodDetailsInformation = goodsDetailsBean.getData().getIntro();
            Spanned fromHtml = Html.fromHtml(
                    goodDetailsInformation
                            .replaceAll("<img", "<img style=\"width :100%; height:50%;margin-top: auto;\" ")
                            .replaceAll("</p><p>", "")
                    , imageGetter, null);
            mGoodsDetailsWeb.setText(fromHtml);
        }

        // The shop-account request is the first link of the logged-in chain. Without a token,
        // sellerName, the collection state, the member grade, comments and coupons are never
        // requested.
        token = SpUtils.getMinstance().getSp("token");
        if (!token.equals("")) {
            HashMap<String, Object> params = new HashMap<>();
            String url = "/member/app/esshop/getdeatils/" + SelledId;
            mPresenter.showGet(url, params, GetShopAccount.class, this);
        }


        // The delivery area opens the address screen with pd 0. A new choice comes back either
        // through onMessageEvent or through the "address" preference that onResume reads.
        mShopAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("pd", 0);
                intent.setClass(OrderDetails.this, SiteActivity.class);
                startActivity(intent);
            }
        });

        // The "address" preference holds a SiteListBean.RowsBean as JSON, and its county is shown.
        // When it is empty, the stored localName is shown instead.
        String address = SpUtils.getMinstance().getSp("address");

        if (TextUtils.isEmpty(address)) {
            mShopAddress.setText(SpUtils.getMinstance().getSp("localName"));
        } else {
            mShopAddress.setText(new Gson().fromJson(address, SiteListBean.RowsBean.class).getCounty());
        }
        // Kept for the IM screen's store name.
        shopName = goodsDetailsBean.getData().getEs_shop_details().getShopname();
    }

    private HtmlImageGetter imageGetter;


    /**
     * Refreshes the delivery area on every return to the page, and asks for freight again for the
     * current SKU and region, so that a change made elsewhere is priced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mShopAddress != null) {

            String address = SpUtils.getMinstance().getSp("address");

            if (TextUtils.isEmpty(address)) {
                mShopAddress.setText(SpUtils.getMinstance().getSp("localName"));
            } else {
                mShopAddress.setText(new Gson().fromJson(address, SiteListBean.RowsBean.class).getCounty());
            }

            // The region id is the saved address's county id, or else the "location" int turned
            // into a string, e.g. 330106 becomes "330106". The details branch and onMessageEvent
            // build it the same way.
            String regionId = "";
            if (TextUtils.isEmpty(address)) {
                regionId = SpUtils.getMinstance().getInt("location") + "";
            } else {
                regionId = new Gson().fromJson(address, SiteListBean.RowsBean.class).getCountyId();
            }
            // On the first resume, details have not arrived and skuSelected is null, so no freight
            // is asked. The details reply requests it instead.
            if (skuSelected != null) {

                getFreight(skuSelected.getSkuId() + "", regionId);
            }
        }

    }

    /**
     * 商品图片轮播图
     */
    private void banner(GoodsDetailsBean goodsDetailsBean) {
        // Collects the original-size gallery URLs in order; the banner and the full-screen preview
        // both index into this list.
        List<String> mImgList = new ArrayList<>();
        for (int i = 0; i < goodsDetailsBean.getData().getGallery_list().size(); i++) {
            mImgList.add(goodsDetailsBean.getData().getGallery_list().get(i).getOriginal());
        }
        mGoodsImageBanner.setAdapter(new BannerImageAdapter<String>(mImgList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Banner positions match mImgList positions, so the image is loaded from the list
                // rather than from the data argument.
                Glide.with(mContext).load(mImgList.get(position)).into(holder.imageView);

                //点击展示  大图
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every gallery URL is wrapped as a jpeg image entry, and the preview
                        // opens at the tapped position, so the user can swipe through the whole
                        // gallery.
                        List<LocalMedia> list = new ArrayList<>();
                        for (String url : mImgList) {
                            LocalMedia localMedia = new LocalMedia(url, 0, PictureConfig.TYPE_IMAGE, "image/jpeg");
                            list.add(localMedia);
                        }
                        PictureSelector.create(OrderDetails.this).themeStyle(R.style.picture_default_style).
                        openExternalPreview(position, list);
                    }
                });
            }
        }).setIndicator(new CircleIndicator(mContext));
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    //分享，popwindow
    private void share_pop() {
        // A new share popup is inflated and created on every tap; the pop_ click cases in onClick
        // act on the latest one through popupBigPhoto.
        View inflate = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = (LinearLayout) inflate.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(this);
        mPopWechat = (LinearLayout) inflate.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(this);
        mPopFriendShip = (LinearLayout) inflate.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(this);
        mPopQQ = (LinearLayout) inflate.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(this);
        mPopQQzone = (LinearLayout) inflate.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(this);
        mPopCancel = (TextView) inflate.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(this);
        // Full-screen and focusable. The empty BitmapDrawable background lets outside touches
        // dismiss it.
        popupBigPhoto = new PopupWindow(inflate, -1, -1, true);
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        popupBigPhoto.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
    }

    //颜色/尺寸pop
    private void choose_size_pop() {
        // Builds a new full-screen spec popup each time. It resets the quantity, lists every SKU
        // as a tag, and preselects the remembered SKU (or the first) so that price, stock and VIP
        // fields are filled at once.
        View inflate = getLayoutInflater().inflate(R.layout.goods_details_popwindow, null);
        mDissmiss = (LinearLayout) inflate.findViewById(R.id.click_to_dismiss);

        mGoodsImg_pop = (ImageView) inflate.findViewById(R.id.goods_img);
        mLinVipPop = (LinearLayout) inflate.findViewById(R.id.lin_vip_pop);
        mGoodsPrice_pop = (TextView) inflate.findViewById(R.id.goods_price);
        mVipPrice = (TextView) inflate.findViewById(R.id.vip_price);
        mVipName = (TextView) inflate.findViewById(R.id.vip_name);
        mGoodsWeight_pop = (TextView) inflate.findViewById(R.id.goods_weight);
        tv_goods_last_number = (TextView) inflate.findViewById(R.id.tv_goods_last_number);
        mGoodsSn_pop = (TextView) inflate.findViewById(R.id.goods_sn);

        mDissmiss.setOnClickListener(this);
        mReady = (TextView) inflate.findViewById(R.id.choose_ready);
        mReady.setOnClickListener(this);
        mAdd = (LinearLayout) inflate.findViewById(R.id.number_add);
        mAdd.setOnClickListener(this);
        mBuysNum = (TextView) inflate.findViewById(R.id.number_buy);
        mBuysNum.setText("1");
        // nums is synced from the freshly set text, so each popup starts at quantity 1.
        nums = Integer.parseInt(mBuysNum.getText().toString());

        mSubstract = (LinearLayout) inflate.findViewById(R.id.number_subtract);
        mSubstract.setOnClickListener(this);
        // The popup is shown before mGoodsType is bound and its adapter set; tags appear once the
        // adapter is attached.
        goodsSize = new PopupWindow(inflate, -1, -1, true);
        goodsSize.setBackgroundDrawable(new BitmapDrawable());
        goodsSize.setOutsideTouchable(true);
        goodsSize.setFocusable(true);
        goodsSize.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
        mGoodsType = (TagFlowLayout) inflate.findViewById(R.id.goods_type);

        // One tag per SKU, in skuList order, so a tag position is also the SKU's index in skuList.
        // The choose_ready case and the select listener rely on this.
        tagAdapter = new TagAdapter(skuList) {
            // Scratch buffer for building one tag label; it is cleared after each use so labels do
            // not pile up across tags.
            private String sku = "";

            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(OrderDetails.this).inflate(R.layout.tv_history, mGoodsType, false);
                // A null spec string shows a default label. A non-null but empty string parses to
                // nothing, so the tag keeps the layout's own text.
                if (skuList.get(position).getSpecs() == null) {
                    tv.setText("默认");
                } else {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonArray asJsonArray = null;
                    if (skuList.get(position) != null && !StringUtil.isEmpty(skuList.get(position).getSpecs())) {
                        JsonElement jsonElement = parser.parse(skuList.get(position).getSpecs());
                        asJsonArray = jsonElement.getAsJsonArray();
                    }

                    if (asJsonArray != null) {
                        List<SpecsBean> itemsEntityOList = new ArrayList<SpecsBean>();
                        for (final JsonElement je : asJsonArray) {
                            cse = gson.fromJson(je, SpecsBean.class);
                            itemsEntityOList.add(cse);
                        }
                        // Only the preselected tag, or any tag when nothing is preselected,
                        // changes the popup image. This stops every tag built from overwriting it.
                        if (getPreCheckedList().size() == 0 || getPreCheckedList().iterator().next() == position) {

                            // The first spec's image is preferred, and the SKU thumbnail is the
                            // fallback when that image is empty.
                            if (itemsEntityOList.size() > 0 && !StringUtil.isEmpty(itemsEntityOList.get(0).getSpecImage())) {
                                Glide.with(OrderDetails.this).load(itemsEntityOList.get(0).getSpecImage()).into(mGoodsImg_pop);
                                Log.e("lcs.info", "getSpecImage " + itemsEntityOList.get(0).getSpecImage());
                            } else {
                                Glide.with(OrderDetails.this).load(skuList.get(position).getThumbnail()).into(mGoodsImg_pop);
                            }
                        }
                        Log.e("lcs.info", "skuId:" + skuList.get(position).getSkuId());
                        for (int j = 0; j < itemsEntityOList.size(); j++) {
                            // Example: specs [{specName:Color, specValue:Red}, {specName:Size,
                            // specValue:L}] give the label "Color:Red Size:L " with a trailing
                            // space.
                            sku += itemsEntityOList.get(j).getSpecName() + ":" + itemsEntityOList.get(j).getSpecValue() + " ";
                            Log.e("lcs.info", itemsEntityOList.get(j).toString());
                        }
                        Log.e("lcs.info", itemsEntityOList.size() + "_________" + position);
                        tv.setText(sku);

                        sku = "";
                    }
                }
                return tv;
            }
        };

        mGoodsType.setAdapter(tagAdapter);
        // Runs on every tag tap and once directly after preselection. An empty selection clears
        // skuSelected. Otherwise the popup image, weight, stock, price, serial number and VIP
        // price are refreshed for the tapped SKU.
        TagFlowLayout.OnSelectListener listener = new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set, int position) {

                // position -1 and an empty SKU list are ignored, so nothing is read from skuList
                // out of range here.
                if (skuList.size() > 0 && position != -1) {
                    Log.e("lcs.info", set.size() + " " + position);
                    if (set.size() > 0) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonArray asJsonArray = null;
                        if (skuList.get(position) != null && !StringUtil.isEmpty(skuList.get(position).getSpecs())) {
                            JsonElement jsonElement = parser.parse(skuList.get(position).getSpecs());
                            asJsonArray = jsonElement.getAsJsonArray();
                        }

                        if (asJsonArray != null) {
                            for (final JsonElement je : asJsonArray) {
                                cse = gson.fromJson(je, SpecsBean.class);
                                if (cse != null && !StringUtil.isEmpty(cse.getSpecImage())) {
                                    Glide.with(OrderDetails.this).load(cse.getSpecImage()).into(mGoodsImg_pop);
                                } else {
                                    Glide.with(OrderDetails.this).load(skuList.get(position).getThumbnail()).into(mGoodsImg_pop);
                                }
                                // Only the first spec entry decides the image; the loop always
                                // stops after one element.
                                break;
                            }
                        }
                        mGoodsWeight_pop.setText("重量:" + skuList.get(position).getWeight() + "kg");
                        tv_goods_last_number.setText("剩余" + skuList.get(position).getEnableQuantity() + "件");
                        double mPrice = skuList.get(position).getPrice();
                        // The VIP price starts as the normal price and is replaced only if the
                        // user's grade appears in the SKU's grade price list.
                        double vip = skuList.get(position).getPrice();
                        mGoodsPrice_pop.setText("￥：" + mPrice);
                        mGoodsSn_pop.setText("编号：" + skuList.get(position).getSn());

                        // Reuses the adapter to rebuild the tapped tag's label, so that the page's
                        // spec row shows the same "name:value " text as the tag.
                        mChooseColorSize.setText(((TextView) (tagAdapter.getView(null, position, null))).getText());

                        //会员等级
                        String mGrade = "";
                        // Only the user's first grade entry is used. Example: grade id 3 with SKU
                        // JSON [{id:2, gradePrice:90}, {id:3, gradePrice:85}] sets the VIP price
                        // to 85 and the name to that entry's grade name.
                        if (userVipGadeBean != null && userVipGadeBean.getData() != null
                                && userVipGadeBean.getData().size() != 0) {
                            mGrade = userVipGadeBean.getData().get(0).getMemberGradeName();
                            String json = skuList.get(position).getGoodsSkuMemberGradeJson();
                            // An empty or "[]" grade list keeps the normal price as the VIP price
                            // and the user's grade name as the label.
                            if (json != null && !json.equals("") && !json.equals("[]")) {
                                mTxtVipGrade.setText(userVipGadeBean.getData().get(0).getMemberGradeName());
                                List<Object> obj = fromJsonToArray(skuList.get(position).getGoodsSkuMemberGradeJson(), VipGradeGoodsBean.class);
                                for (int i = 0; i < obj.size(); i++) {
                                    VipGradeGoodsBean vip_bean = (VipGradeGoodsBean) obj.get(i);
                                    if (userVipGadeBean.getData().get(0).getMemberGradeId() == vip_bean.getId()) {
                                        vip = vip_bean.getGradePrice();
                                        mGrade = vip_bean.getGradeName();
                                        mTxtVipGrade.setText(vip_bean.getGradeName());
                                        break;
                                    }
                                }
                            }
                        }
                        // The popup and the page's price rows are both refreshed, so the page
                        // shows the chosen SKU's normal and VIP price after the popup closes.
                        mVipName.setText(mGrade);
                        mVipPrice.setText("￥：" + vip);
                        mGoodsPrice.setText(mPrice + "");
                        mTxtVip.setText(vip + "");
                        mTxtVipGrade.setText(mGrade);
                        // A SKU with zero stock disables the confirm button and labels it out of
                        // stock; any other quantity re-enables it.
                        if (skuList.get(position).getEnableQuantity() == 0) {
                            mReady.setEnabled(false);
                            mReady.setText("缺货");
                        } else {
                            mReady.setEnabled(true);
                            mReady.setText("确定");
                        }
                    } else {
                        // Deselecting every tag clears skuSelected, so a later confirm tap shows
                        // the choose-a-spec toast.
                        skuSelected = null;
                    }
                    Log.e("lcs.info", skuSelected + "   nnn");

                }
            }
        };

        mGoodsType.setOnSelectListener(listener);
        // Reselects the remembered SKU by its index in skuList, or index 0, and calls the listener
        // by hand so that the popup fields are filled without waiting for a tap.
        if (skuSelected!=null){
            tagAdapter.setSelectedList(skuList.indexOf(skuSelected));
            listener.onSelected(mGoodsType.getSelectedList(), skuList.indexOf(skuSelected));
        }else {
            tagAdapter.setSelectedList(0);
            listener.onSelected(mGoodsType.getSelectedList(), 0);
        }

    }

    /**
     * VIP price text for the popup. It is set by the member-grade reply, to a grade price or the
     * goods price.
     */
    private String vipPrice;

    /**
     * Parses a JSON array into beans of cls. Empty text or the literal "null" gives an empty list.
     * Any parse or cast failure is caught and printed, leaving the items added before the failure,
     * e.g. a JSON object instead of an array gives an empty list.
     */
    private List<Object> fromJsonToArray(String jsonArray, Class cls) {
        List<Object> list = new ArrayList<Object>();
        if (StringUtil.isEmpty(jsonArray) || jsonArray.equals("null")) {
            return list;
        }
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(jsonArray);
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            for (final JsonElement je : asJsonArray) {
                list.add(gson.fromJson(je, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 商品详情请求
     */
    private void requestGoodsDetails() {
        // The goods id comes only from the intent. The path below, with this id appended, is also
        // the key that onSuccess uses to recognise the reply.
        goodsId = getIntent().getStringExtra("goodsId");
        Log.e("商品id", "" + goodsId);
        HashMap<String, Object> params = new HashMap<>();
        mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, params, GoodsDetailsBean.class, this);
    }


    /**
     * The reply is shown as freight text in onSuccess. A non-200 code shows 0.0.
     */
    public void getFreight(String skuId, String regionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        params.put("regionId", regionId);
        mPresenter.showGet("/goods/pc/tourist/egoods/calculateFreight", params, FreightBean.class, this);
    }

    /***请求失败，未授权时跳转登录*/
    @Override
    public void onFailUre(String type, String errorInfo) {
        // Only HTTP 401 errors are acted on: the toast wording depends on whether a token is
        // stored, then login opens and this page finishes. Other failures are ignored here.
        if (errorInfo.indexOf("HTTP 401") > -1) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (errorInfo.equals("HTTP 401 Unauthorized")) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 根据不同的请求回调不同的方法
     */
    @Override
    public void onSuccess(String typeChecking, Object bean) {
        /**运费相关*/
        if (typeChecking == "/goods/pc/tourist/egoods/calculateFreight") {
            // A non-200 freight code is shown as zero freight rather than as an error.
            FreightBean freightBean = (FreightBean) bean;
            if (freightBean.code == 200) {
                mGoodsTransportMoney.setText("运费 ￥:" + freightBean.freight);
            } else {
                mGoodsTransportMoney.setText("运费 ￥: 0.0");
            }
        }
        /**商品推荐*/
        else if (typeChecking == "system/app/tourist/goods/search") {
            // A null reply leaves the recommendation grid empty.
            GoodsListBean goodsListBean = (GoodsListBean) bean;
            if (goodsListBean != null) {
                classifyShopAdapter.setList(goodsListBean.getData());
            }
        } else if (typeChecking.equals("/member/app/esshop/getdeatils/" + SelledId)) {
            // Reached only when setData found a token. The seller's login name is kept for chat,
            // and the chain goes on to the collection state.
            GetShopAccount getShopAccount = (GetShopAccount) bean;

            sellerName = getShopAccount.data.loginName + "";

            mPresenter.showGet("member/app/goods/collection/goods/" + goodsId, new HashMap<>(), WhetherToCollect.class, this);

        } else if (typeChecking.equals("/goods/app/tourist/egoods/get/" + goodsId)) {
            // Details branch. SelledId and skuList must be set before setData runs, because
            // setData builds the shop-account path from SelledId and prices from skuList.
            goodsDetailsBean = (GoodsDetailsBean) bean;

            if (goodsDetailsBean.getCode() == 200) {
                SelledId = goodsDetailsBean.getData().getSeller_id();
                // The SKU list is cleared and refilled, so a reload after the shop-status check
                // replaces it rather than appending.
                skuList.clear();
                if (goodsDetailsBean.getData().getGoods_sku() != null) {
                    skuList.addAll(goodsDetailsBean.getData().getGoods_sku());
                }
                // Sales are shown only when the false buy count is non-null; they combine that
                // count with buy_count.
                if (goodsDetailsBean.getData().getFalse_buy_count() != null) {
                    tvBuyCount.setText("销量:" + (goodsDetailsBean.getData().getFalse_buy_count() + goodsDetailsBean.getData().getBuy_count()));
                }
                String address = SpUtils.getMinstance().getSp("address");
                String regionId = "";
                if (TextUtils.isEmpty(address)) {
                    regionId = SpUtils.getMinstance().getInt("location") + "";
                } else {
                    regionId = new Gson().fromJson(address, SiteListBean.RowsBean.class).getCountyId();
                }

                // Keeps an earlier choice across reloads; only a first load, or one without a
                // choice, falls back to the first SKU.
                if (skuSelected == null) {
                    if (skuList != null && skuList.size() > 0) {
                        skuSelected = skuList.get(0);
                    }
                }
                if (skuSelected != null) {
                    getFreight(skuSelected.getSkuId() + "", regionId);
                }


                // get(0) is read only when the sku list is non-empty.
                // specs.get(0) is read only when the first sku's specs parse to at least one entry.
                if (goodsDetailsBean.getData() != null && goodsDetailsBean.getData().getGoods_sku() != null
                        && !goodsDetailsBean.getData().getGoods_sku().isEmpty()
                        && goodsDetailsBean.getData().getGoods_sku().get(0).getSpecs() != null) {
                    // The spec row starts with the first spec of the first SKU, e.g. "Color:Red ".
                    // A spec list that parses empty gives the default label.
                    List<Object> specs = fromJsonToArray(goodsDetailsBean.getData().getGoods_sku().get(0).getSpecs(), SpecsBean.class);
                    mChooseColorSize.setText(specs.isEmpty() ? "默认" : ((SpecsBean) specs.get(0)).getSpecName() + ":" + ((SpecsBean) specs.get(0)).getSpecValue() + " ");
                    //缺货
                    boolean sellOutFlag = true;
                    // The product counts as sold out only if every SKU has zero enable quantity.
                    // An empty SKU list also leaves the flag true, which disables cart and buy.
                    for (GoodsDetailsBean.DataBean.GoodsSkuBean goodsSkuBean : skuList) {
                        if (goodsSkuBean.getEnableQuantity() > 0) {
                            sellOutFlag = false;
                        }
                    }
                    if (sellOutFlag) {
                        mBuyItNow.setEnabled(false);
                        mBuyItNow.setText("缺货");
                        mAddToShopCar.setEnabled(false);
                    }
                } else {
                    mChooseColorSize.setText("默认");
                    //缺货
                    boolean sellOutFlag = true;
                    for (GoodsDetailsBean.DataBean.GoodsSkuBean goodsSkuBean : skuList) {
                        if (goodsSkuBean.getEnableQuantity() > 0) {
                            sellOutFlag = false;
                        }
                    }
                    if (sellOutFlag) {
                        mBuyItNow.setEnabled(false);
                        mBuyItNow.setText("缺货");
                        mAddToShopCar.setEnabled(false);
                    }
                }
                //轮播图
                banner(goodsDetailsBean);
                //商品
                setData(goodsDetailsBean);
                // setStatistics runs after setData, because it reads the token that setData just
                // loaded.
                setStatistics(goodsDetailsBean);
            } else {
                // A non-200 details reply shows the server message and closes the page, since
                // nothing can be displayed.
                Toast.makeText(this, goodsDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (typeChecking.equals("member/app/goods/collection/goods/" + goodsId)) {
            WhetherToCollect whetherToCollect = (WhetherToCollect) bean;
            if (whetherToCollect.getCode() == 200) {
                Log.e("msg_123", whetherToCollect.getMsg());
                // Message "0" marks not collected and "1" collected; any other text leaves the
                // icon and flag unchanged.
                if (whetherToCollect.getMsg().equals("0")) {
                    //未收藏
                    isCollected = false;
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
                } else if (whetherToCollect.getMsg().equals("1")) {
                    //已收藏
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
                    isCollected = true;
                }
                //查询会员等级
                HashMap<String, Object> params = new HashMap<>();
                params.put("shopId", SelledId);
                // The member-grade request continues the chain; its reply requests comments, whose
                // reply requests coupons.
                mPresenter.showGet("/goods/seller/MemberGradeRelationship/selectGoods", params, UserVipGadeBean.class, this);
            }
        } else if (typeChecking == "/goods/seller/MemberGradeRelationship/selectGoods") {
            // 会员等级返回
            UserVipGadeBean userVipGadeBean = (UserVipGadeBean) bean;
            // Comments are requested first, so a failure below in the grade handling does not stop
            // the rest of the chain.
            if (userVipGadeBean.getCode() == 200) {
                // 调取评论接口
                getGoodsComment();

                this.userVipGadeBean = userVipGadeBean;
                // With at least one grade, the VIP row is shown and the regular price is greyed
                // out, so the VIP price reads as the one that applies.
                if (userVipGadeBean.getData().size() != 0) {
                    mLinVip.setVisibility(View.VISIBLE);
                    mTxtVipGrade.setText(userVipGadeBean.getData().get(0).getMemberGradeName());
                    mTxtVip.setText(goodsDetailsBean.getData().getPrice() + "");
                    vipPrice = goodsDetailsBean.getData().getPrice() + "";
                    mTextOfMoney.setTextColor(Color.parseColor("#ff999999"));
                    mGoodsPrice.setTextColor(Color.parseColor("#ff999999"));
                }

                //商品如果是设置了优惠规格VIP显示
                List<GoodsDetailsBean.DataBean.GoodsSkuBean> mGoodsSkuList = goodsDetailsBean.getData().getGoods_sku();
                // The first SKU's grade prices decide the page's VIP price, matching the user's
                // first grade id. The popup repeats this per SKU.
                if (mGoodsSkuList != null && !mGoodsSkuList.isEmpty() && !TextUtils.isEmpty(mGoodsSkuList.get(0).getGoodsSkuMemberGradeJson())
                        && !mGoodsSkuList.get(0).getGoodsSkuMemberGradeJson().equals("[]")) {
                    List<Object> obj = fromJsonToArray(mGoodsSkuList.get(0).getGoodsSkuMemberGradeJson(), VipGradeGoodsBean.class);
                    for (int i = 0; i < obj.size(); i++) {
                        VipGradeGoodsBean vip_bean = (VipGradeGoodsBean) obj.get(i);
                        if (userVipGadeBean.getData().size() != 0) {
                            if (userVipGadeBean.getData().get(0).getMemberGradeId() == vip_bean.getId()) {
                                mTxtVipGrade.setText(vip_bean.getGradeName());
                                mTxtVip.setText(vip_bean.getGradePrice() + "");
                                vipPrice = vip_bean.getGradePrice() + "";
                            }
                        }
                    }
                } else {  //商品如果没有设置优惠规格，那么显示商品默认的价格
                    // Without grade prices the VIP price equals the goods price string.
                    mTxtVip.setText(goodsDetailsBean.getData().getPrice());
                    vipPrice = goodsDetailsBean.getData().getPrice();

                }
            }
        } else if (typeChecking == "/trade/app/trade/order/byGoodsId") {
            CommentsBean commentsBean = (CommentsBean) bean;
            if (commentsBean.getCode() == 200) {
                // Removes follow-up comments of type ADDITIONAL. Stepping i back keeps the element
                // that shifts into slot i from being skipped: [A, ADD, ADD, B] becomes [A, B].
                for (int i = 0; i < commentsBean.getRows().size(); i++) {
                    if (commentsBean.getRows().get(i).getComments_type().equals("ADDITIONAL")) {
                        commentsBean.getRows().remove(i);
                        i--;
                    }
                }
                // At most the first two remaining comments are shown on this page.
                if (commentsBean.getRows().size() > 2) {
                    commentAdapter.setList(commentsBean.getRows().subList(0, 2));
                } else {
                    commentAdapter.setList(commentsBean.getRows());
                }
                // Seller coupons and promotions are the last link of the chain; their reply goes
                // to getActivityGoods.
                mPresenter.showGet("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId, new HashMap<>(), SellerCouponBean.class, this);
            }
        } else if (typeChecking.equals("/member/app/goods/delete/" + goodsId)) {
            deleteToCollection((WhetherToCollect) bean);
        } else if (typeChecking == "member/app/goods/save") {
            addToCollection((AddToCollectionBean) bean);
        } else if (typeChecking == "/trade/app/trade/carts") {
            addToShopCar((AddToCartBean) bean);
        } else if (typeChecking == "/trade/app/trade/carts/buy") {
            buyNow((BuyBean) bean);
        } else if (typeChecking.equals("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId)) {
            getActivityGoods((SellerCouponBean) bean);
        } else if (typeChecking == "/statiscs/pc/pv/appSaveStatiscs") {

        } else if (typeChecking == "/trade/admin/order/setAddressId") {
        } else if (typeChecking.equals("/goods/pc/tourist/egoods/calculateFreight")) {
            FreightBean bean2 = (FreightBean) bean;
            if (bean2.code == 200) {
                mGoodsTransportMoney.setText("￥" + bean2.freight);
            }
        } else if (typeChecking == "/member/seller/esshop/selectShopBusinessStatus") {
            // 查询店铺状态
            ShopStateResult shopStateResult = (ShopStateResult) bean;
            // Any business status other than 2 places the buy-now order with the current quantity
            // and skuSelected.
            if (shopStateResult != null && shopStateResult != null) {
                if (shopStateResult.getData().getBusinessStatus() != 2) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    params.put("skuId", "" + skuSelected.getSkuId());
                    mPresenter.showPost("/trade/app/trade/carts/buy", params, BuyBean.class, this);
                } else {

                    HashMap<String, Object> paramsObj = new HashMap<>();
                    // A closed shop reloads the details, so that setData redraws the closed state,
                    // and a paused-shop toast is shown.
                    mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, paramsObj, GoodsDetailsBean.class, this);

                    Toast.makeText(mContext, "当前店铺已暂停营业!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (typeChecking.equals("member/app/coupon/receiveBonus/" + mCouponListPop.get(index).getCouponId())) {
            // The coupon at index is the one whose receive path matched, so its flag is updated in
            // place.
            getSellersCoupons((GetCouponsBean) bean, index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so that no events are delivered after the page is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread when an address is chosen. The address is stored as JSON for
     * onResume and the details reply, the county is shown, and freight is asked for the new
     * county.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SiteListBean.RowsBean rowsBean) {
        SpUtils.getMinstance().putSp("address", new Gson().toJson(rowsBean));

        mShopAddress.setText(rowsBean.getCounty());
        // With no sku selected the first sku is used. With no sku at all, no freight is requested.
        if (skuSelected != null || !skuList.isEmpty()) {
            // Example: with no chosen SKU and skuList starting with sku 501, freight is asked for
            // "501" in the new county id.
            getFreight((skuSelected == null ? skuList.get(0).getSkuId() + "" : skuSelected.getSkuId() + ""), rowsBean.getCountyId());
        }
        this.rowsBean = rowsBean;

        SpUtils.getMinstance().putSp("address", new Gson().toJson(rowsBean));

    }

    /**
     * Whether the goods are in the user's collection; it decides whether the collection click adds
     * or deletes.
     */
    private boolean isCollected = false;

    private SiteListBean.RowsBean rowsBean;

    /**
     * Records a page view with seller id, goods name and goods id, but only when no token is
     * stored.
     */
    private void setStatistics(GoodsDetailsBean goodsDetailsBean) {
        GoodsDetailsBean.DataBean data = goodsDetailsBean.getData();
        if (data != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("sellerId", data.getSeller_id() + "");
            params.put("goodsName", data.getGoods_name());
            params.put("goodsId", data.getGoods_id() + "");
            if (StringUtil.isEmpty(token)) {
                mPresenter.showPost("/statiscs/pc/pv/appSaveStatiscs", params, Object.class, this);
            }
        }
    }

    /**
     * Part of the chain started by the member-grade reply; the reply fills the comments list and
     * then requests coupons.
     */
    private void getGoodsComment() {  //商品评论
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        mPresenter.showPost("/trade/app/trade/order/byGoodsId", params, CommentsBean.class, this);

    }

    /**
     * A 200 reply copies the server's receive flag onto the tapped coupon and redraws only that
     * row. Any other code shows the server message.
     */
    private void getSellersCoupons(GetCouponsBean getCouponsBean, int index) {  //获取优惠券
        if (getCouponsBean.getCode() == 200) {
            mCouponListPop.get(index).setReceive(getCouponsBean.getData().isReceive());
            Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
            preferentialPriceAdapter.notifyItemChanged(index);
        } else {
            Toast.makeText(this, getCouponsBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A successful delete clears the flag and shows the not-collected icon. A failed reply changes
     * nothing.
     */
    private void deleteToCollection(WhetherToCollect whetherToCollect) {
        if (whetherToCollect.getCode() == 200) {
            isCollected = false;
            mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A successful save sets the flag and shows the collected icon, so the next tap deletes.
     */
    private void addToCollection(AddToCollectionBean addToCollectionBean) {   //收藏商品
        if (addToCollectionBean.getCode() == 200) {
            isCollected = true;
            mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Values for WHICH_CLICK; CHOOSE_SIZE is also the starting value.
     */
    private int BUY_IT_NOW = 1;                                                        //立即购买
    private int ADD_TO_SHOPCAR = 2;                                                    //添加到购物车

    private int CHOOSE_SIZE = 0;                                                       //选择规格


    /**
     * Which button last opened the spec popup; the choose_ready case reads it.
     */
    private int WHICH_CLICK = CHOOSE_SIZE;

    /**
     * Set by setData when the details report business status 2; it changes the out-of-stock
     * button's message.
     */
    private boolean isShopClosed = false;

    /**
     * Opens the spec popup and fills it. choose_size_pop must run first, because it assigns the
     * popup views used below and tagAdapter.
     */
    private void getGoodsSku() {
//        为了规格
        choose_size_pop();
//        添加vip显示
        if (userVipGadeBean != null && userVipGadeBean.getData() != null
                && userVipGadeBean.getData().size() > 0) {
            // The VIP row appears only when the member-grade reply listed a grade, and it reuses
            // the grade name already shown on the page.
            mLinVipPop.setVisibility(View.VISIBLE);
            mVipName.setText(mTxtVipGrade.getText());
        }

        // Shows the remembered SKU's thumbnail, weight, price and serial number, with the VIP
        // price from vipPrice.
        if (skuList.size() > 0 && skuSelected != null) {
            Glide.with(this).load(skuSelected.getThumbnail()).into(mGoodsImg_pop);
            mGoodsWeight_pop.setText("重量:" + skuSelected.getWeight() + "kg");
            mGoodsPrice_pop.setText("￥：" + skuSelected.getPrice());
            mVipPrice.setText("￥：" + vipPrice);
            mGoodsSn_pop.setText("编号：" + skuSelected.getSn());
        }
        // Rebuilds the tags after the fields are filled.
        tagAdapter.notifyDataChanged();
    }

    /**
     * 200 confirms the add. Known stock and null-error messages map to fixed toasts; other failure
     * messages show nothing.
     */
    private void addToShopCar(AddToCartBean addToCartBean) {   //添加到购物车
        if (addToCartBean.getCode() == 200) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        } else if (addToCartBean.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
            Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
        } else if (addToCartBean.getMsg().equals("操作失败：null")) {
            Toast.makeText(mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void buyNow(BuyBean buyBean) {
//        立即购买
        if (buyBean.getCode() == 200) {
            // A successful buy opens the order screen with the seller id, goods id and the BUY_NOW
            // mode.
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("mSelledId", SelledId + "");
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("way", "BUY_NOW");
            startActivity(intent);
        } else if (buyBean.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
            Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
        } else if (buyBean.getMsg().equals("操作失败：null")) {
            Toast.makeText(mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, buyBean.getMsg(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fills the coupon and promotion rows from the seller-coupon reply and sets the flags that
     * getCoupons uses to hide empty popup sections. A non-200 code changes nothing.
     */
    private void getActivityGoods(SellerCouponBean sellerCouponBean) {
        if (sellerCouponBean.getCode() == 200) {
            if (sellerCouponBean.getCoupon().size() != 0) {
                //添加优惠券资源
                hasCoupon = true;
                // The popup list is replaced by these coupons, and all their titles go into one
                // inline row.
                mCouponListPop.clear();
                mCouponList.clear();
                mCouponListPop.addAll(sellerCouponBean.getCoupon());
                String couponTv = "";
                // Example: coupon titles "X" and "Y" give the single inline line "X,Y," with a
                // trailing comma.
                for (int i = 0; i < sellerCouponBean.getCoupon().size(); i++) {
                    couponTv += sellerCouponBean.getCoupon().get(i).getTitle() + ",";
                }
                //所有优惠券合并为一条显示
                mCouponList.add(couponTv);
                sellerCouponAdapter.setmList(mCouponList);
                Log.e("Hascoupon", "有优惠劵2");
            } else {
                hasCoupon = false;
                Log.e("Hascoupon", "没有优惠劵2");
                mLayoutCoupon.setVisibility(View.GONE);
            }
            // Promotions are cleared and split by type. Example: [MINUS "A", other "B"] puts "A"
            // in the MINUS list, "B" in the activity list and "A,B," in the inline row.
            if (sellerCouponBean.getPromotion().size() != 0) {
                //添加活动
                mHalfListPop.clear();
                mActivityListPop.clear();
                mActivityList.clear();
                String activity = "";
                for (int i = 0; i < sellerCouponBean.getPromotion().size(); i++) {
                    if (sellerCouponBean.getPromotion().get(i).getPromotionType().equals("MINUS")){
                        mHalfListPop.add(sellerCouponBean.getPromotion().get(i).getTitle()+"");
                    }else {
                        mActivityListPop.add(sellerCouponBean.getPromotion().get(i).getTitle()+"");
                    }
                    activity += (sellerCouponBean.getPromotion().get(i).getTitle() + ",");
                }
                //所有活动合并为一条显示
                mActivityList.add(activity);
                sellerCouponAdapter1.setmList(mActivityList);
                Log.e("Hascoupon", "有促销活动");
                // Each flag is raised only when its list got an entry, so the popup hides a
                // section with nothing in it.
                if (mHalfListPop.size()>0){
                    hasHalf=true;
                }
                if (mActivityListPop.size()>0){
                    hasActivity = true;
                }
            } else {
                hasActivity = false;
                Log.e("Hascoupon", "没有促销活动");
                mLayoutActivity.setVisibility(View.GONE);
            }
            if (sellerCouponBean.getPromotion() != null) {
                for (int i = 0; i < sellerCouponBean.getPromotion().size(); i++) {
                    if (sellerCouponBean.getPromotion().get(i).getFullDiscountVO() != null) {
                        sellerCouponBean.getPromotion().get(i).getFullDiscountVO().getIs_send_gift();
                    }
                }
            }
            //没有礼物
            hasGift = false;
            // The gift row and its popup section are always hidden.
            Log.e("Hascoupon", "没有礼物");
            mLayoutGift.setVisibility(View.GONE);

            // The whole coupon entry row is hidden only when the seller has neither coupons nor
            // promotions.
            if (sellerCouponBean.getCoupon().size() == 0 && sellerCouponBean.getPromotion().size() == 0) {
                mGetCoupon.setVisibility(View.GONE);
            } else {
                mGetCoupon.setVisibility(View.VISIBLE);
            }
        }
    }


}
