/*
 * Shows a paged ranking list for the category passed in the fragment arguments, with an image
 * banner above it. initView wires the list and the refresh layout, then requests page 1;
 * pull-to-refresh and load-more change `page` and call showRanking again. showRanking sends a GET
 * through BasePresenter, which reports back to onSuccess or onFailUre with the same url string.
 * onSuccess appends the rows to `rowsBeanList`, which is shared across pages. It also switches
 * between the list and the placeholder text and rebuilds the banner's picture list, while
 * onFailUre steps `page` back.
 */
package com.privirel.zhengfeishop.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.RankingAdapter;
import com.privirel.zhengfeishop.bean.RankingListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankingFragment extends BaseFragment implements BaseContract.IBaseView {

    private RecyclerView rvRanking;
    private XBanner mXbannerRanking;
    private SmartRefreshLayout smartRanking;
    private TextView piteraText;
    private String ranking;
    private String categoryId;
    private BasePresenter basePresenter;
    private RankingAdapter rankingAdapter;
    /**
     * Banner picture URLs from the latest successful response; the banner loader reads this field
     * by position when each page is drawn.
     */
    private ArrayList<String> list=new ArrayList<>();
    /**
     * 1-based page number: set to 1 on refresh, raised on load-more and lowered again when a
     * request fails.
     */
    private int page=1;
    private int count=10;
    /**
     * Rows from every page loaded so far; the whole list is handed to the adapter after each page
     * arrives.
     */
    private List<RankingListBean.RankingBean.RowsBean> rowsBeanList=new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initView(View view) {
        rvRanking=view.findViewById(R.id.rv_ranking);
        mXbannerRanking=view.findViewById(R.id.xbanner_ranking);
        smartRanking=view.findViewById(R.id.smart_ranking);
        piteraText=view.findViewById(R.id.pitera_text);
        basePresenter=new BasePresenter(this);
        // The fragment must be created with an arguments Bundle carrying "categoryId"; getString
        // is called on it directly.
        Bundle arguments=getArguments();
        ranking=arguments.getString("ranking");
        categoryId=arguments.getString("categoryId");
        rankingAdapter=new RankingAdapter(getActivity());
        rvRanking.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRanking.setAdapter(rankingAdapter);
        // The first page is requested before the refresh listeners are attached.
        showRanking(categoryId,page,count);

        smartRanking.setRefreshHeader(new MaterialHeader(getContext()));
        smartRanking.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartRanking.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request, so the page-1 response replaces the list instead of
                // being appended to old rows.
                rowsBeanList.clear();
                page=1;
                showRanking(categoryId,page,count);
                // Closes the header after at most 2000 ms; onSuccess and onFailUre close it
                // earlier once a reply arrives.
                smartRanking.finishRefresh(2000);
            }
        });

        smartRanking.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; if it fails, onFailUre steps it back so the same
                // page is asked for again.
                page++;
                showRanking(categoryId,page,count);
                smartRanking.finishLoadMore(2000);
            }
        });


    }

    @Override
    protected void initData() {

    }

    private void showRanking(String categoryId,int page,int count){
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryId",categoryId);
        map.put("pageNum",page);
        map.put("pageSize",count);
        // The url string doubles as the key that onSuccess matches to route the response.
        basePresenter.showGet("goods/app/tourist/category/SpellList",map, RankingListBean.class,getContext());
    }

    @Override
    public void onSuccess(String url, Object o) {
        if (url.equals("goods/app/tourist/category/SpellList")){
            smartRanking.finishLoadMore();
            smartRanking.finishRefresh();
            RankingListBean rankingListBean= (RankingListBean) o;
            if (rankingListBean.getCode()==200){
                // A fresh list is built per response; the loader at 145 reads the field, so it
                // always sees the latest pictures.
                list=new ArrayList<>();
                RankingListBean.RankingBean ranking = rankingListBean.getRanking();
                int size = ranking.getRows().size();
                // A response with no rows ends load-more once rows are shown, otherwise it shows
                // the placeholder text in place of the list.
                if (size ==0 && !rowsBeanList.isEmpty()){
                    smartRanking.finishLoadMoreWithNoMoreData();
                }else if (size ==0){
                    piteraText.setVisibility(View.VISIBLE);
                    rvRanking.setVisibility(View.GONE);
                }else {
                    piteraText.setVisibility(View.GONE);
                    rvRanking.setVisibility(View.VISIBLE);
                    // A page shorter than the page size of 10 is taken as the last one, e.g. 7
                    // rows on page 3 stops further load-more.
                    if (ranking.getRows().size()<10){
                        smartRanking.finishLoadMoreWithNoMoreData();
                    }
                    rowsBeanList.addAll(ranking.getRows());
                    rankingAdapter.setList(rowsBeanList);

                    List<RankingListBean.BannerBean> banner = rankingListBean.getBanner();
                    // Collects each banner's picture URL in response order; the first index clears
                    // the list so only this response's pictures remain.
                    for (int i = 0; i < banner.size(); i++) {
                        String url2 = banner.get(i).getPic();
                        if (i==0){
                            list.clear();
                            list.add(url2);
                        }else {
                            list.add(url2);
                        }
                    }
                    // Passes no tip texts, only the picture list.
                    mXbannerRanking.setData(list,null);
                    mXbannerRanking.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            ImageView ima= (ImageView) view;
                            ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(getActivity()).load(list.get(position)).into((ImageView) view);
                        }
                    });
                    mXbannerRanking.setPageTransformer(Transformer.Default);
                    mXbannerRanking.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {

                        }
                    });
                    // The banner is hidden when the response carries no pictures; banner updates
                    // happen only when the page has rows.
                    if (list == null||list.size()==0) {
                        mXbannerRanking.setVisibility(View.GONE);
                    };
                };

            }
        }

    }

    @Override
    public void onFailUre(String url, String message) {
        // Keeps page at least 1, e.g. a failed request for page 3 resets it to 2 so the next
        // load-more retries page 3.
        if (page > 1) {
            page--;
        }
        smartRanking.finishLoadMore();
        smartRanking.finishRefresh();
    }


}
