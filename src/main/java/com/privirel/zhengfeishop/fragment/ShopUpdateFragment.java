/*
 * Shows one seller's shop tab of newly listed goods: a banner from the seller's slide list and a
 * two-column grid of goods tagged "new". Both requests are sent from initView as soon as the view
 * exists, and each result returns through onSuccess. onSuccess routes each result by url, either
 * building the banner or filling the grid. Apart from the "new" mark, it differs from
 * ShopSiftFragment only in letting Glide keep banner images in its memory cache.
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

import java.util.HashMap;
import java.util.List;

public class ShopUpdateFragment extends BaseFragment implements BaseContract.IBaseView {

    private XBanner xbannerShopAAttention;
    private RecyclerView shoprvAttention;
    private ShopGoodsAdapter storeItemAdapter;
    private BasePresenter mPresenter;
    private TextView storeText;
    private String sellerId;

    /**
     * sellerId is held for initView, which builds both request maps from it.
     */
    public ShopUpdateFragment(String sellerId) {
        this.sellerId = sellerId;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.store_fragment;
    }


    @Override
    protected void initView(View v) {
        xbannerShopAAttention = v.findViewById(R.id.xbanner_shop_attention);
        shoprvAttention = v.findViewById(R.id.shoprv_attention);
        storeText = v.findViewById(R.id.store_text);
        storeItemAdapter = new ShopGoodsAdapter(getActivity());
        // Two columns per row.
        shoprvAttention.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        shoprvAttention.setAdapter(storeItemAdapter);
        // Results for both requests below arrive through this fragment's onSuccess.
        mPresenter = new BasePresenter(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopId", sellerId);
        // The banner list is requested with the seller as "shopId".
        mPresenter.showGet("/member/seller/silde/list", map, SellerShopBannerBean.class, getActivity());
        HashMap<String, Object> map_1 = new HashMap<>();
        // "new" selects the newly tagged goods for this tab instead of "hot".
        map_1.put("mark", "new");
        map_1.put("sellerId", sellerId);
        mPresenter.showGet("/goods/app/tags/tourist/buyTagList", map_1, ShopGoodsBean.class, getActivity());
    }

    @Override
    protected void initData() {


    }

    private void init(List<SellerShopBannerBean.RowsBean> beans) {
        // loadBanner indexes this same list, so the page position and the list index must match.
        xbannerShopAAttention.setData(beans, null);
        xbannerShopAAttention.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // home_banner fills in while loading and on error, and corners are rounded by 8
                // px; unlike the other shop tab, the memory cache is left on.
                Glide.with(getActivity()).load(beans.get(position).getImg()).apply(new RequestOptions().error(R.mipmap.home_banner).placeholder(R.mipmap.home_banner)).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into((ImageView) view);
            }
        });
        xbannerShopAAttention.setPageTransformer(Transformer.Default);
        xbannerShopAAttention.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Toast.makeText(getActivity(), "点击了第" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Routing relies on == matching the literal reference passed to showGet in initView.
        if (url == "/member/seller/silde/list") {
            SellerShopBannerBean sellerShopBannerBean = (SellerShopBannerBean) object;
            // Only code 200 builds the banner.
            if (sellerShopBannerBean.getCode() == 200) {
                init(sellerShopBannerBean.getRows());
            }

        } else if (url == "/goods/app/tags/tourist/buyTagList") {
            ShopGoodsBean shopGoodsBean = (ShopGoodsBean) object;
            // A non-empty list shows the grid and hands the rows to the adapter. An empty list
            // hides the grid and shows storeText without clearing the adapter.
            if (shopGoodsBean.getRows().size() != 0) {
                shoprvAttention.setVisibility(View.VISIBLE);
                storeText.setVisibility(View.GONE);
                storeItemAdapter.setList(shopGoodsBean.getRows());
            } else {
                shoprvAttention.setVisibility(View.GONE);
                storeText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailUre(String e) {

    }

}
