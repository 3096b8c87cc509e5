/*
 * Shows a seller's shop page as a banner carousel and a two-column staggered goods grid. Once the
 * views are bound, it requests the seller's banner, and the banner reply (success or failure)
 * triggers the goods load. For type 2 it fetches goods by POST search, 20 per page, and appends
 * each new page as the user pulls to load more. Every other type fetches one tagged list in a
 * single GET, with load-more turned off. Replies come back through onSuccess and onFailUre, which
 * branch on the request path; pageNum is shared by the load-more listener and the failure
 * rollback.
 */
package com.privirel.zhengfeishop.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.GoodsListInfoBean;
import com.privirel.zhengfeishop.bean.SellerShopBannerBean;
import com.privirel.zhengfeishop.bean.ShopGoodsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.GoodsDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The type parameter lets the adapter hold rows from two reply beans, which are cast to List<T>
 * through a raw List.
 */
public class ShopBuottomFragment<T extends GoodsListInfoBean> extends BaseFragment implements BaseContract.IBaseView {

    private XBanner xbannerShopAAttention;
    private RecyclerView shoprvAttention;
    private BasePresenter mPresenter;
    private GoodsListInfoAdapter<T> storeItemAdapter;
    /**
     * One-based page number for the search request: each load-more pull raises it before the
     * request is sent, and a failed load-more lowers it again.
     */
    private int pageNum = 1 ;
    private SmartRefreshLayout refreshLayout;
    private TextView storeText;
    /**
     * Picks the goods source. 2 means the paged search; 0, 1 and 3 send the marks hot, recommend
     * and new; any other value sends the tag request with only sellerId.
     */
    private int type = 0;
    private String sellerId;
    private int location;
    public ShopBuottomFragment(String sellerId,int type) {
        this.sellerId = sellerId;
        this.type = type;
    }
    @Override
    protected void initData() {
    }
    @Override
    protected void initView(View view) {
        xbannerShopAAttention = view.findViewById(R.id.xbanner_shop_attention);
        shoprvAttention = view.findViewById(R.id.shoprv_attention);
        shoprvAttention.addItemDecoration(new GoodsDecoration(getContext(),10,10));
        storeText = view.findViewById(R.id.store_text);
        refreshLayout = view.findViewById(R.id.store_refresh);
        location = SpUtils.getMinstance().getInt("location");
        // Pull-to-refresh is off for every type; only load-more can be enabled, and only when type
        // is 2.
        refreshLayout.setEnableRefresh(false);
        if (type != 2){
            refreshLayout.setEnableLoadMore(false);
        }else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Increment first, so getData asks for the next page; for example, page 1 is
                    // already loaded, so this requests page 2.
                    pageNum++;
                    getData();
                }
            });
        }
        storeItemAdapter = new GoodsListInfoAdapter<>();
        shoprvAttention.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        shoprvAttention.setAdapter(storeItemAdapter);
        // The presenter reports to this fragment by request path. It is created after the adapter
        // and the refresh layout because its replies use both.
        mPresenter = new BasePresenter(this);
        HashMap<String, Object> param = new HashMap<>();
        param.put("shopId",sellerId);
        // The banner is requested first; every goods request is chained from its reply, whether
        // it succeeds or fails.
        mPresenter.showGet("/member/seller/silde/list", param, SellerShopBannerBean.class, getActivity());
    }
    /**
     * Fills the carousel. An empty row list gets a single local placeholder drawable; otherwise
     * there is one page per row, loaded from that row's getImg() with 8-pixel rounded corners and
     * the memory cache skipped.
     */
    private void init(List<SellerShopBannerBean.RowsBean> beans){
        if (beans.size() == 0 ) {
            // A raw list holding a drawable resource id, so the loader casts the model back to
            // Integer.
            List imgesUrl = new ArrayList<>();
            imgesUrl.add(R.mipmap.store_xbanner);
            xbannerShopAAttention.setData(imgesUrl, null);//第二个参数为提示文字资源集合
            xbannerShopAAttention.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView img = (ImageView) view;
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getActivity()).load((Integer) imgesUrl.get(position))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                            .apply(new RequestOptions().skipMemoryCache(true))
                            .into(img);
                }
            });
        }
        else {
            xbannerShopAAttention.setData(beans, null);//第二个参数为提示文字资源集合
            xbannerShopAAttention.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView img = (ImageView)view;
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getActivity()).load(beans.get(position).getImg())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                            .apply(new RequestOptions().skipMemoryCache(true))
                            .into(img);
                }
            });
        }
        xbannerShopAAttention.setPageTransformer(Transformer.Default);
        // Taps on banner pages are accepted but do nothing.
        xbannerShopAAttention.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) { }
        });
    }
    @Override
    protected int getLayoutView() {
        return R.layout.store_fragment;
    }
    @Override
    public void onFailUre(String url, String errorMessage) {
        // The load-more footer is closed on failure too, so it does not keep spinning. A failed
        // banner still loads the goods, a failed load-more keeps the loaded pages; otherwise the
        // list is hidden and the error text is shown.
        refreshLayout.finishLoadMore();
        if ("/member/seller/silde/list".equals(url)) {
            loadGoods();
            return;
        }
        // Rolling back lets the next pull retry the same page; for example, if page 3 fails,
        // pageNum returns to 2, so the next pull asks for page 3 again.
        if ("system/app/tourist/goods/search".equals(url) && pageNum > 1) {
            pageNum--;
            return;
        }
        shoprvAttention.setVisibility(View.GONE);
        storeText.setVisibility(View.VISIBLE);
        storeText.setText(errorMessage);
    }

    @Override
    public void onSuccess(String url, Object result) {
        // Banner rows are shown only when the reply code is 200, but the goods load starts either
        // way.
        if (url == "/member/seller/silde/list")
        {
            SellerShopBannerBean bannerBean = (SellerShopBannerBean)result;
            if (bannerBean.getCode() == 200)
            {
                init(bannerBean.getRows());
            }
            loadGoods();

        }else if (url == "/goods/app/tags/tourist/buyTagList"){
            ShopGoodsBean hot = (ShopGoodsBean)result;
            // An empty tag list hides the grid and shows storeText, whose text is whatever the
            // layout or an earlier error left there.
            if (hot.getRows().size() == 0){
                Log.e(getClass().getSimpleName(),"shoprvAttention gone");
                shoprvAttention.setVisibility(View.GONE);
                storeText.setVisibility(View.VISIBLE);
            }else {
                shoprvAttention.setVisibility(View.VISIBLE);
                storeText.setVisibility(View.GONE);
                // setList replaces the adapter contents, since this list is fetched once and never
                // paged.
                storeItemAdapter.setList((List<T>) (List) hot.getRows());
            }
        }else if (url == "system/app/tourist/goods/search"){
            // The footer is closed before the page is checked, so it stops spinning even when the
            // data is empty.
            refreshLayout.finishLoadMore();
            GoodsListBean goodsListBean = (GoodsListBean) result;
            // Any one condition ends paging, and it is checked before this page is appended.
            // Example: the total is 40 and 20 rows are loaded; page 2 brings 20, so nothing
            // triggers. Page 3 then finds 40 loaded, at least the total, and stops. A page shorter
            // than page_size, such as 12 of 20, also stops.
            if (goodsListBean.getData_total() <= storeItemAdapter.getmList().size() || goodsListBean.getPage_size()>goodsListBean.getData().size() ||
                    (goodsListBean.getData().size()==0 && storeItemAdapter.getmList().size()>0)){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
                if(goodsListBean.getData().size()!=0){
                    shoprvAttention.setVisibility(View.VISIBLE);
                    storeText.setVisibility(View.GONE);
                    // Appends straight into the adapter's own list and then rebinds every item, so
                    // earlier pages stay in place.
                    storeItemAdapter.getmList().addAll((Collection<? extends T>) (Collection) goodsListBean.getData());
                    storeItemAdapter.notifyDataSetChanged();
                }else if (goodsListBean.getData().size() == 0 && storeItemAdapter.getmList().size() == 0 ){
                    shoprvAttention.setVisibility(View.GONE);
                    storeText.setVisibility(View.VISIBLE);
                }
        }
    }
    /**
     * Chooses the goods request by type; it is called only from the banner's success or failure
     * path.
     */
    private void loadGoods(){
            if (type != 2){
                HashMap<String, Object> param1 = new HashMap<>();
                switch (type)
                {
                    case 0:
                        param1.put("mark","hot");
                        break;
                    case 1:
                        param1.put("mark","recommend");
                        break;
                    case 3:
                        param1.put("mark","new");
                        break;
                }
                // Every tag request is limited to this seller.
                param1.put("sellerId",sellerId);
                mPresenter.showGet("/goods/app/tags/tourist/buyTagList", param1, ShopGoodsBean.class,getActivity());
            }else {
                getData();
            }
    }
    /**
     * Requests the page in pageNum at a fixed size of 20, which the no-more-data check compares
     * against page_size.
     */
    private void getData(){
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNo",pageNum);
        param.put("pageSize",20);
        param.put("sellerId",sellerId);
        mPresenter.showPost("system/app/tourist/goods/search",param, GoodsListBean.class, getActivity());
    }
}
