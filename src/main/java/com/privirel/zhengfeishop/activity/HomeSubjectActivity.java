/*
 * Shows a food or drink subject page, or a "join" page opened from one of its tiles, with a banner
 * and a paged two-column goods grid. onCreate reads the intent extras and chooses a subject code,
 * then posts selectByCode. onSuccess handles that reply by filling the banner, storing categoryId
 * and requesting the first goods page. Load-more raises pageNum and requests the next page, and a
 * failed goods request lowers it again. Tapping a tile opens a new instance of this activity with
 * type JOIN, the current type as fromType and the tile's tag as fromCode.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.CateResult;
import com.privirel.zhengfeishop.bean.CategoryGoodsInfo;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.GoodsDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页分类列表activity
 */
public class HomeSubjectActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {
    /**
     * Values for the "type" and "fromType" extras. JOIN marks a page that was opened from a tile
     * on a FOOD or DRINK page.
     */
    public static final int JOIN = 1;
    public static final int FOOD = 2;
    public static final int DRINK = 3;
    //美食 或者 餐饮入驻
    private TextView img_left_top;
    //投资
    private ImageView imgInvestJoin;
    /**
     * Row that holds the four tile images. It is hidden on JOIN pages.
     */
    private LinearLayout ll_banner_image;
    //定位信息
    private TextView tvLocation;
    //banner ImageView
    private ImageView img_cate_two, img_cate_three, img_cate_four, img_cate_five;
    //分类 轮播图
    private Banner imgCateBanner;
    //下拉刷新
    private SmartRefreshLayout categoryRefresh;
    //下级页面商品列表
    private RecyclerView rvGoodsList;
    private GoodsListInfoAdapter freshAdapter;
    private ArrayList<CategoryGoodsInfo.RowsBean> goodsList;
    private BasePresenter basePresenter;
    private int currentType;
    /**
     * Tile images in display order, where index 0 to 3 map to img_cate_two to img_cate_five. Food
     * fills all four tiles and drink fills three, so img_cate_five is hidden for DRINK.
     */
    private int[] foodsImage = {R.mipmap.img_food_2, R.mipmap.img_food_3, R.mipmap.img_food_4, R.mipmap.img_western_food};
    private int[] drinkImage = {R.mipmap.img_drink_2, R.mipmap.img_drink_3, R.mipmap.img_drink_4};
    private String fromCode;
    private int fromType;
    /**
     * Set from the selectByCode reply and sent as "ids" for every goods page, so getGoodsList must
     * not run before that reply arrives.
     */
    private String categoryId;
    /**
     * Page number counted from 1. Load-more raises it before it sends a request, and a failed
     * goods request lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_join);
        goodsList = new ArrayList<>();
        basePresenter = new BasePresenter(this);
        // A missing "type" or "fromType" extra defaults to FOOD.
        currentType = getIntent().getIntExtra("type", FOOD);
        fromType = getIntent().getIntExtra("fromType", FOOD);
        fromCode = getIntent().getStringExtra("fromCode");
        categoryRefresh = findViewById(R.id.category_refresh);
        rvGoodsList = findViewById(R.id.rv_goods_list);
        freshAdapter = new GoodsListInfoAdapter();
        rvGoodsList.addItemDecoration(new GoodsDecoration(this, 10, 10));
        rvGoodsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvGoodsList.setAdapter(freshAdapter);

        img_cate_two = findViewById(R.id.img_cate_two);
        img_cate_three = findViewById(R.id.img_cate_three);
        img_cate_four = findViewById(R.id.img_cate_four);
        img_cate_five = findViewById(R.id.img_cate_five);
        imgCateBanner = findViewById(R.id.img_cate_banner);
        tvLocation = findViewById(R.id.tv_location);
        ll_banner_image = findViewById(R.id.ll_banner_image);
        img_left_top = findViewById(R.id.tv_left_top);
        imgInvestJoin = findViewById(R.id.img_invest_join);
        initRefreshLayout();
        HashMap<String, Object> params = new HashMap<>();

        // A JOIN page takes its code from the tile that launched it and takes its label from the
        // parent's type. For example, tapping the "wucan" tile on a FOOD page opens a JOIN page
        // with code "wucan" and the label 美食. Any other fromType leaves the label unchanged.
        if (currentType == JOIN) {
            ll_banner_image.setVisibility(View.GONE);
            if (fromType == FOOD) {
                img_left_top.setText("美食");
            } else if (fromType == DRINK) {
                img_left_top.setText("餐饮");
            }
            params.put("code", fromCode);
        } else {
            ll_banner_image.setVisibility(View.VISIBLE);
            imgInvestJoin.setVisibility(View.GONE);
            if (currentType == FOOD) {
                img_left_top.setText("美食");
                params.put("code", "MS");
            } else if (currentType == DRINK) {
                img_left_top.setText("餐饮");
                params.put("code", "CY");
            }
        }
        // The reply arrives in onSuccess, which goes on to set the banner and categoryId and then
        // fetches the first goods page.
        basePresenter.showPost("/goods/admin/esSubject/selectByCode", params, CateResult.class, this);
        tvLocation.setText(SpUtils.getMinstance().getSp("localName"));
        img_cate_two.setOnClickListener(this);
        img_cate_three.setOnClickListener(this);
        img_cate_four.setOnClickListener(this);
        img_cate_five.setOnClickListener(this);

        findViewById(R.id.ll_left_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These tags become the fromCode of the JOIN page that onClick opens. JOIN pages set no
        // tags, but their tile row is hidden anyway.
        if (currentType == FOOD) {
            img_cate_two.setImageResource(foodsImage[0]);
            img_cate_two.setTag("zczt");
            img_cate_three.setImageResource(foodsImage[1]);
            img_cate_three.setTag("wucan");
            img_cate_four.setImageResource(foodsImage[2]);
            img_cate_four.setTag("wancan");
            img_cate_five.setImageResource(foodsImage[3]);
            img_cate_five.setTag("xican");
            img_cate_five.setVisibility(View.VISIBLE);
        } else if (currentType == DRINK) {
            img_cate_two.setImageResource(drinkImage[0]);
            img_cate_two.setTag("chuancai");
            img_cate_three.setImageResource(drinkImage[1]);
            img_cate_three.setTag("lucai");
            img_cate_four.setImageResource(drinkImage[2]);
            img_cate_four.setTag("tesemeishi");
            img_cate_five.setVisibility(View.GONE);
        }

    }


    @Override
    public int getStatusResource() {
        return R.drawable.home_top_bg;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    /**
     * Only load-more is wired here, with no pull-to-refresh listener, so pageNum only moves back
     * down when a request fails.
     */
    private void initRefreshLayout() {
        categoryRefresh = findViewById(R.id.category_refresh);
        categoryRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getGoodsList();
            }
        });
    }


    /**
     * Starts a new instance rather than reusing this one, so each JOIN page stacks above the page
     * it came from.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        Intent intent = new Intent(HomeSubjectActivity.this, HomeSubjectActivity.class);
        intent.putExtra("type", JOIN);
        intent.putExtra("fromType", currentType);
        intent.putExtra("fromCode", tag);
        startActivity(intent);
    }

    /**
     * Only goods-page failures are handled. Lowering pageNum makes the next load-more ask for the
     * same page again, and finishLoadMore(false) marks the load as failed. A failed selectByCode
     * leaves the banner empty and requests no goods.
     */
    @Override
    public void onFailUre(String domain, String message) {
        if ("/goods/admin/esSubject/selectByCategroyIds".equals(domain)) {
            if (pageNum > 1) pageNum--;
            categoryRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void onSuccess(String domain, Object responds) {
        if (domain.equals("/goods/admin/esSubject/selectByCode")) {
            CateResult mCateResult = (CateResult) responds;
            // On a non-200 code or null data nothing more happens, so categoryId stays unset and
            // no goods are fetched.
            if (mCateResult.code == 200 && mCateResult.data != null) {
                setBannerData(mCateResult);
                categoryId = mCateResult.data.category;
                getGoodsList();
            }
        } else if (domain == "/goods/admin/esSubject/selectByCategroyIds") {
            CategoryGoodsInfo res = (CategoryGoodsInfo) responds;
            if (res.getCode() == 200) {
                // Page 1 replaces the list and later pages append to it, and the adapter receives
                // the whole accumulated list each time. With pageSize 10, the list holds up to 20
                // rows after page 2.
                if (pageNum <= 1) goodsList.clear();
                goodsList.addAll(res.getRows());
                freshAdapter.setList(goodsList);
            }
            // Ends the load-more indicator whatever the response code, while pageNum is left
            // unchanged.
            categoryRefresh.finishLoadMore();
        }
    }

    private void getGoodsList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", categoryId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        basePresenter.showPost("/goods/admin/esSubject/selectByCategroyIds", params, CategoryGoodsInfo.class, this);
    }

    /**
     * Parses the "banner" field as a JSON array string of objects that each carry an "img" URL.
     * Any parse error, such as a value that is not an array or a missing "img", is caught and
     * logged, and the banner is left without an adapter.
     */
    private void setBannerData(CateResult cateResult) {
        try {
            ArrayList<String> imgPostDatas = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(cateResult.data.banner);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                imgPostDatas.add(jsonObject.getString("img"));
            }
            imgCateBanner.setAdapter(new BannerImageAdapter<String>(imgPostDatas) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Loads the URL at this position from imgPostDatas with corners rounded by 20
                    // pixels, and FIT_XY stretches the image to fill the holder.
                    Glide.with(HomeSubjectActivity.this)
                            .load(imgPostDatas.get(position))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))//設定圖片圓角角度
                            .into(holder.imageView);

                }

            }).setIndicator(new CircleIndicator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
