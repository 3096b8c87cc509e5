/*
 * Shows a two-pane category browser. initData requests the top categories, their names fill the
 * left list, and the first one is then chosen automatically. Choosing a row stores its categoryId
 * and requests that category's detail; the tree in the first detail entry fills the right list.
 * Both replies arrive in onSuccess and are told apart by their URL. A tap on the title's search
 * area opens the goods search screen.
 */
package com.privirel.zhengfeishop.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.adapter.ClassifyItemAdapter;
import com.privirel.zhengfeishop.bean.ClassSideslipBean;
import com.privirel.zhengfeishop.bean.ClassifyDetailsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.view.ClassifyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The classify tab: top categories on the left, the chosen one's groups and children on the right.
 */
public class ClassifyFragment extends BaseFragment implements BaseContract.IBaseView {
    private ListView lvClassifyLeft;
    private ArrayAdapter<String> nameAdapter;
    private ClassifyItemAdapter classifyItemAdapter;
    /**
     * Top categories in list order. Positions in nameAdapter match the indexes here, which
     * showChildren relies on. The list stays empty until the first good reply and is never
     * replaced by an empty one.
     */
    private List<ClassSideslipBean.RowsBean> rows = new ArrayList<>();
    private BasePresenter basePresenter;
    /**
     * Id of the category chosen last. onSuccess rebuilds the detail URL from it, so a reply for an
     * earlier choice no longer matches and is dropped.
     */
    private int categoryId;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initView(View view) {
        ClassifyTitleView titleView = view.findViewById(R.id.classify_title);
        titleView.classifySearchLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), ShopGoodsSearchActivity.class)));
        lvClassifyLeft = view.findViewById(R.id.lv_classify_left);
        // Holds only the category names; each row uses the classify_left_item layout.
        nameAdapter = new ArrayAdapter<>(getActivity(), R.layout.classify_left_item);
        lvClassifyLeft.setAdapter(nameAdapter);
        lvClassifyLeft.setOnItemClickListener((parent, item, position, id) -> showChildren(position));
        RecyclerView rvClassifyRight = view.findViewById(R.id.rv_classify_right);
        classifyItemAdapter = new ClassifyItemAdapter(getActivity());
        rvClassifyRight.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClassifyRight.setAdapter(classifyItemAdapter);
    }

    @Override
    protected void initData() {
        basePresenter = new BasePresenter(this);
        basePresenter.showGet("goods/app/tourist/category/list", new HashMap<>(), ClassSideslipBean.class, getContext());
    }

    private void showChildren(int position) {
        // Marks the row as checked so the list shows the current choice, including the automatic
        // choice of the first row.
        lvClassifyLeft.setItemChecked(position, true);
        categoryId = rows.get(position).getCategoryId();
        basePresenter.showGet("goods/app/tourist/category/list/" + categoryId, new HashMap<>(), ClassifyDetailsBean.class, getContext());
    }

    @Override
    public void onSuccess(String url, Object data) {
        // An identity check works here because the presenter hands back the same interned literal
        // that initData passed in. The detail URL is built by concatenation, so it needs equals.
        if (url == "goods/app/tourist/category/list") {
            ClassSideslipBean bean = (ClassSideslipBean) data;
            // Any reply other than code 200 with at least one row leaves the left list and the
            // right pane as they were.
            if (bean.getCode() == 200 && bean.getRows().size() > 0) {
                rows = bean.getRows();
                nameAdapter.clear();
                for (ClassSideslipBean.RowsBean row : rows) {
                    nameAdapter.add(row.getName());
                }
                // Selects index 0 and requests its detail at once, so the right pane fills without
                // a tap.
                showChildren(0);
            }
        } else if (url.equals("goods/app/tourist/category/list/" + categoryId)) {
            ClassifyDetailsBean bean = (ClassifyDetailsBean) data;
            // Only the first data entry's tree is shown. A null or empty data list keeps whatever
            // the right pane showed before.
            if (bean.getData() != null && bean.getData().size() > 0) {
                classifyItemAdapter.setListbean(bean.getData().get(0).getCaTree());
            }
        }
    }
}
