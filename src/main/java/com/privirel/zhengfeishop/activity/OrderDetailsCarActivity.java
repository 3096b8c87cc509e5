/*
 * Shows a product detail page. On create it binds the views and list adapters, then asks the
 * shared BasePresenter for the product whose id came in the launching intent. Requests are chained
 * inside onSuccess: details, then comments, then seller coupons and promotions. Each step starts
 * only after the previous response arrives, and the details and comments steps also need code 200.
 * onSuccess tells responses apart by exact URL string, so goodsId, SelledId and index must still
 * hold the values used to build each request. The coupon lists filled from the last response feed
 * both the inline summary rows and the coupon popup, and the spec, share and coupon popups open
 * from click handlers.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.CommentAdapter;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.adapter.GoodsParameterAdapter;
import com.privirel.zhengfeishop.adapter.PreferentialPriceAdapter;
import com.privirel.zhengfeishop.adapter.ProbablyCommentsAdapter;
import com.privirel.zhengfeishop.adapter.SellerCouponAdapter;
import com.privirel.zhengfeishop.bean.CommentsBean;
import com.privirel.zhengfeishop.bean.GetCouponsBean;
import com.privirel.zhengfeishop.bean.GoodsDetailsBean;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.OrderDetailsSkuBean;
import com.privirel.zhengfeishop.bean.SellerCouponBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.HtmlImageGetter;
import com.privirel.zhengfeishop.utils.PopWindow;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view through onSuccess and onFailUre. One onClick serves both the page
 * buttons and the share popup's buttons, because share_pop registers this activity as their
 * listener.
 */
