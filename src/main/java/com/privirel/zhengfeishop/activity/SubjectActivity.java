/*
 * Shows the goods of one subject, picked by the intent's "code" extra, as a two-column grid whose
 * first item fills the whole row. Loading runs in two steps: a request by code returns the
 * category id and the banner data, and only then are goods fetched for that category, ten per
 * page. The pageNum field is shared by the refresh and load-more listeners and the network
 * callbacks. Pull to refresh resets it to 1 and reruns both requests, while load more raises it
 * and fetches only the next page of goods.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListSubjectAdapter;
import com.privirel.zhengfeishop.bean.CateResult;
import com.privirel.zhengfeishop.bean.CategoryGoodsInfo;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataListener;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.GoodsDecoration;

public class SubjectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page numbers start at 1; load more raises this field, refresh sets it back to 1, and a
	 * failed later page lowers it again.
	 */
	private int pageNum=1;
	private int pageSize=10;
	private RecyclerView rvGoodsList;
	private TextView tvLocation;
	private GoodsListSubjectAdapter freshAdapter;
	private String code;
	/**
	 * Stays null until the first successful subject response, and every goods request sends it as
	 * "ids".
	 */
	private String categoryId;
	private SmartRefreshLayout categoryRefresh;
	private Button btnGoTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		// Read before getBannerData runs because it is the only request parameter; if the extra is
		// missing, null is sent.
		code=getIntent().getStringExtra("code");
		initView();
		initEvent();
		getBannerData();
	}

	private void initView() {
		TextView tvTitle = findViewById(R.id.tv_left_top);
		tvTitle.setText(getIntent().getStringExtra("title"));
		rvGoodsList = findViewById(R.id.rv_goods_list);
		tvLocation = findViewById(R.id.tv_location);
		btnGoTop = findViewById(R.id.btn_go_top);
		// The location label comes from the value stored under "localName".
		tvLocation.setText(SpUtils.getMinstance().getSp("localName"));
		freshAdapter = new GoodsListSubjectAdapter(this);
		rvGoodsList.addItemDecoration(new GoodsDecoration(this,10,10));
		rvGoodsList.setAdapter(freshAdapter);
		categoryRefresh = findViewById(R.id.category_refresh);
		categoryRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Example: with page 1 shown, pulling up sets pageNum to 2 and asks for page 2
				// with the same categoryId.
				pageNum++;
				getGoodsList();
			}
		});
		categoryRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Refresh fetches the subject again instead of only the goods, so the banner and
				// categoryId are renewed before page 1 is loaded.
				pageNum = 1;
				getBannerData();
			}
		});
	}

	private void initEvent() {
		findViewById(R.id.ll_left_top).setOnClickListener(this);
		btnGoTop.setOnClickListener(this);
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		// Position 0 takes both spans so it fills the full width, and every other position takes
		// one, giving two goods per row.
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (position==0){
					return 2;
				}else {
					return 1;
				}
			}
		});
		rvGoodsList.setLayoutManager(manager);
	}

	private void getBannerData() {
		RequestParams params = new RequestParams();
		params.put("code", code);
		CommonOkHttpClient.post("/goods/admin/esSubject/selectByCode", params,
			new DisposeDataHandle(new DisposeDataListener<CateResult>() {
				@Override
				public void onSuccess(CateResult cateResult) {
					// Goods are requested only after a 200 response with data, so categoryId is
					// set before it is sent. Otherwise no goods request is made and a pull to
					// refresh stops there.
					if (cateResult.code == 200 && cateResult.data!=null) {
						categoryId = cateResult.data.category;
						freshAdapter.setBannerData(cateResult.data);
						getGoodsList();
					} else {
						categoryRefresh.finishRefresh();
					}
				}

				@Override
				public void onFailure(Object reasonObj) {
					categoryRefresh.finishRefresh();
				}
			}, CateResult.class));
	}

	private void getGoodsList() {
		RequestParams params = new RequestParams();
		// Numbers are sent as strings; for example, the third page sends pageNum "3" and pageSize
		// "10".
		params.put("ids", categoryId);
		params.put("pageNum", pageNum + "");
		params.put("pageSize", pageSize + "");
		CommonOkHttpClient.post("/goods/admin/esSubject/selectByCategroyIds", params,
			new DisposeDataHandle(new DisposeDataListener<CategoryGoodsInfo>() {
				@Override
				public void onSuccess(CategoryGoodsInfo categoryGoodsInfo) {
					// This callback serves both refresh and load more, so both indicators are
					// finished whichever one started it.
					categoryRefresh.finishLoadMore();
					categoryRefresh.finishRefresh();
					// A non-200 code leaves the list as it was; the indicators are already stopped
					// above.
					if (categoryGoodsInfo.getCode() == 200) {
						// The second argument is true for any page after the first and false for
						// page 1.
						freshAdapter.setList(categoryGoodsInfo.getRows(), pageNum > 1);
					}
				}

				@Override
				public void onFailure(Object reasonObj) {
					// Stop both indicators on failure too, so neither spinner keeps running, and a
					// failed later page is requested again next time.
					if (pageNum > 1) {
						pageNum--;
					}
					categoryRefresh.finishLoadMore();
					categoryRefresh.finishRefresh();
				}
			}, CategoryGoodsInfo.class));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_left_top:
				finish();
				break;
			case R.id.search_tv_search:
				startActivity(new Intent(this, ShopGoodsSearchActivity.class));
				break;
			case R.id.btn_go_top:
				// Scrolls back to the first item, the full-width one.
				rvGoodsList.smoothScrollToPosition(0);
				break;
		}
	}

	/**
	 * These override BaseActivity hooks that set the status bar style and its background drawable.
	 */
	@Override
	public boolean isDarkStatusBar() {
		return false;
	}

	@Override
	public int getStatusResource() {
		return R.drawable.home_top_bg;
	}
}
