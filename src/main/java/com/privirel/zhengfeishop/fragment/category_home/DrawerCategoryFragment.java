/*
 * Shows the subcategory tree of one category in a vertical list. initData asks a BasePresenter for
 * a GET whose path ends in the category id. The presenter answers through onSuccess or onFailUre,
 * and both hide the progress bar. onSuccess acts only when the echoed request path matches the one
 * that was sent. It then hands the first data entry's tree to the adapter, so initView must
 * already have created that adapter.
 */
package com.privirel.zhengfeishop.fragment.category_home;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.ClassifyItemAdapter;
import com.privirel.zhengfeishop.bean.ClassifyDetailsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

public class DrawerCategoryFragment extends BaseFragment implements BaseContract.IBaseView {
    private RecyclerView rvDrawerCategory;
    private int categoryId;
    private ClassifyItemAdapter classifyItemAdapter;
    private BasePresenter basePresenter;
    private ProgressBar progressCategoryLoad;

    public DrawerCategoryFragment(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_drawer_category;
    }

    @Override
    protected void initView(View view) {
        progressCategoryLoad = view.findViewById(R.id.progress_category_load);
        rvDrawerCategory = view.findViewById(R.id.rv_drawer_category);
        classifyItemAdapter = new ClassifyItemAdapter(getActivity());
        rvDrawerCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDrawerCategory.setAdapter(classifyItemAdapter);
    }

    @Override
    protected void initData() {
        basePresenter = new BasePresenter(this);
        HashMap<String, Object> map = new HashMap<>();
        // The map stays empty because the category id travels in the path itself, not as a query
        // parameter.
        basePresenter.showGet("goods/app/tourist/category/list/" + categoryId, map, ClassifyDetailsBean.class, getContext());
    }

    @Override
    public void onFailUre(String requset, String error) {
        // A failure only hides the spinner, so the list keeps whatever it already showed, which is
        // nothing on first load.
        progressCategoryLoad.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String requset, Object success) {
        // This path string must match the one built in initData character for character. Replies
        // for any other path are ignored, so the two must change together.
        if (requset.equals("goods/app/tourist/category/list/" + categoryId)) {
            progressCategoryLoad.setVisibility(View.GONE);
            ClassifyDetailsBean bean = (ClassifyDetailsBean) success;
            // A null or empty data list leaves the adapter untouched. Only entry 0 is used, and
            // any further entries are ignored.
            if (bean.getData() != null && !bean.getData().isEmpty()) {
                classifyItemAdapter.setListbean(bean.getData().get(0).getCaTree());
            }
        }
    }
}
