/*
 * Shows a goods detail page priced in points and drives a chain of presenter requests whose
 * replies all come back to onSuccess, told apart by the request URL. onCreate binds the views,
 * which also fires a recommended-goods search, and then asks for the goods details. On success
 * that reply sets SelledId, fills the page and asks for shop details. That reply asks for the
 * favourite state, which asks for comments, which in turn asks for seller coupons and promotions,
 * so each step relies on goodsId and SelledId being set by an earlier one. The cart, buy-now and
 * spec buttons share skuID and WHICH_CLICK: without a chosen SKU they fetch the SKU list and open
 * a spec popup, whose confirm button finishes the action WHICH_CLICK remembers.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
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
 * Activity that is both the click listener and the presenter's view, so every tap on the page or
 * its popups goes through onClick and every network reply goes through onSuccess or onFailUre.
 */
public class OrderDetails_integral extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {
    private XBanner mGoodsImageBanner;
    private TextView mGoodsPriceOld;
    private TextView mGoodsGrade;
    private TextView mGoodsCommentNum;
    private TextView mGoodsTransportMoney;
    private TextView mGoodsAddress;
    private TextView mNotGoodsPrice;
    private TextView mGoodsDetailsWeb;
    private ImageView mShopImg;
    private TextView mShopName;
    private TextView mShopGoodsNum;
    private TextView mShopForwardNum;
    private TextView mShopGrade;
    private TextView mShopRecommend;
    private TextView mShopAddress;
    private LinearLayout mShopInfo;
    private TextView mShopGoodsName;
    private TextView mGoodsPrice;
    private LinearLayout mCollectiongoods;
    private ImageView mCollectionGoodsState;
    private LinearLayout mGetCoupon;
    /**
     * One presenter serves every request; each call passes this activity as the callback, so
     * replies reach onSuccess together with the URL string that was requested.
     */
    private BasePresenter mPresenter;
    private ImageView mForward;
    private LinearLayout mBack;
    private NestedScrollView mScroller;
    private TabLayout mTabTop;
    private TextView mChooseColorSize;

    private TextView purchaseText;
    private View views;
    private PreferentialPriceAdapter preferentialPriceAdapter;

    private LinearLayout mEnterStoreAttention;
    private ImageView mGoodComment;

    private LinearLayout mDissmiss;
    private TextView mReady;
    private LinearLayout mAdd;
    private TextView mBuysNum;
    private LinearLayout mSubstract;
    /**
     * Quantity counter for the spec popup. It is reset to 1 each time the popup is built, and the
     * subtract case keeps it at 1 or more. The cart and buy requests read the popup's text rather
     * than this field.
     */
    private int nums;
    private String token;
    private TagFlowLayout mGoodsType;
    private TagAdapter tagAdapter;
    /**
     * Holds the spec parsed last inside the tag adapter; it is only a temporary while each tag
     * label is built.
     */
    private SpecsBean cse;
    private PopupWindow goodsSize;
    private LinearLayout mPopDismiss;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mGoodsRecommendRecy;
    private LinearLayout mPopWechat;
    private LinearLayout mPopFriendShip;
    private LinearLayout mPopQQ;
    private LinearLayout mPopQQzone;
    private TextView mPopCancel;
    private PopupWindow popupBigPhoto;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private LinearLayout mGoodsDetails;
    private LinearLayout mGoodsRecommend;
    private TextView mGoodsPrice_pop;
    private TextView mGoodsSn_pop;
    private TextView mGoodsWeight_pop;
    private String goodsId;
    private RecyclerView mProbablyComments;
    private ProbablyCommentsAdapter mProbablyCommentsAdapter;
    private RecyclerView mCommentsRecy;
    private CommentAdapter commentAdapter;
    private RelativeLayout mSeeAllCommentRela;
    private TextView mSeeAllComment;

    private PopupWindow popupWindow;
    private LinearLayout mGoodComments;
    private Button mAddToShopCar;
    private LinearLayout pricLayout;
    private Button mOutOfStock;
    private Button mBuyItNow;
    private LinearLayout mGoodsInfo;
    /**
     * Seller id from the goods-details reply, null until that reply arrives. It is embedded in the
     * shop-details and seller-coupon URLs and passed to the shop, chat and order pages.
     */
    private String SelledId;
    /**
     * SKUs shown as tags in the spec popup. getGoodsSku clears and refills the list on each SKU
     * reply, and a selected tag's position indexes into it.
     */
    private List<OrderDetailsSkuBean.DataBean> recordList = new ArrayList<>();
    private HtmlImageGetter imageGetter;
    private ImageView mGoodsImg_pop;
    private LinearLayout entranceStore;
    /**
     * Favourite state behind mCollectionGoodsState; it decides whether a tap on the favourite
     * layout sends the delete request or the save request.
     */
    private boolean isCollected=false;
    /**
     * Chosen SKU id as a string, or null when no tag is selected. While it is non-null, cart and
     * buy-now skip the SKU request. Closing the popup does not clear it, so a later tap reuses the
     * last choice.
     */
    private String skuID = null;
    /**
     * Position of the coupon row tapped last. onSuccess uses it to rebuild the claim URL so the
     * reply can be matched, and getSellersCoupons uses it to update that row.
     */
    private int index;
    private RecyclerView mRecyCoupon;
    private RecyclerView mRecyActivity;
    private RecyclerView mRecyGift;
    private LinearLayout mLayoutCoupon;
    private LinearLayout mLayoutActivity;
    private LinearLayout mLayoutGift;
    private LinearLayout mPopLayoutGift;
    private LinearLayout mPopLayoutActivity;
    private LinearLayout mPopLayoutHalf;
    /**
     * Adapters 0 to 2 feed the inline coupon, promotion and gift rows on the page. Adapters 3 to 5
     * feed the half, activity and gift lists inside the coupon popup.
     */
    private SellerCouponAdapter sellerCouponAdapter;
    private SellerCouponAdapter sellerCouponAdapter1;
    private SellerCouponAdapter sellerCouponAdapter2;
    private SellerCouponAdapter sellerCouponAdapter3;
    private SellerCouponAdapter sellerCouponAdapter4;
    private SellerCouponAdapter sellerCouponAdapter5;
    /**
     * The inline lists get one comma-joined summary string per reply. The Pop lists get one entry
     * per coupon or promotion, for the popup.
     */
    private List<String> mCouponList = new ArrayList<>();
    private List<SellerCouponBean.CouponBean> mCouponListPop = new ArrayList<>();
    private List<String> mActivityList = new ArrayList<>();
    private List<String> mActivityListPop = new ArrayList<>();
    /**
     * Promotions of type MINUS go here; every other promotion type goes to mActivityListPop.
     */
    private List<String> mHalfListPop = new ArrayList<>();
    private List<String> mGiftList = new ArrayList<>();
    private List<String> mGiftListPop = new ArrayList<>();
    /**
     * The seller-coupon reply sets these flags and getCoupons reads them to hide empty popup
     * sections. All start false, so a popup opened before that reply hides every section.
     */
    private boolean hasCoupon = false;
    private boolean hasGift = false;
    private boolean hasActivity = false;
    private boolean hasHalf = false;
    private LinearLayout mIntegralMylayout;

