/*
 * Shows one seller's shop page: a banner carousel on top and a two-column grid of that seller's
 * goods tagged "recommend" below. The constructor supplies sellerId. initView builds the views and
 * then sends both GET requests through BasePresenter. onSuccess tells the replies apart by URL.
 * The banner reply fills the XBanner through init when its code is 200. The goods reply fills
 * ShopGoodsAdapter, or shows the store text when there are no rows. initData and onFailUre are
 * empty, so a failed request leaves the views as laid out.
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
import com.privirel.zhengfeishop.adapter.ShopGoodsAdapter;
import com.privirel.zhengfeishop.bean.SellerShopBannerBean;
import com.privirel.zhengfeishop.bean.ShopGoodsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopRecommendFragment extends BaseFragment implements BaseContract.IBaseView {
    private XBanner xbannerShopAAttention;
    private  List<String> listBanner;
    private RecyclerView shoprvAttention;
    private ShopGoodsAdapter storeItemAdapter;
    private TextView storeText;
    final ArrayList<String> list= new ArrayList<String>();
    private BasePresenter mPresenter;
    /**
     * Sent as shopId for the banner request and as sellerId for the goods request; it is set only
     * by the constructor.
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
        storeItemAdapter = new ShopGoodsAdapter(getActivity());
        shoprvAttention.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        shoprvAttention.setAdapter(storeItemAdapter);
        mPresenter = new BasePresenter(this);

        // The two requests are independent: their replies may arrive in either order, and each
        // reply updates only its own views.
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId",sellerId);
        mPresenter.showGet("/member/seller/silde/list",map,SellerShopBannerBean.class,getActivity());
        HashMap<String, Object> map1 = new HashMap<>();
        // The mark "recommend" limits the goods list to the seller's recommended items.
        map1.put("mark","recommend");
        map1.put("sellerId",sellerId);
        mPresenter.showGet("/goods/app/tags/tourist/buyTagList",map1,ShopGoodsBean.class,getActivity());
    }
    public ShopRecommendFragment(String sellerId) {
        this.sellerId = sellerId;
    }
    @Override
    protected void initData() {

    }
    /**
     * Banner item i is drawn from beans.get(i), because the image loader reads the URL by position
     * from the same list captured here.
     */
    private void init(List<SellerShopBannerBean.RowsBean> beans) {
        xbannerShopAAttention.setData(beans,null);

        xbannerShopAAttention.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(getActivity()).load(beans.get(position).getImg())
                        .apply(new RequestOptions().error(R.mipmap.home_banner).placeholder(R.mipmap.home_banner))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .apply(new RequestOptions().skipMemoryCache(true))
                        .into((ImageView) view);
            }
        });
        xbannerShopAAttention.setPageTransformer(Transformer.Default);
        // A tap only shows a toast with the tapped position; it does not navigate anywhere.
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
        }else if (url=="/goods/app/tags/tourist/buyTagList"){
            ShopGoodsBean shopGoodsBean = (ShopGoodsBean) data;
            // A non-empty reply shows the grid and replaces the adapter's rows. An empty reply
            // hides the grid and shows the store text in its place.
            if (shopGoodsBean.getRows().size() != 0) {
                shoprvAttention.setVisibility(View.VISIBLE);
                storeText.setVisibility(View.GONE);
                storeItemAdapter.setList(shopGoodsBean.getRows());
            }else{
                shoprvAttention.setVisibility(View.GONE);
                storeText.setVisibility(View.VISIBLE);

            }
        }
    }
}
