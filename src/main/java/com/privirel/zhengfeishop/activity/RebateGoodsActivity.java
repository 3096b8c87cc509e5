/*
 * Drives a goods-detail screen for a rebate item. onCreate binds views, links the page scroll with
 * the top tabs, and then requests the goods details using the "goodsId" intent extra. Every reply
 * comes back through onSuccess, which picks a branch by request URL: fill the banner and texts,
 * then ask for and show the collection state, open the SKU picker, or report cart and buy results.
 * The click handler and the reply handler share goodsId, SelledId, skuID, recordList, nums and
 * isCollected. The SKU popup is always built before its tag list is filled.
 */
package com.privirel.zhengfeishop.activity;

import android.annotation.SuppressLint;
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
import com.privirel.zhengfeishop.bean.AddToCartBean;
import com.privirel.zhengfeishop.bean.AddToCollectionBean;
import com.privirel.zhengfeishop.bean.BuyBean;
import com.privirel.zhengfeishop.bean.GoodsDetailsBean;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.OrderDetailsSkuBean;
import com.privirel.zhengfeishop.bean.SpecsBean;
import com.privirel.zhengfeishop.bean.WhetherToCollect;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.HtmlImageGetter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 返利商品介绍(折扣购)
 */
public class RebateGoodsActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    /**
     * Top tabs with three positions (0 info, 1 comments, 2 details/recommend). They are kept in
     * step with the NestedScrollView in both directions by scrollviewTab.
     */
    private TabLayout mTabTop;
    /**
     * mSubstract, mAdd, mPopDismiss and mDissmiss are reassigned each time their popup layout is
     * inflated, so they always point at the latest popup's views.
     */
    private LinearLayout mIntegralMylayout, entranceStore, mBack, mSubstract, mAdd, mGoodsDetails, mShopInfo, mGoodsInfo, mGoodComments, mGoodsRecommend, mPopDismiss, mDissmiss, mCollectiongoods;
    private ImageView mForward, mShopImg, mGoodComment, mGoodsImg_pop, mCollectionGoodsState;
    private XBanner mGoodsImageBanner;
    private TextView mChooseColorSize, mReady, mPopCancel, mGoodsGrade, mGoodsCommentNum, mShopName, mShopRecommend, mShopGoodsNum, mShopForwardNum, mShopGrade, mGoodsWeight_pop, mGoodsPrice_pop, mGoodsSn_pop,
    mGoodsAddress, mShopAddress, mGoodsTransportMoney, mGetCoupon, mSeeAllComment, mGoodsPrice, mGoodsPriceOld, mShopGoodsName, mBuysNum, purchaseText, mGoodsDetailsWeb;
    private LinearLayout mEnterStoreAttention;
    private LinearLayout mPopWechat, mPopFriendShip, mPopQQ, mPopQQzone;
    private RecyclerView mCommentsRecy, mProbablyComments, mGoodsRecommendRecy;
    private LinearLayoutManager linearLayoutManager;
    /**
     * popupWindow (coupons) is created once and reused. popupBigPhoto (share) and goodsSize (SKU
     * picker) are replaced by a new PopupWindow on every open.
     */
    private PopupWindow popupWindow, popupBigPhoto, goodsSize;
    private NestedScrollView mScroller;
    private ProbablyCommentsAdapter mProbablyCommentsAdapter;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> mGoodsAdapter;
    private PreferentialPriceAdapter preferentialPriceAdapter;
    private BasePresenter mPresenter;
    /**
     * Read once from the intent and embedded in every request path. onSuccess rebuilds the same
     * paths to match replies, so it must not change after the first request.
     */
    private String goodsId;
    /**
     * 是否被收藏
     **/
    private boolean isCollected = false;
    /**
     * Replaced on each setData call and bound to mGoodsDetailsWeb, so inline images in the intro
     * load into that TextView.
     */
    private HtmlImageGetter imageGetter;
    private TagFlowLayout mGoodsType;
    private TagAdapter tagAdapter;
    /**
     * Holds only the most recently parsed spec while a tag label is built; its value outside that
     * loop is whatever the last tag produced.
     */
    private SpecsBean cse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. The details request comes last
        // because its reply writes into those views.
        setContentView(R.layout.activity_rebate_goods);
        initView();
        requestGoodsDetails();
    }

    private void initView() {
        // Runs first because every later setup step uses the fields it assigns.
        findViewById();
        scrollviewTab();
        probableComments();
        goodsRecommend();
        commentsRecy();
    }

    private void findViewById() {
        // Universal Image Loader is initialised with its default configuration on each create.
        // Image loading in this class itself goes through Glide.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        mEnterStoreAttention = ((LinearLayout) findViewById(R.id.enter_storeAttention));
        mEnterStoreAttention.setOnClickListener(this);
        mGoodsGrade = ((TextView) findViewById(R.id.goods_grade));
        mGoodsCommentNum = ((TextView) findViewById(R.id.goods_comment_num));
        mSeeAllComment = ((TextView) findViewById(R.id.see_all_comment));
        mSeeAllComment.setOnClickListener(this);
        mIntegralMylayout = ((LinearLayout) findViewById(R.id.integral_mylayout));
        mBack = ((LinearLayout) findViewById(R.id.back));
        mBack.setOnClickListener(this);
        mForward = ((ImageView) findViewById(R.id.forward));
        mForward.setOnClickListener(this);
        mGoodsInfo = ((LinearLayout) findViewById(R.id.goods_info));
        mGoodsImageBanner = (XBanner) findViewById(R.id.goods_image_banner);
        mShopGoodsName = ((TextView) findViewById(R.id.shop_goods_name));
        mGoodsPrice = ((TextView) findViewById(R.id.goods_price));
        mGoodsPriceOld = ((TextView) findViewById(R.id.goods_price_old));
        mCollectiongoods = findViewById(R.id.collection_goods);
        mCollectiongoods.setOnClickListener(this);
        mCollectionGoodsState = findViewById(R.id.collection_goods_state);
        mGoodsTransportMoney = ((TextView) findViewById(R.id.goods_transport_money));
        mGetCoupon = ((TextView) findViewById(R.id.get_coupon));
        mGetCoupon.setOnClickListener(this);
        mGoodsAddress = ((TextView) findViewById(R.id.goods_address));
        mChooseColorSize = ((TextView) findViewById(R.id.choose_color_size));
        mChooseColorSize.setOnClickListener(this);
        mShopAddress = ((TextView) findViewById(R.id.shop_address));
        mShopInfo = ((LinearLayout) findViewById(R.id.shop_info));
        mShopInfo.setOnClickListener(this);
        mShopImg = ((ImageView) findViewById(R.id.shop_img));
        mShopName = ((TextView) findViewById(R.id.shop_name));
        mShopRecommend = ((TextView) findViewById(R.id.shop_recommend));
        mShopGoodsNum = ((TextView) findViewById(R.id.shop_goods_num));
        mShopForwardNum = ((TextView) findViewById(R.id.shop_forward_num));
        mShopGrade = ((TextView) findViewById(R.id.shop_grade));
        mGoodComments = ((LinearLayout) findViewById(R.id.good_comments));
        mGoodComment = ((ImageView) findViewById(R.id.good_comment));
        mProbablyComments = ((RecyclerView) findViewById(R.id.probably_comments));
        // Nested scrolling stays on for the horizontal phrase list. It is turned off for the grid
        // so the outer NestedScrollView scrolls the whole page.
        mProbablyComments.setNestedScrollingEnabled(true);
        mCommentsRecy = ((RecyclerView) findViewById(R.id.comments_recy));
        entranceStore = ((LinearLayout) findViewById(R.id.entrance_store));
        mGoodsDetails = ((LinearLayout) findViewById(R.id.goods_details));
        mGoodsDetailsWeb = (TextView) findViewById(R.id.goods_details_web);
        mGoodsRecommend = ((LinearLayout) findViewById(R.id.goods_recommend));
        mScroller = ((NestedScrollView) findViewById(R.id.scroller_goods));
        mTabTop = ((TabLayout) findViewById(R.id.tab_top));
        // The bottom bar buttons are declared further down the class, next to the purchase state
        // they use.
        mAddToShopCar = ((Button) findViewById(R.id.add_to_shopcar));
        mAddToShopCar.setOnClickListener(this);
        mBuyItNow = ((Button) findViewById(R.id.buy_it_now));
        mBuyItNow.setOnClickListener(this);
    }

    private void commentsRecy() {
        // The adapter is given only a context; no list is passed from this activity.
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        CommentAdapter commentAdapter = new CommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 推荐评价列表
     **/
    private void probableComments() {
        // Four fixed phrase chips shown in a single horizontal row.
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

    /**
     * 商品推荐列表
     **/
    private void goodsRecommend() {
        mGoodsRecommendRecy = findViewById(R.id.goods_recommend_recy);
        // Two columns, with nested scrolling disabled below so the grid grows inside the page
        // instead of scrolling on its own.
        mGoodsRecommendRecy.setLayoutManager(new GridLayoutManager(RebateGoodsActivity.this, 2));
        mGoodsAdapter = new GoodsListInfoAdapter<>();
        mGoodsRecommendRecy.setAdapter(mGoodsAdapter);
        mGoodsRecommendRecy.setNestedScrollingEnabled(false);
    }

    /**
     * scroller滚动监听，联动顶部TAB导航
     **/
    private void scrollviewTab() {
        mScroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Thresholds use measured section heights. With an info block of 1200 px and a
                // comments block of 600 px: scrollY 0–1199 gives 0, 1200–1799 gives 1, and 1800 or
                // more gives 2, which is the value handed to setScrollPosition.
                if (scrollY >= mGoodsInfo.getMeasuredHeight() + mGoodComments.getMeasuredHeight()) {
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
                switch (tab.getPosition()) {
                    case 0:
                        mScroller.smoothScrollTo(0, 0);
                        break;
                    case 1:
                        // Each tab scrolls to the top of its section using the same height sums as
                        // the scroll thresholds above. The scroll listener then follows the motion
                        // and moves the indicator.
                        mScroller.smoothScrollTo(0, mGoodsInfo.getHeight());
                        break;
                    case 2:
                        mScroller.smoothScrollTo(0, mGoodsInfo.getHeight() + mGoodComments.getHeight());
                        break;
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                // Tapping the current tab again repeats the same scroll, jumping back to the start
                // of its section.
                onTabSelected(tab);

            }
        });
    }


    /**
     * Quantity shown in the SKU popup. choose_size_pop resets it to 1, and the subtract branch
     * keeps it at 1 or more.
     */
    private int nums;

    /**
     * SKU rows from the latest skus reply. The same list instance is handed to the TagAdapter, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<OrderDetailsSkuBean.DataBean> recordList = new ArrayList<>();

    /**
     * Seller id taken from the details reply. It stays null until that reply arrives and is passed
     * to the shop screen and the order screen.
     */
    private String SelledId;
    private Button mAddToShopCar, mBuyItNow;
    /**
     * null means no SKU is picked. Tag selection sets it and deselection clears it. While it is
     * null, the cart and buy buttons fetch SKUs (opening the picker) instead of posting.
     */
    private String skuID = null;

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Each branch that sends a request builds its own fresh map; most are left empty because
        // the id travels in the path.
        HashMap map;
        switch (v.getId()) {
            case R.id.see_all_comment:
                startActivity(new Intent(this, AllCommentActivity.class).putExtra("goodsId", goodsId));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.forward:
                share_pop();
                break;
            case R.id.entrance_store:
                Intent intent = new Intent(this, ShopMainActivity.class);
                intent.putExtra("SellerId", SelledId);
                startActivity(intent);
                break;
            case R.id.choose_color_size:
                map = new HashMap();
                // Only sends the request. The picker opens when the skus reply reaches onSuccess.
                mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, map, OrderDetailsSkuBean.class, this);
                break;
            case R.id.get_coupon:
                getCoupons();
                break;
            case R.id.enter_storeAttention:
                intentToStoreAttentionActivity();
                break;
            case R.id.shop_info:
                intentToStoreAttentionActivity();
                break;
            case R.id.pop_wechat:
                Toast.makeText(RebateGoodsActivity.this, "分享到微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_friendship:
                Toast.makeText(RebateGoodsActivity.this, "分享到微信朋友圈", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qq:
                Toast.makeText(RebateGoodsActivity.this, "分享到QQ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.pop_qqzone:
                Toast.makeText(RebateGoodsActivity.this, "分享到QQ空间", Toast.LENGTH_SHORT).show();
                break;
            case R.id.number_subtract://减少商品数量
                // nums 3 becomes 2. At nums 1 the value stays 1 and a toast is shown instead.
                if (nums > 1) {
                    nums = nums - 1;
                    mBuysNum.setText(nums + "");
                } else {
                    Toast.makeText(RebateGoodsActivity.this, "只剩最后一件了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.number_add://增加商品数量
                // No upper limit is enforced here; a low-stock reply to cart or buy is reported in
                // onSuccess.
                nums = nums + 1;
                mBuysNum.setText(nums + "");
                break;
            case R.id.collection_goods://收藏商品
                // Chooses delete or save from isCollected. The flag and the heart icon change only
                // when onSuccess receives a 200 reply, not on the click.
                if (isCollected) {
                    map = new HashMap();
                    mPresenter.showPost("/member/app/goods/delete/" + goodsId, map, WhetherToCollect.class, this);
                } else {
                    map = new HashMap();
                    map.put("goodsId", goodsId);
                    mPresenter.showPost("member/app/goods/save", map, AddToCollectionBean.class, this);
                }

                break;
            case R.id.pop_dismiss:
                // These ids exist only in the share layout, so this branch is reached only after
                // share_pop has created popupBigPhoto.
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.pop_cancel:
                if (popupBigPhoto.isShowing()) {
                    popupBigPhoto.dismiss();
                }
                break;
            case R.id.choose_ready://选择商品属性
                // The picker closes only when it is showing and a SKU has been chosen; otherwise
                // the user is asked to pick one.
                if (goodsSize.isShowing() && skuID != null) {
                    goodsSize.dismiss();
                } else {
                    Toast.makeText(RebateGoodsActivity.this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.click_to_dismiss:
                if (goodsSize.isShowing()) {
                    goodsSize.dismiss();
                }
                break;
            case R.id.add_to_shopcar://添加商品到购物车
                // Without a SKU the skus request is sent, which opens the picker. With one, the
                // quantity is parsed from the picker's number text and posted together with skuId.
                if (skuID == null) {
                    map = new HashMap();
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, map, OrderDetailsSkuBean.class, this);
                } else {
                    map = new HashMap();
                    map.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    map.put("skuId", skuID);
                    mPresenter.showPost("/trade/app/trade/carts", map, AddToCartBean.class, this);
                }

                break;
            case R.id.buy_it_now://立即购买商品
                if (skuID == null) {
                    map = new HashMap();
                    mPresenter.showGet("/goods/app/tourist/egoods/skus/" + goodsId, map, OrderDetailsSkuBean.class, this);
                } else {
                    map = new HashMap();
                    map.put("num", Integer.parseInt(mBuysNum.getText().toString()));
                    map.put("skuId", skuID);
                    // Buying also forwards the "activityId" intent extra; getStringExtra yields
                    // null when the extra is absent.
                    map.put("activityId", getIntent().getStringExtra("activityId"));
                    mPresenter.showPost("/trade/app/trade/carts/buy", map, BuyBean.class, this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Same target and extra as the entrance_store branch: opens the shop screen for SelledId.
     */
    private void intentToStoreAttentionActivity() {
        Intent intent = new Intent();
        intent.putExtra("SellerId", SelledId);
        intent.setClass(this, ShopMainActivity.class);
        startActivity(intent);
    }

    /**
     * 领取优惠卷
     **/
    private void getCoupons() {
        // A new view is inflated on each call, but the PopupWindow below is built only on the
        // first call; later calls only toggle the existing window.
        View popView = LayoutInflater.from(this).inflate(R.layout.preferential_price_pop, null);
        ImageView closes = popView.findViewById(R.id.close_cancel_pop);
        RecyclerView rvCoupons = popView.findViewById(R.id.rv_preferential);
        LinearLayout popcancel = popView.findViewById(R.id.pop_cancel_layout);
        preferentialPriceAdapter = new PreferentialPriceAdapter(this);
        rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        rvCoupons.setAdapter(preferentialPriceAdapter);
        preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
            @Override
            public void onItemClick(View view, int pos) {
                // Item clicks currently just show the tapped position.
                Toast.makeText(RebateGoodsActivity.this, pos + "", Toast.LENGTH_SHORT).show();
            }
        });
        closes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // First call: create the window, dim the activity to alpha 0.4 and show it at the bottom.
        // Later calls: dismiss it if showing, otherwise dim again and reshow.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The dim is undone only here, so every way of closing the popup restores alpha to 1.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    final WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAtLocation(popcancel, Gravity.BOTTOM, 0, 0);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                popupWindow.showAtLocation(popcancel, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 商品设置数据
     **/

    private void setData(GoodsDetailsBean goodsDetailsBean) {

        // Name and both prices are shown exactly as the strings in the reply.
        mShopGoodsName.setText(goodsDetailsBean.getData().getGoods_name());
        mGoodsPrice.setText(goodsDetailsBean.getData().getPrice());
        mGoodsPriceOld.setText(goodsDetailsBean.getData().getMktprice());
        // A grade of 98 shows as the label followed by "98%"; the comment count is wrapped in
        // parentheses, e.g. "(120)".
        mGoodsGrade.setText("好评度" + goodsDetailsBean.getData().getGrade() + "%");
        mGoodsCommentNum.setText("(" + goodsDetailsBean.getData().getComment_num() + ")");
//商铺配置信息
        mShopName.setText(goodsDetailsBean.getData().getSeller_name());
        mShopGoodsNum.setText(goodsDetailsBean.getData().getEs_shop_details().getGoodsNum());
        mShopForwardNum.setText(goodsDetailsBean.getData().getEs_shop_details().getShopCollect());
        mShopGrade.setText(goodsDetailsBean.getData().getEs_shop_details().getShopPraiseRate());
        // The shop description is HTML and is rendered through Html.fromHtml.
        mShopRecommend.setText(Html.fromHtml(goodsDetailsBean.getData().getEs_shop_details().getShopDesc()));
        Glide.with(this).load(goodsDetailsBean.getData().getEs_shop_details().getShopLogo()).into(mShopImg);

        imageGetter = new HtmlImageGetter(mContext, mGoodsDetailsWeb);
        // Each "<img" gains a width="100%" attribute, so "<img src=a>" becomes "<img width =
        // \"100%\" src=a>". The image getter then loads those images into the TextView.
        if (goodsDetailsBean.getData().getIntro() != null) {
            mGoodsDetailsWeb.setText(Html.fromHtml(goodsDetailsBean.getData().getIntro().replaceAll("<img", "<img width = \"100%\""), imageGetter, null));
        }

        //以下是查询该商品是否被收藏的网络请求
        HashMap map = new HashMap();
        // The collection check is sent only after the details arrive, so the icon state follows
        // the details load.
        mPresenter.showGet("member/app/goods/collection/goods/" + goodsId, map, WhetherToCollect.class, this);

    }


    private void banner(GoodsDetailsBean goodsDetailsBean) {
        final List<String> mImgList = new ArrayList<>();

        // Collects each gallery entry's original image URL in order. An empty gallery gives an
        // empty banner.
        for (int i = 0; i < goodsDetailsBean.getData().getGallery_list().size(); i++) {
            mImgList.add(goodsDetailsBean.getData().getGallery_list().get(i).getOriginal());
        }
        // The second argument (per-page tips) is passed as null.
        mGoodsImageBanner.setData(mImgList, null);
        mGoodsImageBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView img = (ImageView) view;
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pages are loaded from the captured mImgList by position, centre-cropped with
                // Glide.
                Glide.with(RebateGoodsActivity.this).load(mImgList.get(position)).into(img);
            }
        });
        mGoodsImageBanner.setPageTransformer(Transformer.Default);
        // Banner clicks are accepted but do nothing.
        mGoodsImageBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
            }
        });
    }

    @Override
    public int getStatusColor() {
        // Colour used for the status bar on this screen.
        return getResources().getColor(R.color.color_f6);
    }

    private void share_pop() {
        // The share sheet is rebuilt on every open. All its buttons route to this activity's
        // onClick, where each share target just shows a toast.
        View mPopView = getLayoutInflater().inflate(R.layout.share_page_popwindow, null);
        mPopDismiss = mPopView.findViewById(R.id.pop_dismiss);
        mPopDismiss.setOnClickListener(this);
        mPopWechat = mPopView.findViewById(R.id.pop_wechat);
        mPopWechat.setOnClickListener(this);
        mPopFriendShip = mPopView.findViewById(R.id.pop_friendship);
        mPopFriendShip.setOnClickListener(this);
        mPopQQ = mPopView.findViewById(R.id.pop_qq);
        mPopQQ.setOnClickListener(this);
        mPopQQzone = mPopView.findViewById(R.id.pop_qqzone);
        mPopQQzone.setOnClickListener(this);
        mPopCancel = mPopView.findViewById(R.id.pop_cancel);
        mPopCancel.setOnClickListener(this);
        // Full-screen and focusable, with a background drawable and outside touch enabled so taps
        // outside the content close it.
        popupBigPhoto = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupBigPhoto.setBackgroundDrawable(new BitmapDrawable());
        popupBigPhoto.setOutsideTouchable(true);
        popupBigPhoto.setFocusable(true);
        popupBigPhoto.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择尺寸，颜色
     **/
    @SuppressLint("SetTextI18n")
    private void choose_size_pop() {

        // The SKU picker is rebuilt on every open and nums goes back to 1. skuID is not cleared
        // here, so a selection made in an earlier popup still counts for cart and buy.
        View mPopView = getLayoutInflater().inflate(R.layout.goods_details_popwindow, null);
        mDissmiss = mPopView.findViewById(R.id.click_to_dismiss);
        mGoodsImg_pop = mPopView.findViewById(R.id.goods_img);
        mGoodsPrice_pop = mPopView.findViewById(R.id.goods_price);
        mGoodsWeight_pop = mPopView.findViewById(R.id.goods_weight);
        mGoodsSn_pop = mPopView.findViewById(R.id.goods_sn);
        mDissmiss.setOnClickListener(this);
        mReady = mPopView.findViewById(R.id.choose_ready);
        mReady.setOnClickListener(this);
        mAdd = mPopView.findViewById(R.id.number_add);
        mAdd.setOnClickListener(this);
        mBuysNum = mPopView.findViewById(R.id.number_buy);
        mBuysNum.setText("1");
        // Reads back the "1" just set so nums and the displayed text start equal.
        nums = Integer.parseInt(mBuysNum.getText().toString());
        mSubstract = mPopView.findViewById(R.id.number_subtract);
        mSubstract.setOnClickListener(this);
        goodsSize = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        goodsSize.setBackgroundDrawable(new BitmapDrawable());
        goodsSize.setOutsideTouchable(true);
        goodsSize.setFocusable(true);
        goodsSize.showAtLocation(mBack, Gravity.BOTTOM, 0, 0);

        mGoodsType = mPopView.findViewById(R.id.goods_type);
        // The adapter wraps recordList itself. When onSuccess refills that list and calls
        // notifyDataChanged, the tags are redrawn from the new rows.
        tagAdapter = new TagAdapter<OrderDetailsSkuBean.DataBean>(recordList) {
            // Accumulates one tag's label and is reset right after the label is set.
            String sku = "";

            @Override
            public View getView(FlowLayout parent, int position, OrderDetailsSkuBean.DataBean o) {

                TextView tv = (TextView) LayoutInflater.from(RebateGoodsActivity.this).inflate(
                        R.layout.tv_history, mGoodsType, false);

                // specs is a JSON array string; each element becomes a SpecsBean. Two specs named
                // color and size with values red and L give the label "color:red size:L ".
                if (recordList.get(position).getSpecs() != null) {
                    Gson gson = new Gson();
                    JsonParser jsonParser = new JsonParser();
                    JsonArray jsonArray = jsonParser.parse(recordList.get(position).getSpecs()).getAsJsonArray();
                    List<SpecsBean> cseAll = new ArrayList<>();
                    for (JsonElement user : jsonArray) {
                        cse = gson.fromJson(user, SpecsBean.class);
                        cseAll.add(cse);
                    }
                    Log.e("lcs.info", "skuId:" + recordList.get(position).getSkuId());
                    for (int i = 0; i < cseAll.size(); i++) {
                        sku = sku + cseAll.get(i).getSpecName() + ":" + cseAll.get(i).getSpecValue() + " ";
                        Log.e("lcs.info", cseAll.get(i).toString());
                    }
                    Log.e("lcs.info", cseAll.size() + "_________" + position);
                    tv.setText(sku);
                    sku = "";
                } else {
                    // Rows without specs get a fixed default label.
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
                // A non-empty set means a tag is selected: its SKU id, image, weight, price and
                // number fill the popup. An empty set (deselected) clears skuID.
                if (selectPosSet.size() > 0) {
                    skuID = recordList.get(position).getSkuId() + "";
                    Glide.with(RebateGoodsActivity.this).load(recordList.get(position).getThumbnail()).into(mGoodsImg_pop);
                    mGoodsWeight_pop.setText("重量:" + recordList.get(position).getWeight() + "kg");
                    mGoodsPrice_pop.setText("￥：" + recordList.get(position).getPrice());
                    mGoodsSn_pop.setText("编号：" + recordList.get(position).getSn());
                    // The main "choose" text gets its label by calling the adapter's getView again
                    // for the same position, which rebuilds the same text.
                    mChooseColorSize.setText(((TextView) mGoodsType.getAdapter().getView(null, position, null)).getText());
                } else {
                    skuID = null;
                }
                Log.e("lcs.info", skuID + "   nnn");

            }
        });
    }

    /**
     * 请求商品详情数据
     **/
    private void requestGoodsDetails() {
        // The presenter is created here, and every later request goes through it. Replies call
        // back into this activity's onSuccess or onFailUre.
        mPresenter = new BasePresenter(this);
        // If the extra is missing, goodsId is null and the paths built from it contain the text
        // "null".
        goodsId = getIntent().getStringExtra("goodsId");
        Log.e("商品id", goodsId + "");
        HashMap hashMap = new HashMap();
        mPresenter.showGet("/goods/app/tourist/egoods/get/" + goodsId, hashMap, GoodsDetailsBean.class, this);

    }

    @Override
    public void onFailUre(String url, String error) {
        // Failures are only logged; the screen is left unchanged.
        Log.e("请求失败_OrderDetails:", error);
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Replies are routed by comparing the URL with the same path strings used to send the
        // requests.
        if (url.equals("/goods/app/tourist/egoods/get/" + goodsId)) {
            GoodsDetailsBean goodsDetailsBean = (GoodsDetailsBean) object;
            // Only code 200 fills the screen; any other code leaves it empty.
            if (goodsDetailsBean.getCode() == 200) {
                // Seller id is stored for the shop screen and the order screen.
                SelledId = goodsDetailsBean.getData().getSeller_id();
                banner(goodsDetailsBean);
                setData(goodsDetailsBean);
            }
        } else if (url.equals("member/app/goods/collection/goods/" + goodsId)) {
            WhetherToCollect wt = (WhetherToCollect) object;
            if (wt.getCode() == 200) {
                Log.e("msg_123", wt.getMsg());
                // msg "0" means not collected and "1" means collected. Any other value leaves the
                // flag and icon as they were.
                if (wt.getMsg().equals("0")) {
                    isCollected = false;
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
                } else if (wt.getMsg().equals("1")) {
                    mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
                    isCollected = true;
                }
            }

        } else if (url.equals("/member/app/goods/delete/" + goodsId)) {
            // A 200 reply to delete marks the goods uncollected and resets the icon.
            WhetherToCollect w = (WhetherToCollect) object;
            if (w.getCode() == 200) {
                isCollected = false;
                mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collection_shop));
                Toast.makeText(RebateGoodsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }

        } else if (url == "member/app/goods/save") {
            // A 200 reply to save marks the goods collected and shows the collected icon.
            AddToCollectionBean addToCollectionBean = (AddToCollectionBean) object;
            if (addToCollectionBean.getCode() == 200) {
                isCollected = true;
                mCollectionGoodsState.setImageDrawable(getResources().getDrawable(R.mipmap.collected_shop));
                Toast.makeText(RebateGoodsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            }

        } else if (url.equals("/goods/app/tourist/egoods/skus/" + goodsId)) {
            final OrderDetailsSkuBean bean = (OrderDetailsSkuBean) object;
            if (bean.getCode() == 200) {
                // The popup must exist before its views and tagAdapter are touched. The first SKU,
                // if there is one, is previewed until the user picks a tag.
                choose_size_pop();
                if (bean.getData().size() > 0) {
                    Glide.with(RebateGoodsActivity.this).load(bean.getData().get(0).getThumbnail()).into(mGoodsImg_pop);
                    mGoodsWeight_pop.setText("重量:" + bean.getData().get(0).getWeight() + "kg");
                    mGoodsPrice_pop.setText("￥：" + bean.getData().get(0).getPrice());
                    mGoodsSn_pop.setText("编号：" + bean.getData().get(0).getSn());
                }

                // Refills the shared list in place so the adapter built above sees the new rows.
                recordList.clear();
                recordList.addAll(bean.getData());
                Log.e("lcs.info", recordList.size() + "");
                tagAdapter.notifyDataChanged();

            }

        } else if (url == "/trade/app/trade/carts") {
            AddToCartBean addToCartBean = (AddToCartBean) object;
            // Success shows a toast. A failure is reported only when the message equals the
            // stock-shortage text exactly.
            if (addToCartBean.getCode() == 200) {
                Toast.makeText(RebateGoodsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            } else if (addToCartBean.getMsg().equals("运行时异常:商品库存已不足，不能购买。")) {
                Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
            }


        } else if (url == "/trade/app/trade/carts/buy") {
            BuyBean buyBean = (BuyBean) object;
            if (buyBean.getCode() == 200) {
                // On a 200 reply the order screen is opened.
                Intent intent = new Intent(RebateGoodsActivity.this, OrderDetailsActivity.class);
                // The order screen gets the seller id and "BUY_NOW" under the "way" extra.
                intent.putExtra("mSelledId", "" + SelledId);
                intent.putExtra("way", "BUY_NOW");
                startActivity(intent);
            } else if (((AddToCartBean) object).getMsg().equals("运行时异常:商品库存已不足，不能购买。")) {
                Toast.makeText(mContext, "商品库存已不足，不能购买。", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    public boolean isDarkStatusBar() {
        // Returns true for this screen's status bar style.
        return true;
    }

}
