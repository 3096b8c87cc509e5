/*
 * Shows one seller's shop page: a banner carousel on top and a two-column grid of that seller's
 * goods below. The goods come from the general tourist goods search, filtered by sellerId.
 * initView builds the views and then sends two requests through BasePresenter: a GET for the
 * banners and a POST for the first page of 20 goods. onSuccess tells the replies apart by URL. The
 * banner reply fills the XBanner through init when its code is 200. The goods reply fills
 * RecommendAdapter, or shows the store text when it is empty. initData and onFailUre are empty, so
 * a failure leaves the views as laid out.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.RecommendAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.SellerShopBannerBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopShopFragment extends BaseFragment implements BaseContract.IBaseView {
    private XBanner xbannerShopAAttention;
    private  List<String> listBanner;
    private RecyclerView shoprvAttention;
    private RecommendAdapter storeItemAdapter;
    private TextView storeText;
    final ArrayList<String> list= new ArrayList<String>();
    private BasePresenter mPresenter;
    /**
     * Page number sent with the goods search. The shown code never changes it, so only page 1 is
     * requested.
     */
    private int pageNum = 1;
    /**
     * Set only by the constructor. It is sent as shopId for the banners and as sellerId for the
     * goods search, and it must be in place before initView runs.
     */
    private String sellerId;
    @Override
    protected int getLayoutView() {
        return R.layout.store_fragment;
    }
    @Override
    protected void initView(View view) {
        xbannerShopAAttention = view.findViewById(R.id.xbanner_shop_attention);
        shoprvAttention = view.findViewById(R.id.shoprv_attention);
        storeText = view.findViewById(R.id.store_text);
        storeItemAdapter = new RecommendAdapter(getActivity());
        shoprvAttention.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        shoprvAttention.setAdapter(storeItemAdapter);
        mPresenter = new BasePresenter(this);

        // The banner and goods requests run independently; their replies may arrive in either
        // order, and each reply updates only its own views.
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId",sellerId);
        mPresenter.showGet("/member/seller/silde/list",map,SellerShopBannerBean.class,getActivity());
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("pageNo", pageNum);
        map1.put("pageSize", 20);
        map1.put("sellerId",sellerId);
        // Posts to the same endpoint as the home category grid, but filters by sellerId instead of
        // category.
        mPresenter.showPost("system/app/tourist/goods/search",map1, GoodsListBean.class,getActivity());
    }

    public ShopShopFragment(String sellerId) {
        this.sellerId = sellerId;
    }

    @Override
    protected void initData() {

    }
    /**
     * Banner item i is drawn from beans.get(i), because the image loader reads the URL by position
     * from the list captured here.
     */
    private void init(List<SellerShopBannerBean.RowsBean> beans) {
        xbannerShopAAttention.setData(beans,null);

        xbannerShopAAttention.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Unlike the recommend tab, this loader keeps Glide's default memory caching, so a
                // banner image that was already shown can come from memory.
                Glide.with(getActivity()).load(beans.get(position).getImg())
                        .apply(new RequestOptions().error(R.mipmap.home_banner).placeholder(R.mipmap.home_banner))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .into((ImageView) view);
            }
        });
        xbannerShopAAttention.setPageTransformer(Transformer.Default);
        // A tap only shows a toast with the tapped position; it does not open anything.
        xbannerShopAAttention.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Toast.makeText(getActivity(), "点击了第" + position, Toast.LENGTH_SHORT).show();
            }

        });

    }
    @Override
    public void onFailUre(String message) {
    }

    @Override
    public void onSuccess(String url, Object data) {
        if (url=="/member/seller/silde/list"){
            SellerShopBannerBean sellerShopBannerBean = (SellerShopBannerBean) data;
            // Any other code leaves the banner unset.
            if (sellerShopBannerBean.getCode() == 200) {
                init(sellerShopBannerBean.getRows());
            }
        }else if (url=="system/app/tourist/goods/search"){
            GoodsListBean goodsListBean = (GoodsListBean) data;
            // A non-empty first page shows the grid and hands its rows to the adapter. An empty
            // page hides the grid and shows the store text instead.
            if (goodsListBean.getData().size() != 0) {
                shoprvAttention.setVisibility(View.VISIBLE);
                storeText.setVisibility(View.GONE);
                storeItemAdapter.setList(goodsListBean.getData());
            }else{
                shoprvAttention.setVisibility(View.GONE);
                storeText.setVisibility(View.VISIBLE);

            }
        }
    }
}