    /**
     * Seller login name from the shop-details reply, used as the chat target; it stays null until
     * that reply arrives.
     */
    private String sellerName;
    private String shopName;
    /**
     * Activity id from the starting intent; every buy-now request sends it.
     */
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details__integral);
        // The presenter has to exist before initView, because goodsRecommend already posts a
        // request from inside initView.
        mPresenter = new BasePresenter(this);

        // Views must be bound before the details request, because its reply writes into them.
        initView();

        requestGoodsDetails();
    }

    private void initView() {
        // Binds views and click listeners first, because the tab, list and coupon setups that
        // follow use those fields.
        findViewById();
        scrollviewTab();

        probableComments();
        goodsRecommend();
        commentsRecy();
        setPreferentialRecy();

    }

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
        // The image loader singleton is initialised with default settings each time this activity
        // is created.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        mEnterStoreAttention = findViewById(R.id.enter_storeAttention);
        mEnterStoreAttention.setOnClickListener(this);
        //宝贝评价
        mGoodsGrade = findViewById(R.id.goods_grade);//好评
        mGoodsCommentNum = findViewById(R.id.goods_comment_num);//评论人数
        mSeeAllComment = findViewById(R.id.see_all_comment);
        mSeeAllCommentRela = findViewById(R.id.intent_to_all_comments);
        mSeeAllComment.setOnClickListener(this);
        mSeeAllCommentRela.setOnClickListener(this);
        mIntegralMylayout = findViewById(R.id.integral_mylayout);

        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mForward = findViewById(R.id.forward);
        mForward.setOnClickListener(this);
        //商品详情
        mGoodsInfo = findViewById(R.id.goods_info);
        //商品详情轮播图
        mGoodsImageBanner = (XBanner) findViewById(R.id.goods_image_banner);
        mShopGoodsName = findViewById(R.id.shop_goods_name);//商品名
        mGoodsPrice = findViewById(R.id.goods_price);//商品价钱
        mGoodsPriceOld = findViewById(R.id.goods_price_integral);//积分价格
        mCollectiongoods = findViewById(R.id.collection_goods);
        mCollectiongoods.setOnClickListener(this);//收藏商品
        mCollectionGoodsState = findViewById(R.id.collection_goods_state);//收藏商品状态
        mGoodsTransportMoney = findViewById(R.id.goods_transport_money);//运费
        mGetCoupon = findViewById(R.id.get_coupon);
        mGetCoupon.setOnClickListener(this);
        mGoodsAddress = findViewById(R.id.goods_address);

        mChooseColorSize = findViewById(R.id.choose_color_size);
        mChooseColorSize.setOnClickListener(this);
        //店铺信息
        mShopAddress = findViewById(R.id.shop_address);
        mShopInfo = findViewById(R.id.shop_info);
        mShopInfo.setOnClickListener(this);
        mShopImg = findViewById(R.id.shop_img);
        mShopName = findViewById(R.id.shop_name);
        mShopRecommend = findViewById(R.id.shop_recommend);
        mShopGoodsNum = findViewById(R.id.shop_goods_num);
        mShopForwardNum = findViewById(R.id.shop_forward_num);
        mShopGrade = findViewById(R.id.shop_grade);
        //评价
        mGoodComments = findViewById(R.id.good_comments);
        mGoodComment = findViewById(R.id.good_comment);
        mProbablyComments = findViewById(R.id.probably_comments);
        mProbablyComments.setNestedScrollingEnabled(true);
        mCommentsRecy = findViewById(R.id.comments_recy);
        //店铺
        entranceStore = findViewById(R.id.entrance_store);
        //详情
        mGoodsDetails = findViewById(R.id.goods_details);
        mGoodsDetailsWeb = findViewById(R.id.goods_details_web);
        //看了又看
        mGoodsRecommend = findViewById(R.id.goods_recommend);

        pricLayout = findViewById(R.id.price_layout);
        mNotGoodsPrice = findViewById(R.id.not_goods_price);
        mScroller = findViewById(R.id.scroller_goods);

        mTabTop = findViewById(R.id.tab_top);

        mAddToShopCar = findViewById(R.id.add_to_shopcar);
        mAddToShopCar.setOnClickListener(this);
        mBuyItNow = findViewById(R.id.buy_it_now);
        mBuyItNow.setOnClickListener(this);
        mOutOfStock = findViewById(R.id.out_of_stock);

        // The out-of-stock button is clickable, so a tap shows a toast instead of doing nothing.
        mOutOfStock.setOnClickListener(this);

        //联系客服
        findViewById(R.id.ll_order_im_service).setOnClickListener(this);
        //优惠券
        mLayoutCoupon = findViewById(R.id.layout_coupon);
        mLayoutActivity = findViewById(R.id.layout_activity);
        mLayoutGift = findViewById(R.id.layout_gift);
    }


    private void commentsRecy() {
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);
    }

    /**
     * Fills the horizontal chip row with four fixed phrases that are set here in code rather than
     * loaded from the server.
     */
    private void probableComments() {
        List<String> ListBean = new ArrayList<>();
        ListBean.add("质量很好");
        ListBean.add("性价比高");
        ListBean.add("物流很快");
        ListBean.add("很nice");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProbablyComments.setLayoutManager(linearLayoutManager);
        mProbablyCommentsAdapter = new ProbablyCommentsAdapter(this, ListBean);
        mProbablyComments.setAdapter(mProbablyCommentsAdapter);
    }

    /**
     * Sets up a two-column grid and asks for page 1 with 10 goods; onSuccess puts the reply into
     * mGoodsAdapter.
     */
    private void goodsRecommend() {
        mGoodsRecommendRecy = (RecyclerView) findViewById(R.id.goods_recommend_recy);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(OrderDetails_integral.this, 2);
        mGoodsRecommendRecy.setLayoutManager(gridLayoutManager);
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mGoodsRecommendRecy.setAdapter(mGoodsAdapter);
        //禁止recyclerView嵌套滑动冲突
        mGoodsRecommendRecy.setNestedScrollingEnabled(false);
        //请求网络
        HashMap<String, Object> oMap = new HashMap<>();
        oMap.put("pageNo", 1);
        oMap.put("pageSize", 10);
        mPresenter.showPost("system/app/tourist/goods/search", oMap, GoodsListBean.class, this);

    }

    /**
     * Keeps the top tabs and the scroll view in step in both directions. Section edges come from
     * measured heights: goods info alone marks where the comments start, and goods info plus
     * comments marks where the details start. Example: with goods info at 1200 px and comments at
     * 600 px, scrollY 1500 puts the indicator on tab 1 and scrollY 1800 puts it on tab 2.
     */
    private void scrollviewTab() {
        mScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The larger threshold is checked first, so any offset past both sections lands on
                // the last tab.
                if (scrollY >= mGoodsInfo.getMeasuredHeight() + mGoodComments.getMeasuredHeight()) {
                    // Position 0 with offset 2f places the indicator two tabs along; offsets 1f
                    // and 0f below place it on tab 1 and tab 0.
                    mTabTop.setScrollPosition(0, 2f, true);
                } else if (scrollY >= mGoodsInfo.getMeasuredHeight()) {
                    mTabTop.setScrollPosition(0, 1f, true);
                } else {
                    mTabTop.setScrollPosition(0, 0f, true);
                }
            }
        });


        mTabTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mScroller.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        // Uses the same height sums as the scroll listener, so a selected tab
                        // scrolls to where that listener switches sections.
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
                // A reselected tab scrolls again, so tapping the current tab jumps back to the
                // start of its section.
                onTabSelected(tab);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //分享
            case R.id.forward:
                share_pop();
                break;
            case R.id.number_add:
                // The increment has no upper bound here; stock messages are handled when the cart
                // or buy reply returns.
                nums++;
                mBuysNum.setText(nums + "");
                break;
            case R.id.number_subtract:
                // Keeps the count at 1 or more; at 1 a toast appears instead of a decrement.
                if (nums > 1) {
                    nums--;
                    mBuysNum.setText(nums + "");
                } else {
                    Toast.makeText(this, "只剩最后一件了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shop_info: {
                intentToStoreAttentionActivity();
            }
            break;
            //进入店铺
            case R.id.entrance_store: {
                Intent intent1 = new Intent(OrderDetails_integral.this, ShopMainActivity.class);
                intent1.putExtra("SellerId", SelledId);
                startActivity(intent1);
            }

            break;
            case R.id.enter_storeAttention: {
                intentToStoreAttentionActivity();
            }
            break;
            //去选择颜色尺码
            case R.id.choose_color_size: {
                // Marks the popup as opened only for choosing, so confirming it just dismisses it
                // without a cart or buy request.
                WHICH_CLICK = this.CHOOSE_SIZE;
                mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<>(), OrderDetailsSkuBean.class, this);
            }
            break;
            //选好规格后确认
            case R.id.choose_ready:
                // Confirming needs the popup showing and a selected tag; skuID becomes null as
                // soon as every tag is deselected.
                if (goodsSize.isShowing() && skuID != null) {
                    goodsSize.dismiss();
                    if (WHICH_CLICK == ADD_TO_SHOPCAR) {
                        HashMap<String, Object> orderMap = new HashMap<>();
                        // The quantity is parsed back from the popup text, which only the add and
                        // subtract cases change, so it is always an integer string.
                        orderMap.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                        orderMap.put("skuId", skuID);
                        mPresenter.showPost("/trade/app/trade/carts", orderMap, AddToCartBean.class, this);
                    } else if (WHICH_CLICK == BUY_IT_NOW) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                        map.put("skuId", skuID);
                        map.put("activityId", activityId);
                        mPresenter.showPost("/trade/app/trade/carts/buy", map, BuyBean.class, this);
                    }
                } else {
                    Toast.makeText(this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.click_to_dismiss:
                if (goodsSize.isShowing()) {
                    goodsSize.dismiss();
                }
                break;
            //收藏
            case R.id.collection_goods: {
                // The current isCollected value picks delete or save; the flag flips only when the
                // matching reply reports code 200.
                if (isCollected){
                    String s = "/member/app/goods/delete/"+goodsId;
                    mPresenter.showPost(s,new HashMap<>(), WhetherToCollect.class,this);
                }else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("goodsId", goodsId);
                    mPresenter.showPost("member/app/goods/save", map, AddToCollectionBean.class, this);
                }
            }
            break;
            //领取优惠券
            case R.id.get_coupon: {
                // Builds the coupon popup, or shows it again, from lists the seller-coupon reply
                // has already filled; the log lines print their sizes.
                getCoupons();
                Log.e("sizesize_", "" + mActivityListPop.size());
                Log.e("sizesize__", "" + mHalfListPop.size());
                Log.e("sizesize___", "" + mGiftListPop.size());
                Log.e("sizesize____", "" + mCouponListPop.size());
            }
            break;
            case R.id.add_to_shopcar: {//添加至购物车

                // WHICH_CLICK is set before any request, so a later confirm knows to add to the
                // cart. Without a chosen SKU the SKU list is fetched and the popup opens; with
                // one, the cart request goes out at once with the current popup quantity.
                WHICH_CLICK = this.ADD_TO_SHOPCAR;
                if (skuID == null) {
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<>(), OrderDetailsSkuBean.class, this);
                } else {
                    HashMap<String, Object> orderMap = new HashMap<>();
                    orderMap.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    orderMap.put("skuId", skuID);
                    mPresenter.showPost("/trade/app/trade/carts", orderMap, AddToCartBean.class, this);
                }
            }
            break;
            case R.id.buy_it_now: {//立即购买

                // Same flow as add-to-cart, except the direct request also sends activityId and
                // goes to the buy endpoint.
                WHICH_CLICK = this.BUY_IT_NOW;
                if (skuID == null) {
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, new HashMap<>(), OrderDetailsSkuBean.class, this);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    map.put("skuId", skuID);
                    map.put("activityId",activityId);
                    mPresenter.showPost("/trade/app/trade/carts/buy", map, BuyBean.class, this);
                }
            }
            break;

            //暂无货 out_of_stock
            case R.id.out_of_stock: {

                Toast.makeText(this, "商品暂时无法购买", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.pop_cancel:
                // The cancel button and the dismiss area both close the share popup.
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_dismiss:
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_friendship:
                // Each share target only shows a toast naming the target.
                Toast.makeText(this, "分享到微信朋友圈", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qq:
                Toast.makeText(this, "分享到QQ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qqzone:
                Toast.makeText(this, "分享到QQ空间", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_wechat:
                Toast.makeText(this, "分享到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.see_all_comment:
                startActivity(new Intent(OrderDetails_integral.this, AllCommentActivity.class)
                        .putExtra("goodsId", goodsId));
                break;
            case R.id.intent_to_all_comments:
                startActivity(new Intent(OrderDetails_integral.this, AllCommentActivity.class)
                        .putExtra("goodsId", goodsId));
                break;
            //IM 在线客服
            case R.id.ll_order_im_service:
                // Chat needs a successful IM login; otherwise a toast is shown and the case ends
                // early.
                if(!LoginUserManager.getInstance().isLoginImSuccess()){
                    Toast.makeText(OrderDetails_integral.this, "客服登录失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The chat page gets the shop name from the details reply, the seller login name
                // from the shop-details reply, and the seller id.
                StoreImBean storeData = new StoreImBean();
                storeData.storeName = shopName;
                storeData.targetId = sellerName;//IM用户名，不是客服手机号
                storeData.sellerId = SelledId;
                Intent intent = new Intent(OrderDetails_integral.this, ChatActivity.class);
                intent.putExtra("storeData", storeData);
                startActivity(intent);
                break;
        }
    }


    /**
     * Opens the shop page for SelledId; the shop info row and the enter-store button both use it.
     */
    private void intentToStoreAttentionActivity() {
        Intent intent = new Intent();
        intent.putExtra("SellerId", SelledId);
        intent.setClass(this, ShopMainActivity.class);
        startActivity(intent);
    }

    /**
     * Inflates the coupon layout once and reuses it afterwards. Each call rebinds the three popup
     * lists, hides the sections whose flags are false, builds a new coupon list adapter and then
     * toggles the popup. Sections are only ever hidden here, never made visible again.
     */
    private void getCoupons() {
        if (views == null)
            views = LayoutInflater.from(this).inflate(R.layout.preferential_price_pop, null);
        ImageView close_cancel_pop = (ImageView) views.findViewById(R.id.close_cancel_pop);
        RecyclerView rv_preferential = views.findViewById(R.id.rv_preferential);
        LinearLayout pop_cancel_layout = views.findViewById(R.id.pop_cancel_layout);
        // These setters must run before the flag checks below, because they assign the mPopLayout
        // fields that those checks hide.
        setHalfRecy(views);
        setActivityRecy(views);
        setGiftRecy(views);
        LinearLayout pop_layout_coupon = views.findViewById(R.id.pop_layout_coupon);
        if (!hasCoupon) {
            pop_layout_coupon.setVisibility(View.GONE);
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

        getCouponRecy(rv_preferential);

        setPopWindowDissmiss(views, close_cancel_pop, pop_cancel_layout);
    }

    /**
     * Binds the gift section field and hands adapter 5 the popup gift list; setActivityRecy and
     * setHalfRecy do the same for their lists with adapters 4 and 3.
     */
    private void setGiftRecy(View views) {
        mPopLayoutGift = views.findViewById(R.id.pop_layout_gift);
        RecyclerView pop_recy_gift = views.findViewById(R.id.pop_recy_gift);
        pop_recy_gift.setLayoutManager(new LinearLayoutManager(this));
        pop_recy_gift.setAdapter(sellerCouponAdapter5);
        sellerCouponAdapter5.setmList(mGiftListPop);
    }

    private void setActivityRecy(View views) {
        mPopLayoutActivity = views.findViewById(R.id.pop_layout_activity);
        RecyclerView pop_recy_activity = views.findViewById(R.id.pop_recy_activity);
        pop_recy_activity.setLayoutManager(new LinearLayoutManager(this));
        pop_recy_activity.setAdapter(sellerCouponAdapter4);
        sellerCouponAdapter4.setmList(mActivityListPop);
    }

    private void setHalfRecy(View views) {
        mPopLayoutHalf = views.findViewById(R.id.pop_layout_half);
        RecyclerView pop_recy_half = views.findViewById(R.id.pop_recy_half);
        pop_recy_half.setLayoutManager(new LinearLayoutManager(this));
        pop_recy_half.setAdapter(sellerCouponAdapter3);
        sellerCouponAdapter3.setmList(mHalfListPop);
    }

    /***
     * 设置popwindow消失事件
     * @param views
     * @param close_cancel_pop
     * @param pop_cancel_layout
     */
    private void setPopWindowDissmiss(View views, ImageView close_cancel_pop, LinearLayout pop_cancel_layout) {
        // The listener is set again on each call, but on the same inflated view, so it just
        // replaces the previous one.
        close_cancel_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (popupWindow == null) {
            popupWindow = new PopupWindow(views
                    , ViewGroup.LayoutParams.MATCH_PARENT
                    //横向全屏
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            //获取PopueWindow外界窗体布局类
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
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
            popupWindow.showAtLocation(pop_cancel_layout, Gravity.BOTTOM, 0, 0);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 0.4f;
                getWindow().setAttributes(attributes);
                popupWindow.showAtLocation(pop_cancel_layout, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /***
     * 优惠券recylerview
     * @param rv_preferential
     */
    private void getCouponRecy(RecyclerView rv_preferential) {
        preferentialPriceAdapter = new PreferentialPriceAdapter(this);
        rv_preferential.setLayoutManager(new LinearLayoutManager(this));
        rv_preferential.setAdapter(preferentialPriceAdapter);
        preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
            @Override
            public void onItemClick(View v, int pos) {
                index = pos;
                mPresenter.showPost("member/app/coupon/receiveBonus/" + mCouponListPop.get(pos).getCouponId(), new HashMap<>(), GetCouponsBean.class, OrderDetails_integral.this);
            }
        });
        preferentialPriceAdapter.setList(mCouponListPop);
    }

    /**
     * Fills the page from the details reply. market_enable 0 shows the out-of-stock button and the
     * no-price text and hides the price row; any other value shows the price row and the points
     * price. When a token is stored it also starts the shop-details request that continues the
     * reply chain; otherwise it opens login and finishes.
     */
    private void setData(GoodsDetailsBean oBean) {
        if (oBean.getData().getMarket_enable() == 0) {
            mOutOfStock.setVisibility(View.VISIBLE);
            mNotGoodsPrice.setVisibility(View.VISIBLE);
            pricLayout.setVisibility(View.GONE);
        } else {
            mGoodsPriceOld.setVisibility(View.VISIBLE);
            mNotGoodsPrice.setVisibility(View.GONE);
            pricLayout.setVisibility(View.VISIBLE);
        }
        //商品名
        mShopGoodsName.setText(oBean.getData().getGoods_name());
        mGoodsPrice.setText(oBean.getData().getPrice());
        mGoodsPriceOld.setText(oBean.getData().getPoint());
        mGoodsGrade.setText("好评度" + oBean.getData().getGrade() + "%");
        mGoodsCommentNum.setText("(" + oBean.getData().getComment_num() + ")");
        mShopName.setText(oBean.getData().getSeller_name());
        mShopGoodsNum.setText(oBean.getData().getEs_shop_details().getGoodsNum());
        mShopForwardNum.setText(oBean.getData().getEs_shop_details().getShopCollect());
        mShopGrade.setText(oBean.getData().getEs_shop_details().getShopPraiseRate());
        // The shop description arrives as HTML and is rendered as styled text.
        mShopRecommend.setText(Html.fromHtml(oBean.getData().getEs_shop_details().getShopDesc()));
        //图片
        Glide.with(this).load(oBean.getData().getEs_shop_details().getShopLogo()).into(mShopImg);
        //设置详情内容
        imageGetter = new HtmlImageGetter(mContext, mGoodsDetailsWeb);
        if (oBean.getData().getIntro() != null) {
            // Every img tag gets width 100% so its image fills the text view, and imageGetter
            // supplies the drawables for those tags.
            mGoodsDetailsWeb.setText(Html.fromHtml(oBean.getData().getIntro().replaceAll("<img", "<img width = \"100%\""), imageGetter, null));
        }
        //店铺信息
        token = SpUtils.getMinstance().getSp("token");
        // An empty token opens login and closes this page, so the shop-details, favourite, comment
        // and coupon requests never run.
        if (token.equals("")) {

            Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            HashMap<String, Object> map = new HashMap<>();
            String url = "/member/app/esshop/getdeatils/" + SelledId;
            mPresenter.showGet(url, map, GetShopAccount.class, this);
        }
        // The address text comes from GetAddress.getGpsAddress, not from the details reply.
        mShopAddress.setText(GetAddress.getGpsAddress(this));
        shopName = oBean.getData().getEs_shop_details().getShopname();


    }

    /**
     * 轮播图
     *
     * @param oBean
     */
    private void banner(GoodsDetailsBean oBean) {
        // Collects each gallery entry's original image URL; XBanner then loads each one with
        // Glide, center-cropped. The banner's item click does nothing.
        final List mImgList = new ArrayList<>();
        for (int i = 0; i < oBean.getData().getGallery_list().size(); i++) {
            mImgList.add(oBean.getData().getGallery_list().get(i).getOriginal());
        }
        mGoodsImageBanner.setData(mImgList, null);
        mGoodsImageBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView image = (ImageView) view;
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // position indexes mImgList, the same list handed to setData, so each page gets
                // its own image.
                Glide.with(OrderDetails_integral.this).load((String) mImgList.get(position)).into(image);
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
    public int getStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    /**
     * Builds a new full-screen share popup on every call. Its buttons route to onClick, and
     * popupBigPhoto always points at the latest popup.
     */
    private void share_pop() {
        View viewBigPhoto = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = viewBigPhoto.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(this);
        mPopWechat = viewBigPhoto.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(this);
        mPopFriendShip = viewBigPhoto.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(this);
        mPopQQ = viewBigPhoto.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(this);
        mPopQQzone = viewBigPhoto.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(this);
        mPopCancel = viewBigPhoto.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(this);
        popupBigPhoto = new PopupWindow(viewBigPhoto, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        popupBigPhoto.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);

    }

    /***
     * goods_size
     */
    private void choose_size_pop() {
        View viewSize = getLayoutInflater().inflate(R.layout.goods_details_popwindow, null);
        mDissmiss = viewSize.findViewById(R.id.click_to_dismiss);
        mGoodsImg_pop = viewSize.findViewById(R.id.goods_img);
        mGoodsPrice_pop = viewSize.findViewById(R.id.goods_price);
        mGoodsWeight_pop = viewSize.findViewById(R.id.goods_weight);
        mGoodsSn_pop = viewSize.findViewById(R.id.goods_sn);
        mDissmiss.setOnClickListener(this);
        mReady = viewSize.findViewById(R.id.choose_ready);
        mReady.setOnClickListener(this);

        //加减
        mAdd = viewSize.findViewById(R.id.number_add);
        mAdd.setOnClickListener(this);
        mBuysNum = viewSize.findViewById(R.id.number_buy);
        mBuysNum.setText("1");
        // Keeps nums in step with the displayed starting value of 1.
        nums = Integer.parseInt(mBuysNum.getText().toString());
        mSubstract = viewSize.findViewById(R.id.number_subtract);
        mSubstract.setOnClickListener(this);


        goodsSize = new PopupWindow(viewSize, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        goodsSize.setBackgroundDrawable(new BitmapDrawable());
        goodsSize.setOutsideTouchable(true);
        goodsSize.setFocusable(true);
        goodsSize.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);


        //商品种类标签
        mGoodsType = viewSize.findViewById(R.id.goods_type);

        // Each tag label is built from the SKU's specs JSON: every array item is parsed into a
        // SpecsBean and adds "name:value " to the label. For example, specs for colour red and
        // size L give "colour:red size:L ". A SKU without specs shows a fixed default label.
        tagAdapter = new TagAdapter(recordList) {
            // This buffer is shared across getView calls, so it is reset after each label;
            // otherwise labels would pile up.
            String sku = "";

            @Override
            public View getView(FlowLayout parent, int position, Object o) {


                TextView tv = (TextView) LayoutInflater.from(OrderDetails_integral.this).inflate(R.layout.tv_history, mGoodsType, false);
                if (recordList.get(position).getSpecs() != null) {
                    Gson gson = new Gson();


                    JsonElement parse = new JsonParser().parse(recordList.get(position).getSpecs());
                    JsonArray asJsonArray1 = parse.getAsJsonArray();
                    ArrayList<SpecsBean> cseList = new ArrayList<>();

                    for (JsonElement jsonElement : asJsonArray1) {
                        cse = gson.fromJson(jsonElement, SpecsBean.class);

                        cseList.add(cse);
                    }
                    Log.e("lcs.info", "skuId:" + recordList.get(position).getSkuId());
                    for (int i = 0; i < cseList.size(); i++) {
                        sku = sku + cseList.get(i).getSpecName() + ":" + (cseList.get(i).getSpecValue() + " ");
                        Log.e("lcs.info", cseList.get(i).toString());
                    }

                    Log.e("lcs.info", cseList.size() + "_________" + position);
                    tv.setText(sku);
                    sku = "";
                } else {
                    tv.setText("默认");
                }
                return tv;

            }
        };
        mGoodsType.setAdapter(tagAdapter);
        //标签的监听
        mGoodsType.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set, int pos) {
                Log.e("lcs.info", set.size() + "");
                // TagFlowLayout passes the set of selected positions; an empty set means the user
                // deselected, so skuID is cleared.
                if (set.size() > 0) {
                    skuID = recordList.get(pos).getSkuId() + "";


                    Glide.with(OrderDetails_integral.this).load(recordList.get(pos).getThumbnail()).into(mGoodsImg_pop);
                    mGoodsWeight_pop.setText("重量:" + recordList.get(pos).getWeight() + "kg");
                    mGoodsPrice_pop.setText("￥：" + recordList.get(pos).getPrice() + "");
                    mGoodsSn_pop.setText("编号：" + recordList.get(pos).getSn() + "");

                    // The label for pos is rebuilt through the adapter and copied to the choose
                    // row, so the page shows the chosen spec.
                    TextView textView = (TextView) mGoodsType.getAdapter().getView(null, pos, null);
                    mChooseColorSize.setText(textView.getText());
                } else {
                    skuID = null;
                }
                Log.e("lcs.info", skuID + "   nnn");
            }
        });

    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    /**
     * goodsId and activityId come from the starting intent. goodsId is part of this URL and of
     * most URLs onSuccess matches, so every later request depends on it.
     */
    private void requestGoodsDetails() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        activityId = intent.getStringExtra("activityId");
        Log.e("商品id", "" + goodsId);
        HashMap<String, Object> map = new HashMap<>();
        mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, map, GoodsDetailsBean.class, this);
    }

    @Override
    public void onFailUre(String url, String msg) {
        if (msg.equals("HTTP 401 ")) {

            String token = SpUtils.getMinstance().getSp("token");

            if (StringUtil.isEmpty(token)) {
                Toast.makeText(this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onSuccess(String url, Object oData) {
        if (url == "system/app/tourist/goods/search") {

            GoodsListBean oBean = (GoodsListBean) oData;
            if (oBean != null) {
                mGoodsAdapter.setList(oBean.getData());
            }
        } else if (url.equals("/member/app/esshop/getdeatils/" + SelledId)) {
            // Stores the seller login name for chat, then asks for the favourite state, which is
            // the next link of the chain.
            sellerName = ""+((GetShopAccount) oData).data.loginName;
            mPresenter.showGet("member/app/goods/collection/goods/" + goodsId, new HashMap<>(), WhetherToCollect.class, this);
        } else if (url.equals("/goods/app/tourist/egoods/get/" + goodsId)) {
            GoodsDetailsBean oBean = (GoodsDetailsBean) oData;
            // Only code 200 fills the page and continues the chain; any other code leaves the page
            // unfilled.
            if (oBean.getCode() == 200) {
                // SelledId has to be set before setData, whose shop request builds the shop URL
                // from it; the reply is matched against the same string.
                SelledId = oBean.getData().getSeller_id();
                banner(oBean);
                setData(oBean);
                //统计商品浏览
                setStatistics(oBean);
            }
        } else if (url.equals("member/app/goods/collection/goods/" + goodsId)) {
            WhetherToCollect oBean = (WhetherToCollect) oData;
            if (oBean.getCode() == 200) {
                Log.e("msg_123", oBean.getMsg());
                // Message "0" means not a favourite and "1" means a favourite. Any other message
                // leaves the icon and the flag unchanged, but the comments request still follows.
                if (oBean.getMsg().equals("0")) {
                    //未收藏
                    isCollected = false;
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
                } else if (oBean.getMsg().equals("1")) {
                    //已收藏
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
                    isCollected = true;
                }
                //评论
                HashMap<String, Object> oMap = new HashMap<>();
                oMap.put("goodsId", goodsId);
                mPresenter.showPost("/trade/app/trade/order/byGoodsId", oMap, CommentsBean.class, this);
            }
        } else if (url == "/trade/app/trade/order/byGoodsId") {
            CommentsBean oData1 = (CommentsBean) oData;
            if (oData1.getCode() == 200) {
                // Removes ADDITIONAL comments in place; i-- steps back so the row shifted into
                // position i is checked too. Example: rows [A, ADDITIONAL, ADDITIONAL, B] become
                // [A, B].
                for (int i = 0; i < oData1.getRows().size(); i++) {
                    if (oData1.getRows().get(i).getComments_type().equals("ADDITIONAL")) {
                        oData1.getRows().remove(i);
                        i--;
                    }
                }

                // At most two comments are shown on this page; the full list is on the
                // all-comments page.
                if (oData1.getRows().size() > 2) {
                    commentAdapter.setList(oData1.getRows().subList(0, 2));
                } else {
                    commentAdapter.setList(oData1.getRows());
                }
                // Last link of the chain: the seller's coupons and promotions for this goods.
                mPresenter.showGet("/trade/app/coupon/tourist/sellerCoupon/" +SelledId + "/" + goodsId, new HashMap<>(), SellerCouponBean.class, this);
            }
        } else if (url.equals("/member/app/goods/delete/"+goodsId)){
            deleteToCollection((WhetherToCollect) oData);
        } else if (url == "member/app/goods/save") {//添加收藏
            addToCollection((AddToCollectionBean) oData);
        } else if (url.equals("/goods/app/tourist/egoods/skus/" + goodsId)) {//获取商品sku
            getGoodsSku((OrderDetailsSkuBean) oData);
        } else if (url == "/trade/app/trade/carts") {//添加购物车
            addToShopCar((AddToCartBean) oData);
        } else if (url == "/trade/app/trade/carts/buy") {//立即购买
            buyNow((BuyBean) oData);
        } else if (url.equals("/statiscs/pc/pv/appSaveStatiscs")) {//统计商品浏览量
        } else if (url.equals("/trade/app/coupon/tourist/sellerCoupon/" + SelledId + "/" + goodsId)) {//优惠信息
            getActivityGoods((SellerCouponBean) oData);
        }else if (url.equals("member/app/coupon/receiveBonus/" + mCouponListPop.get(index).getCouponId())){//领取优惠券
            getSellersCoupons((GetCouponsBean) oData, index);
        }
    }

    /**
     * Posts a page-view record with the seller id, goods name and goods id, with the ids turned
     * into strings; a goods-details reply without data is skipped.
     */
    private void setStatistics(GoodsDetailsBean oBean) {
        final GoodsDetailsBean.DataBean goodsData = oBean.getData();
        if (goodsData==null)
            return;
        HashMap<String, Object> map =  new HashMap<String, Object>();
        map.put("sellerId",""+goodsData.getSeller_id());
        map.put("goodsName",goodsData.getGoods_name());
        map.put("goodsId",""+goodsData.getGoods_id());
        mPresenter.showPost("/statiscs/pc/pv/appSaveStatiscs",map,Object.class,this);
    }

    /*
     *领取优惠券
     */
    private void getSellersCoupons(GetCouponsBean oData, int index) {
        if (oData.getCode() == 200) {
            mCouponListPop.get(index).setReceive(oData.getData().isReceive());
            preferentialPriceAdapter.notifyItemChanged(index);
            Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, oData.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
    //取消收藏
    private void deleteToCollection(WhetherToCollect oData) {
        // Clears the favourite flag and icon only when the delete succeeds; on any other code the
        // state stays as it was.
        if (oData.getCode() == 200) {
            isCollected = false;
            mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        }
    }


    /*
    *收藏商品
     */
    private void addToCollection(AddToCollectionBean oData) {
        if (oData.getCode() == 200) {
            isCollected = true;
            mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     *获取商品sku
     *
     */
    private void getGoodsSku(OrderDetailsSkuBean oData) {
        // On code 200 it opens the spec popup, prefills the header from the first SKU when there
        // is one, then replaces recordList and notifies the tag adapter. choose_size_pop has to
        // run first, because it creates tagAdapter and the header views.
        if (oData.getCode() == 200) {
            choose_size_pop();
            if (oData.getData().size() > 0) {

                Glide.with(OrderDetails_integral.this).load(oData.getData().get(0).getThumbnail()).into(mGoodsImg_pop);
                mGoodsWeight_pop.setText("重量:" + oData.getData().get(0).getWeight() + "kg");
                mGoodsPrice_pop.setText("￥：" + oData.getData().get(0).getPrice() + "");
                mGoodsSn_pop.setText("编号：" + oData.getData().get(0).getSn());

            }
            recordList.clear();
            recordList.addAll(oData.getData());
            Log.e("lcs.info", recordList.size() + "");
            tagAdapter.notifyDataChanged();
        }
    }


    /*
     **加入购物车
     */
    private void addToShopCar(AddToCartBean oData) {
        if (oData.getCode() == 200) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        } else {
            // Only two failure messages show a toast: one that contains the out-of-stock text, or
            // one exactly equal to the null-failure text. Every other failure passes silently.
            if (oData.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
                Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
            } else if (oData.getMsg().equals("操作失败：null")) {
                Toast.makeText(mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     **立即购买
     *
     */
    private void buyNow(BuyBean oData) {
        // On success opens the order page with the seller id and the BUY_NOW way; failures follow
        // the same two-message rule as addToShopCar.
        if (oData.getCode() == 200) {
            startActivity(new Intent(this, OrderDetailsActivity.class)
                    .putExtra("mSelledId", "" + SelledId)
                    .putExtra("way", "BUY_NOW")
                    .putExtra("way", "BUY_NOW"));
        } else {
            if (oData.getMsg().indexOf("商品库存已不足，不能购买。") > -1) {
                Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
            } else if (oData.getMsg().equals("操作失败：null")) {
                Toast.makeText(mContext, "出现未知错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
    *优惠劵
     */
    private void getActivityGoods(SellerCouponBean oData) {
        // Splits the seller-coupon reply into page summaries and popup lists. Every coupon is kept
        // for the popup, and their titles are joined into one summary such as "A,B," for the
        // inline row. MINUS promotions go to the half list and the others to the activity list,
        // and all their titles are joined into one inline summary. The gift row is always hidden.
        if (oData.getCode() == 200) {
            if (oData.getCoupon().size() != 0) {
                hasCoupon = true;
                mCouponListPop.addAll(oData.getCoupon());
                String s = "";
                for (int i = 0; i < oData.getCoupon().size(); i++) {
                    s = s + oData.getCoupon().get(i).getTitle() + ",";
                }
                // The lists are appended to rather than replaced, so every reply adds one more
                // summary line.
                mCouponList.add(s);
                sellerCouponAdapter.setmList(mCouponList);
                Log.e("Hascoupon", "有优惠券5");
            } else {
                hasCoupon = false;
                Log.e("Hascoupon", "没有优惠券5");
                mLayoutCoupon.setVisibility(View.GONE);
            }
            if (oData.getPromotion().size() != 0) {
                String s = "";
                for (int i = 0; i < oData.getPromotion().size(); i++) {

                    if (oData.getPromotion().get(i).getPromotionType().equals("MINUS")) {//满减活动
                        mHalfListPop.add("" + oData.getPromotion().get(i).getTitle());
                    } else {//其他活动
                        mActivityListPop.add("" + oData.getPromotion().get(i).getTitle());
                    }

                    s = s + oData.getPromotion().get(i).getTitle() + ",";

                }
                mActivityList.add(s);
                sellerCouponAdapter1.setmList(mActivityList);
                Log.e("Hascoupon", "有促销活动");
                // hasHalf and hasActivity become true only when their own popup list received at
                // least one promotion.
                if (mHalfListPop.size() > 0) {
                    hasHalf = true;
                }
                if (mActivityListPop.size() > 0) {
                    hasActivity = true;
                }

            } else {
                hasActivity = false;
                Log.e("Hascoupon", "没有促销活动");
                mLayoutActivity.setVisibility(View.GONE);
            }


            if (oData.getPromotion() != null) {
                for (int i = 0; i < oData.getPromotion().size(); i++) {
                    if (oData.getPromotion().get(i).getFullDiscountVO() != null) {
                        oData.getPromotion().get(i).getFullDiscountVO().getIs_send_gift();
                    }

                }
            }

            // The gift section is hidden no matter what the reply holds.
            hasGift = false;
            Log.e("Hascoupon", "没有礼物");
            mLayoutGift.setVisibility(View.GONE);

            // With neither coupons nor promotions, the whole get-coupon entry is hidden.
            if (oData.getCoupon().size() == 0&&oData.getPromotion().size() == 0) {
                mGetCoupon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Remembers which button led to the spec popup: CHOOSE_SIZE 0, BUY_IT_NOW 1, ADD_TO_SHOPCAR 2.
     * The confirm button acts only on the last two. It starts at 0, the same as CHOOSE_SIZE.
     */
    private int WHICH_CLICK;
    private int BUY_IT_NOW = 1;
    private int ADD_TO_SHOPCAR = 2;
    private int CHOOSE_SIZE = 0;
}
