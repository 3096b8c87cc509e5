/*
 * Builds the home page for one top-level category. It is a single vertical list whose three rows
 * come from CategoryHomeAdapter, wrapped in a pull-to-refresh layout and paired with a back-to-top
 * button. getData runs on the first load and again on every pull. It requests third-level
 * categories for this category's id and feeds them to the adapter, and either outcome ends the
 * refresh animation. The button appears once the list has scrolled past row 0.
 */
package com.privirel.zhengfeishop.fragment.category_home;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lib_recycler.ParentRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.CategoryScrollEvent;
import com.privirel.zhengfeishop.bean.ClassSideslipBean;
import com.privirel.zhengfeishop.bean.ThirdCategoryBean;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.fragment.category_home.adapter.CategoryHomeAdapter;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataListener;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public class HomeCategoryFragment extends BaseFragment {
    private ParentRecyclerView rvParentCategory;
    private ClassSideslipBean.RowsBean categoryBean;
    private BasePresenter basePresenter;
    private SmartRefreshLayout refresh_home_category;
    private CategoryHomeAdapter categoryHomeAdapter;
    private Button btnGoTop;

    public HomeCategoryFragment(ClassSideslipBean.RowsBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_home_category;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initView(View view) {
        rvParentCategory = view.findViewById(R.id.rv_parent_category);
        refresh_home_category = view.findViewById(R.id.refresh_home_category);
        btnGoTop = view.findViewById(R.id.btn_go_top);
        btnGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries this page's category id so subscribers can tell which category
                // page raised it. The outer list is then scrolled to the top.
                EventBus.getDefault().post(new CategoryScrollEvent(categoryBean.getCategoryId()));
                rvParentCategory.scrollToPosition(0);
                // The button is hidden at once rather than waiting for the scroll listener, which
                // would hide it too once row 0 becomes first visible.
                btnGoTop.setVisibility(View.INVISIBLE);
            }
        });
        // Declared final so the scroll listener below can query the first visible position from
        // it.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvParentCategory.setLayoutManager(linearLayoutManager);
        categoryHomeAdapter = new CategoryHomeAdapter(getContext(), categoryBean);
        rvParentCategory.setAdapter(categoryHomeAdapter);
        rvParentCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                Log.e("FirstVisible", "firstVisibleItemPosition = " + firstVisibleItemPosition);
                // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the <= 0
                // test covers both an empty list and the top row. For example, with row 2 first
                // visible, the button shows.
                if (firstVisibleItemPosition <= 0) {
                    btnGoTop.setVisibility(View.INVISIBLE);
                } else {
                    btnGoTop.setVisibility(View.VISIBLE);
                }
            }
        });

        // A pull reruns exactly the same request as the first load.
        refresh_home_category.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The id is sent as a string, converted by concatenating it with an empty string.
        params.put("id", categoryBean.getCategoryId() + "");
        CommonOkHttpClient.get("/goods/app/esSubject/tourist/selectThreeByOne", params, new DisposeDataHandle(new DisposeDataListener<ThirdCategoryBean>() {
            @Override
            public void onSuccess(ThirdCategoryBean object) {
                // finishRefresh runs in both callbacks so the spinner stops whether or not the
                // reply is usable. On the first load it runs with no pull in progress.
                refresh_home_category.finishRefresh();
                // Only a reply with code 200 and non-null data replaces the adapter's list.
                // Otherwise the subcategories already shown stay.
                if (object != null && object.code == 200) {
                    if (object.data != null) {
                        categoryHomeAdapter.setThirdCategoryData(object.data);
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                refresh_home_category.finishRefresh();
            }
        }, ThirdCategoryBean.class));
    }
}