public class OrderDetailsCarActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {
    private XBanner mGoodsImageBanner;
    private TextView mShopGoodsName;
    /**
     * Read from the intent in requestGoodsDetails and reused to build the details, comments and
     * coupon URLs that onSuccess later compares against.
     */
    private String goodsId;
    private BasePresenter mPresenter;
    private TextView mGoodsPrice;
    private TextView mGoodsPriceOld;
    private LinearLayout mBack;
    private ImageView mForward;
    private TextView mSeeAllComment;
    private Button mAddToShopCar;
    private Button mBuyItNow;
    private String token;
    private LinearLayout mGetCoupon;
    private PopupWindow popupWindow;
    private PreferentialPriceAdapter preferentialPriceAdapter;
    private String skuID = null;
    //规格选择器
    private RecyclerView mGoodsParamaterRecy;
    //分享
    private PopupWindow popupBigPhoto;
    private LinearLayout mPopDismiss;
    private LinearLayout mPopWechat;
    private LinearLayout mPopFriendShip;
    private LinearLayout mPopQQ;
    private LinearLayout mPopQQzone;
    private TextView mPopCancel;
    private View views;
    private RelativeLayout mSeeAllCommentRela;
    private GoodsParameterAdapter goodsParameterAdapter;
    private ProbablyCommentsAdapter mProbablyCommentsAdapter;
    private RecyclerView mProbablyComments;
    private LinearLayoutManager linearLayoutManager;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private TextView mGoodsGrade;
    private TextView mGoodsCommentNum;
    private CommentAdapter commentAdapter;
    private RecyclerView mCommentsRecy;
    private LinearLayout mIntegralMylayout;
    private TextView mGoodsDetailsWeb;
    private HtmlImageGetter imageGetter;
    private NestedScrollView mScroller;
    private LinearLayout mGoodsDetails;
    private LinearLayout mGoodComments;
    private RecyclerView mGoodsRecommendRecy;
    private LinearLayout mGoodsRecommend;
    private LinearLayout mGoodsInfo;
    private TabLayout mTabTop;
    private LinearLayout mLayoutGift;
    private LinearLayout mLayoutActivity;
    private LinearLayout mLayoutCoupon;
    private RecyclerView mRecyGift;
    private RecyclerView mRecyActivity;
    private RecyclerView mRecyCoupon;
    private SellerCouponAdapter sellerCouponAdapter;
    /**
     * The six coupon adapters split into two groups. sellerCouponAdapter, 1 and 2 back the coupon,
     * activity and gift summary rows on the page, and 3, 4 and 5 back the half, activity and gift
     * lists inside the coupon popup.
     */
    private SellerCouponAdapter sellerCouponAdapter2;
    private SellerCouponAdapter sellerCouponAdapter3;
    private SellerCouponAdapter sellerCouponAdapter1;
    private SellerCouponAdapter sellerCouponAdapter4;
    private SellerCouponAdapter sellerCouponAdapter5;
    private List<OrderDetailsSkuBean.DataBean> recordList = new ArrayList<>();
    /**
     * Holds at most one joined string of coupon titles per seller-coupon response, for the inline
     * row. mCouponListPop holds the coupon beans themselves, which the popup lists and the claim
     * request indexes into.
     */
    private List<String> mCouponList = new ArrayList<>();
    private List<SellerCouponBean.CouponBean> mCouponListPop = new ArrayList<>();
    /**
     * mActivityList holds the joined title string for the inline row. mActivityListPop and
     * mHalfListPop hold the individual promotion titles, split by promotion type, for the popup.
     */
    private List<String> mActivityList = new ArrayList<>();
    private List<String> mActivityListPop = new ArrayList<>();
    private List<String> mHalfListPop = new ArrayList<>();
    private List<String> mGiftList = new ArrayList<>();
    private List<String> mGiftListPop = new ArrayList<>();
    /**
     * Start as false and are set only by getActivityGoods. Until the seller-coupon response
     * arrives, getCoupons therefore hides every popup section.
     */
    private boolean hasCoupon = false;
    private boolean hasGift = false;
    private boolean hasActivity = false;
    private boolean hasHalf = false;
    //获取优惠卷相关
    private LinearLayout mPopLayoutGift;
    private LinearLayout mPopLayoutActivity;
    private LinearLayout mPopLayoutHalf;
    /**
     * Set to the tapped coupon's position before the claim request is posted; onSuccess rebuilds
     * the claim URL from mCouponListPop.get(index), so it must still point at the same coupon when
     * the response comes back.
     */
    private int index; //记录领取优惠哪个
    /**
     * Seller id taken from the details response; it forms part of the seller-coupon URL both when
     * requesting and when matching in onSuccess.
     */
    private String SelledId;
    private LinearLayout openLine;
    private TextView openOrClose;
    /**
     * false means the parameter list is collapsed to mHideList; the open button flips it.
     */
    private boolean isOpen = false;
    /**
     * mHideList carries only the first parameter row for the collapsed view, while mRealList
     * carries every row for the expanded view; setData fills both.
     */
    private List<GoodsDetailsBean.DataBean.ParamListBean> mHideList = new ArrayList<>();
    private List<GoodsDetailsBean.DataBean.ParamListBean> mRealList = new ArrayList<>();
    private PopupWindow popupWindowParamter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and adapters are bound before the network request is started, since the response
        // callbacks write straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_car);
        initView();
        requestGoodsDetails();
    }

    private void initView() {
        findViewById();
        scrollviewTab();
        probableComments();
        //商品推荐
        goodsRecommend();
        //商品评论
        commentsRecy();
        //领取优惠信息弹窗
        setPreferentialRecy();
    }

    /**
     * The popup adapters are created here too, although their recyclers only exist once getCoupons
     * inflates the popup layout, because getCoupons binds them without creating them.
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
        // Initialises the image loader singleton with its default configuration on every creation
        // of this screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mGoodsParamaterRecy = findViewById(R.id.sku_recy);
        mGoodsParamaterRecy.setLayoutManager(new LinearLayoutManager(this));
        goodsParameterAdapter = new GoodsParameterAdapter(this);
        mGoodsParamaterRecy.setAdapter(goodsParameterAdapter);
        openOrClose = findViewById(R.id.open);
        openLine = findViewById(R.id.open_line);
        openOrClose.setOnClickListener(this);
        mGoodsGrade = findViewById(R.id.goods_grade);
        mGoodsCommentNum = findViewById(R.id.goods_comment_num);
        mSeeAllComment = findViewById(R.id.see_all_comment);
        mSeeAllCommentRela = findViewById(R.id.intent_to_all_comments);
        mSeeAllComment.setOnClickListener(this);
        mSeeAllCommentRela.setOnClickListener(this);
        mIntegralMylayout = findViewById(R.id.integral_mylayout);
        mBack = findViewById(R.id.back);
        mForward = findViewById(R.id.forward);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mGoodsInfo = findViewById(R.id.goods_info);
        mGoodsImageBanner = findViewById(R.id.goods_image_banner);
        mShopGoodsName = findViewById(R.id.shop_goods_name);
        mGoodsPrice = findViewById(R.id.goods_price);
        mGoodsPriceOld = findViewById(R.id.goods_price_old);
        // Adds the strike-through flag to the old price's paint so the market price shows as
        // crossed out.
        mGoodsPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mGetCoupon = findViewById(R.id.get_coupon);
        mGetCoupon.setOnClickListener(this);
        mGoodComments = findViewById(R.id.good_comments);
        mGoodComment = findViewById(R.id.good_comment);
        mProbablyComments = findViewById(R.id.probably_comments);
        mProbablyComments.setNestedScrollingEnabled(true);
        mCommentsRecy = findViewById(R.id.comments_recy);
        mGoodsDetails = findViewById(R.id.goods_details);
        mGoodsDetailsWeb = findViewById(R.id.goods_details_web);
        mGoodsRecommend = findViewById(R.id.goods_recommend);
        mScroller = (NestedScrollView) findViewById(R.id.scroller_goods);
        mTabTop = findViewById(R.id.tab_top);
        mAddToShopCar = findViewById(R.id.add_to_shopcar);
        mAddToShopCar.setOnClickListener(this);
        mBuyItNow = findViewById(R.id.buy_it_now);
        mBuyItNow.setOnClickListener(this);
        mLayoutCoupon = findViewById(R.id.layout_coupon);
        mLayoutActivity = findViewById(R.id.layout_activity);
        mLayoutGift = findViewById(R.id.layout_gift);
        //规格选择器
        findViewById(R.id.parameter_linear).setOnClickListener(this);
        findViewById(R.id.choose_address).setOnClickListener(this);
    }

    private void commentsRecy() {
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);
    }

    /**
     * Fills the horizontal tag strip with four fixed phrases held in code rather than fetched from
     * the server.
     */
    private void probableComments() {
        List<String> list = new ArrayList<>();
        list.add("质量很好");
        list.add("性价比高");
        list.add("物流很快");
        list.add("很nice");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProbablyComments.setLayoutManager(linearLayoutManager);
        mProbablyCommentsAdapter = new ProbablyCommentsAdapter(this, list);
        mProbablyComments.setAdapter(mProbablyCommentsAdapter);
    }

    private ImageView mGoodComment;

    //猜你喜欢
    private void goodsRecommend() {
        mGoodsRecommendRecy = findViewById(R.id.goods_recommend_recy);
        // Two-column grid; nested scrolling is turned off so the outer NestedScrollView scrolls
        // the whole page instead of the grid scrolling by itself.
        mGoodsRecommendRecy.setLayoutManager(new GridLayoutManager(this, 2));
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mGoodsRecommendRecy.setAdapter(mGoodsAdapter);
        mGoodsRecommendRecy.setNestedScrollingEnabled(false);
    }

    /**
     * Keeps the top tabs and the scroll position in sync both ways: scrolling moves the tab
     * indicator, and picking a tab scrolls to that section.
     */
    private void scrollviewTab() {
        mScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The tab indicator tracks scroll position against section heights. For example,
                // with info 800px and comments 600px, scrollY 0–799 marks tab 0, 800–1399 marks
                // tab 1, and 1400 or more marks tab 2.
                if (scrollY >= (mGoodsInfo.getMeasuredHeight() + mGoodComments.getMeasuredHeight())) {
                    // setScrollPosition only moves the indicator and does not select a tab, so
                    // scrolling does not call the tab listener below and cannot start a second
                    // scroll.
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
                // Each tab scrolls to the top of its section. With info 800px and comments 600px,
                // tab 1 scrolls to 800 and tab 2 to 1400, matching the thresholds used by the
                // scroll listener.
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
                // Tapping the already selected tab scrolls back to the start of its section
                // instead of doing nothing.
                onTabSelected(tab);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The pop_* ids exist only in the share popup's layout, so those cases are reached only
        // after share_pop has created popupBigPhoto.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pop_wechat:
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
            case R.id.forward:
                share_pop();
                break;
            case R.id.parameter_linear:
                paramterPop();
                break;
            case R.id.get_coupon:
                // The coupon popup is built from whatever lists the seller-coupon response has
                // filled so far; the log lines record their sizes when it opens.
                getCoupons();
                Log.e("sizesize_", "" + mActivityListPop.size());
                Log.e("sizesize__", "" + mHalfListPop.size());
                Log.e("sizesize___", "" + mGiftListPop.size());
                Log.e("sizesize____", "" + mCouponListPop.size());
                break;
            case R.id.see_all_comment:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId));
                break;
            case R.id.intent_to_all_comments:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId));
                break;
            case R.id.buy_it_now:
                // Opens the purchase screen with no extras, so the product id is not passed along.
                startActivity(new Intent(this, ComputerMoneyWhenByCar.class));
                break;
            case R.id.add_to_shopcar:
                Toast.makeText(this, "预约看车", Toast.LENGTH_SHORT).show();
                break;
            case R.id.choose_address:
                startActivity(new Intent(this, ChooseAddress.class));
                break;
            // The toggle swaps the adapter between the single-row list and the full list, then
            // changes the label and the trailing arrow icon to match the new state.
            case R.id.open:
                if (isOpen) {
                    isOpen = false;
                    goodsParameterAdapter.setFalsemList(mHideList);
                    openOrClose.setText("展开");
                    openOrClose.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.price_low_ash), null);
                } else {
                    isOpen = true;
                    goodsParameterAdapter.setmList(mRealList);
                    openOrClose.setText("收起");
                    openOrClose.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.price_high_ash), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates and creates a fresh parameter popup on every tap, using the PopWindow helper with
     * mBack as the anchor. The close icon and the confirm button both only dismiss it.
     */
    private void paramterPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.paramter_pop_layout, null);
        popupWindowParamter = PopWindow.CreatePopWindow(this,
                view, mBack);
        view.findViewById(R.id.close_popwindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowParamter != null) {
                    popupWindowParamter.dismiss();
                }
            }
        });
        view.findViewById(R.id.close_popwindow_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowParamter != null) {
                    popupWindowParamter.dismiss();
                }
            }
        });
    }


    /**
     * The popup view is inflated once and kept in views. Each opening rebinds the half, activity
     * and gift recyclers to the current popup lists and sets a new adapter on the coupon list.
     * Sections whose has-flags are false are hidden, and the window is then shown or toggled.
     */
    private void getCoupons() {
        if (views == null) {
            views = LayoutInflater.from(this).inflate(R.layout.preferential_price_pop, null);
        }
        ImageView closeView = (ImageView) views.findViewById(R.id.close_cancel_pop);
        RecyclerView couponRecy = (RecyclerView) views.findViewById(R.id.rv_preferential);
        LinearLayout cancelLayout = (LinearLayout) views.findViewById(R.id.pop_cancel_layout);
        // These three calls must come before the visibility checks, because they set
        // mPopLayoutHalf, mPopLayoutActivity and mPopLayoutGift from the inflated view.
        setHalfRecy(views);
        setActivityRecy(views);
        setGiftRecy(views);
        LinearLayout layout1 = (LinearLayout) views.findViewById(R.id.pop_layout_coupon);
        if (!hasCoupon) {
            layout1.setVisibility(View.GONE);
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
        getCouponRecy(couponRecy);
        setPopWindowDissmiss(views, closeView, cancelLayout);
    }

    private void setGiftRecy(View view) {
        mPopLayoutGift = view.findViewById(R.id.pop_layout_gift);
        RecyclerView recy = view.findViewById(R.id.pop_recy_gift);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(sellerCouponAdapter5);
        sellerCouponAdapter5.setmList(mGiftListPop);
    }

    private void setActivityRecy(View view) {
        mPopLayoutActivity = view.findViewById(R.id.pop_layout_activity);
        RecyclerView recy = view.findViewById(R.id.pop_recy_activity);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(sellerCouponAdapter4);
        sellerCouponAdapter4.setmList(mActivityListPop);
    }

    private void setHalfRecy(View view) {
        mPopLayoutHalf = view.findViewById(R.id.pop_layout_half);
        RecyclerView recy = view.findViewById(R.id.pop_recy_half);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(sellerCouponAdapter3);
        sellerCouponAdapter3.setmList(mHalfListPop);
    }

    /**
     * On the first call it creates the window, dims the activity and shows it at the bottom. On
     * later calls it dismisses the window if it is showing, and otherwise dims the activity and
     * shows it again. cancelLayout only supplies the anchor for showAtLocation.
     */
    private void setPopWindowDissmiss(View view, ImageView closeView, LinearLayout cancelLayout) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs only on a later tap, by which time the window below has been created.
                popupWindow.dismiss();
            }
        });
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // An alpha of 0.4 dims the whole activity window behind the popup; the dismiss
            // listener sets it back to 1.0.
            lp.alpha = .4f;
            getWindow().setAttributes(lp);
            // 设置外部可点击
            popupWindow.setOutsideTouchable(true);
            // 设置焦点
            popupWindow.setFocusable(true);
            // 设置点击PopupWindow外部时，PopupWindow消失，恢复alpha属性
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            // 显示在底部
            popupWindow.showAtLocation(cancelLayout, Gravity.BOTTOM, 0, 0);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = .4f;
            getWindow().setAttributes(lp);
            // 显示在底部
            popupWindow.showAtLocation(cancelLayout, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Puts a new PreferentialPriceAdapter on the coupon list each time the popup opens. Tapping a
     * coupon records its position in index and posts a claim for that coupon's id, and the
     * response is routed to getSellersCoupons.
     */
    private void getCouponRecy(RecyclerView viewById) {
        preferentialPriceAdapter = new PreferentialPriceAdapter(this);
        viewById.setLayoutManager(new LinearLayoutManager(this));
        viewById.setAdapter(preferentialPriceAdapter);
        preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
            @Override
            public void onItemClick(View v, int position) {
                index = position;
                //领取优惠券
                mPresenter.showPost("member/app/coupon/receiveBonus/" + mCouponListPop.get(position).getCouponId(),
                        new HashMap<>(), GetCouponsBean.class, OrderDetailsCarActivity.this);
            }
        });
        preferentialPriceAdapter.setList(mCouponListPop);
    }

    //设置数据
    private void setData(GoodsDetailsBean bean) {
        // Grade and comment count are wrapped for display. For example, grade 98 shows as "好评度98%"
        // and comment_num 12 as "(12)".
        mShopGoodsName.setText(bean.getData().getGoods_name());
        mGoodsPrice.setText(bean.getData().getPrice());
        mGoodsPriceOld.setText(bean.getData().getMktprice());
        mGoodsGrade.setText("好评度" + bean.getData().getGrade() + "%");
        mGoodsCommentNum.setText("(" + bean.getData().getComment_num() + ")");
        imageGetter = new HtmlImageGetter(mContext, mGoodsDetailsWeb);
        // Adds a width attribute to every <img tag so images fill the text view's width, and
        // imageGetter loads the image sources. For example, "<img src=a>" becomes "<img width =
        // "100%" src=a>". A null intro leaves the text view unchanged.
        if (bean.getData().getIntro() != null) {
            mGoodsDetailsWeb.setText(Html.fromHtml(bean.getData().getIntro().replaceAll("<img",
                    "<img width = \"100%\""), imageGetter, null));
        }
        // When the stored token is empty, the user gets a prompt and the login screen opens on
        // top, while this page stays in the back stack.
        token = SpUtils.getMinstance().getSp("token");
        if (token.equals("")) {
            Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        }
        // With two or more parameters the expand row is shown, with exactly one it is hidden, and
        // with none or a null list both the recycler and the expand row are hidden. The adapter
        // starts collapsed on the first parameter only.
        if (bean.getData().getParam_list() != null && bean.getData().getParam_list().size() > 0) {
            if (bean.getData().getParam_list().size() > 1) {
                openLine.setVisibility(View.VISIBLE);
            } else {
                openLine.setVisibility(View.GONE);
            }
            mHideList.add(bean.getData().getParam_list().get(0));
            goodsParameterAdapter.setFalsemList(mHideList);
            mRealList.addAll(bean.getData().getParam_list());
        } else {
            mGoodsParamaterRecy.setVisibility(View.GONE);
            openLine.setVisibility(View.GONE);
        }
    }

    //banner图
    private void banner(GoodsDetailsBean bean) {
        // Collects each gallery entry's original image URL. XBanner calls loadBanner once per page
        // with its position, and Glide loads the URL at that position into the page's ImageView
        // with centre crop.
        List<String> mImgList = new ArrayList<>();
        for (int i = 0; i < bean.getData().getGallery_list().size(); i++) {
            mImgList.add(bean.getData().getGallery_list().get(i).getOriginal());
        }
        mGoodsImageBanner.setData(mImgList, null);
        mGoodsImageBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(OrderDetailsCarActivity.this).load(mImgList.get(position))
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

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    /**
     * Builds a new full-screen share popup on every tap and routes all of its buttons to this
     * activity's onClick. The share targets there show only a toast, while the dismiss and cancel
     * buttons close the popup.
     */
    private void share_pop() {
        View view = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = (LinearLayout) view.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(this);
        mPopWechat = (LinearLayout) view.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(this);
        mPopFriendShip = (LinearLayout) view.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(this);
        mPopQQ = (LinearLayout) view.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(this);
        mPopQQzone = (LinearLayout) view.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(this);
        mPopCancel = (TextView) view.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(this);
        popupBigPhoto = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // PopupWindow relies on a background drawable for outside touches to dismiss it on older
        // Android versions, so an empty BitmapDrawable is set.
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        popupBigPhoto.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The presenter is created here, so every later request depends on this method having run
     * first. A missing "goodsId" extra falls back to the id "1".
     */
    private void requestGoodsDetails() {
        mPresenter = new BasePresenter(this);
        goodsId = getIntent().getStringExtra("goodsId");
        if (goodsId == null) {
            goodsId = "1";
        }
        Log.e("商品id", "" + goodsId);
        HashMap<String, Object> params = new HashMap<>();
        mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, params,
                GoodsDetailsBean.class, this);
    }

    @Override
    public void onFailUre(String url, String msg) {
        // Only a message exactly equal to "HTTP 401 ", trailing space included, is handled. An
        // empty stored token gets the not-logged-in prompt and any other token the expired-login
        // prompt. In both cases the login screen opens and this page closes, and every other
        // failure is ignored.
        if (msg.equals("HTTP 401 ")) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onSuccess(String url, Object response) {
        // Routes each response by comparing its URL with the string each request was built from,
        // so any change to a request URL must be made in the matching branch as well.
        if (url.equals("/goods/app/tourist/egoods/get/" + goodsId)) {
            GoodsDetailsBean bean = (GoodsDetailsBean) response;
            if (bean.getCode() == 200) {
                // SelledId is stored before the comment request starts, because the comment branch
                // later builds the seller-coupon URL from it.
                SelledId = bean.getData().getSeller_id();
                banner(bean);
                setData(bean);
                getGoodsComment();
            }
        } else if (url.equals("/trade/app/trade/order/byGoodsId")) {
            CommentsBean bean = (CommentsBean) response;
            if (bean.getCode() == 200) {
                // Stepping i back after a removal re-checks the element that moved into the freed
                // slot. For example, with rows [A, ADD, ADD, B], removing at i=1 gives [A, ADD,
                // B], and i returns to 1 so the second ADDITIONAL row is also removed. Without the
                // step back it would be skipped.
                for (int i = 0; i < bean.getRows().size(); i++) {
                    if (bean.getRows().get(i).getComments_type().equals("ADDITIONAL")) {
                        bean.getRows().remove(i);
                        i = i - 1;
                    }
                }
                // At most the first two remaining comments are shown; subList passes a view of
                // rows, not a separate list.
                if (bean.getRows().size() > 2) {
                    commentAdapter.setList(bean.getRows().subList(0, 2));
                } else {
                    commentAdapter.setList(bean.getRows());
                }
                // The seller-coupon request is started only here, so coupon and promotion data
                // loads only after the comment request has returned code 200.
                mPresenter.showGet("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId,
                        new HashMap<>(), SellerCouponBean.class, this);
            }
        } else if (url.equals("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId)) {
            SellerCouponBean bean = (SellerCouponBean) response;
            getActivityGoods(bean);
        } else if (url.equals("member/app/coupon/receiveBonus/" + mCouponListPop.get(index).getCouponId())) {
            GetCouponsBean bean = (GetCouponsBean) response;
            getSellersCoupons(bean, index);
        }
    }

    /**
     * Posts the product id as the "goodsId" parameter; the response lands in the comments branch
     * of onSuccess.
     */
    private void getGoodsComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        mPresenter.showPost("/trade/app/trade/order/byGoodsId",
                params, CommentsBean.class, this);
    }

    private void getSellersCoupons(GetCouponsBean bean, int index) {
        if (bean.getCode() == 200) {
            // On code 200 the claimed coupon's receive state is updated on the same bean held in
            // mCouponListPop; any other code shows the server's message instead.
            mCouponListPop.get(index).setReceive(bean.getData().isReceive());
            Toast.makeText(OrderDetailsCarActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(OrderDetailsCarActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the coupon and promotion lists from one seller-coupon response and sets the has-flags
     * that decide which inline rows and popup sections are shown. Nothing is changed unless the
     * code is 200.
     */
    private void getActivityGoods(SellerCouponBean bean) {
        if (bean.getCode() == 200) {
            //优惠券
            if (bean.getCoupon().size() != 0) {
                hasCoupon = true;
                mCouponListPop.addAll(bean.getCoupon());
                // Joins every coupon title with a trailing comma into one inline string. For
                // example, titles "A" and "B" give "A,B,".
                String name = "";
                for (int i = 0; i < bean.getCoupon().size(); i++) {
                    name += bean.getCoupon().get(i).getTitle() + ",";
                }
                mCouponList.add(name);
                sellerCouponAdapter.setmList(mCouponList);
                Log.e("Hascoupon", "有优惠券1");
            } else {
                hasCoupon = false;
                Log.e("Hascoupon", "没有优惠券1");
                mLayoutCoupon.setVisibility(View.GONE);
            }
            //活动
            if (bean.getPromotion().size() != 0) {
                String activity = "";
                for (int i = 0; i < bean.getPromotion().size(); i++) {
                    if (bean.getPromotion().get(i).getPromotionType().equals("MINUS")) {
                        mHalfListPop.add("" + bean.getPromotion().get(i).getTitle());
                    } else {
                        mActivityListPop.add("" + bean.getPromotion().get(i).getTitle());
                    }
                    activity += bean.getPromotion().get(i).getTitle() + ",";
                }
                mActivityList.add(activity);
                sellerCouponAdapter1.setmList(mActivityList);
                Log.e("Hascoupon", "有促销活动");
                if (mHalfListPop.size() > 0) {
                    hasHalf = true;
                }
                if (mActivityListPop.size() > 0) {
                    hasActivity = true;
                }
            } else {
                // hasHalf is not touched here, so it keeps its earlier value, which is false
                // unless an earlier response set it.
                hasActivity = false;
                Log.e("Hascoupon", "没有促销活动");
                mLayoutActivity.setVisibility(View.GONE);
            }
            if (bean.getPromotion() != null) {
                for (int i = 0; i < bean.getPromotion().size(); i++) {
                    if (bean.getPromotion().get(i).getFullDiscountVO() != null) {
                        bean.getPromotion().get(i).getFullDiscountVO().getIs_send_gift();
                    }
                }
            }
            // The gift row and the gift popup section are hidden in every 200 response, whatever
            // the promotions contain.
            hasGift = false;
            Log.e("Hascoupon", "没有礼物");
            mLayoutGift.setVisibility(View.GONE);
            // When the response carries neither coupons nor promotions, the whole get-coupon entry
            // is hidden, so the popup cannot be opened.
            if (bean.getCoupon().size() == 0 && bean.getPromotion().size() == 0) {
                mGetCoupon.setVisibility(View.GONE);
            }
        }
    }
}
