/*
 * Runs a combined goods and shop search screen. It reads a keyword, an inner-shop flag and a
 * seller ID from the launching intent, hands them to two fragments in a non-swipeable ViewPager2,
 * and shows saved search records as tags that RecordsDao loads on a background thread. Each new
 * search relaunches this same activity with the new keyword and finishes the current one, so one
 * instance serves one query. Sort buttons call the goods or shop fragment directly and then
 * repaint the sort controls from the shared currentSort field. The switch button and the page
 * callback keep searchType in step with the visible page.
 */
package com.privirel.zhengfeishop.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.search.adapter.SearchPageAdapter;
import com.privirel.zhengfeishop.activity.search.fragment.GoodsSearchFragment;
import com.privirel.zhengfeishop.activity.search.fragment.ShopSearchFragment;
import com.privirel.zhengfeishop.adapter.DiscoverAdapter;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.db.RecordsDao;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements the DiscoverAdapter item callback and the BaseContract view callbacks, which all
 * have empty bodies here.
 */
public class ShopGoodsSearchActivity extends BaseActivity implements View.OnClickListener, DiscoverAdapter.ItemOnClickInterface,
        BaseContract.IBaseView {

    private EditText etSearchContent;
    private BasePresenter basePresenter;

    private TextView tvSwitchType;
    private ViewPager2 pagerSearch;

    private GoodsSearchFragment goodsSearchFragment;
    private ShopSearchFragment shopSearchFragment;
    private SearchPageAdapter searchPageAdapter;

    private RelativeLayout rlMultipleSort;
    private RelativeLayout rlDistanceSort;
    private RelativeLayout rlBuyCountSort;
    private LinearLayout llSortButton;
    private RelativeLayout rlPriceSort;

    private ImageView imgBuyCountSort;
    private ImageView imgDistanceSort;
    private ImageView imgPriceSort;
    private ImageView img_clear_search;
    private TextView tvBuyCountSort;
    private TextView tvPriceSort;
    private TextView tvMultipleSort;
    private TextView tvDistanceSort;
    /**
     * SHOP_SEARCH and GOODS_SEARCH are only compared with searchType. GOODS_SEARCH is the start
     * value because page 0 of the pager holds the goods fragment.
     */
    private final int SHOP_SEARCH = 0x1;
    private final int GOODS_SEARCH = 0x2;
    private int searchType = GOODS_SEARCH;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Holds the records shown as tags. init() swaps this reference for the list the DAO returns,
     * and the tag click handler indexes into whichever list is current.
     */
    private List<String> recordList = new ArrayList<>();

    private TagFlowLayout flSearchRecords;
    private TagAdapter mRecordsAdapter;

    /**
     * Passed to getRecordsByNumber as the number of records to request for the tag list.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;

    private RelativeLayout rlSearchHistory;
    private LinearLayout searchHistoryLayout;
    private RecordsDao mRecordsDao;

    /**
     * Sort codes sent to the fragments. Buy count and multiple sort are fixed, while price and
     * distance start null and are set on the first tap of their buttons; refreshSortTypeUI tells
     * them apart by string equality.
     */
    private String buyCountSort = "buynum_asc";
    private String multipleSort = "def_asc";
    private String priceSort;
    private String distanceSort;

    /**
     * Starts at the multiple sort and then holds the code last sent to a fragment; it is the only
     * input refreshSortTypeUI uses to pick the highlighted button.
     */
    private String currentSort = multipleSort;

    private String keyword;

    private String sellerId;//店铺ID

    private boolean isInnerShopSearch = false;//是否是店铺内部搜索

    /**
     * Built once in onCreate and reused by every tap on the clear-history button.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_search);
        basePresenter = new BasePresenter(this);
        keyword = getIntent().getStringExtra("keyword");

        isInnerShopSearch = getIntent().getBooleanExtra("isInnerShopSearch", false);
        sellerId = getIntent().getStringExtra("sellerId");
        dialog = new Dialog(this);
        // initView must run before the visibility changes below because it looks up every view
        // they touch. It also puts the keyword in the search box and builds both fragments with
        // it.
        initView();
        if (isInnerShopSearch) {
            etSearchContent.setHint("请输入店铺内商品名称");
            rlSearchHistory.setVisibility(View.GONE);
            tvSwitchType.setVisibility(View.GONE);
            llSortButton.setVisibility(View.GONE);
        } else {
            etSearchContent.setHint("请输入商品或店铺名称");
            if (StringUtil.isEmpty(keyword)) {
                tvSwitchType.setVisibility(View.GONE);
                llSortButton.setVisibility(View.GONE);
                rlSearchHistory.setVisibility(View.VISIBLE);
            } else {
                etSearchContent.requestFocus();
                // Location permission is requested only for a search outside a shop that already
                // has a keyword. The result callback is empty, so nothing here depends on the
                // outcome.
                getUserPermission();//请求定位权限
                rlSearchHistory.setVisibility(View.GONE);
            }
        }
        // Paints the sort controls for the starting multiple sort before any tap.
        refreshSortTypeUI();
        // With no keyword, focus and the keyboard go straight to the search box so the user can
        // type.
        if (StringUtil.isEmpty(keyword)) {
            showSoftInputFromWindow(etSearchContent);
        }
        img_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearchContent.setText("");
            }
        });
        // initSearchHistory creates mRecordsDao, which the editor and search button handlers use
        // later; init() then loads the saved records into the tag list.
        initSearchHistory();
        init();
    }

    private void showSoftInputFromWindow(EditText editText) {
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it gains
        // focus, on top of the focus request on the box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    private void ShowSelfDiaglog() {

        // A transparent background and zero dim amount leave only the inflated layout visible over
        // the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.0f);
        LayoutInflater inflater = getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.zdy_pop_up, null);
        TextView cancel_pop = (TextView) view.findViewById(R.id.cancel_pop);
        TextView confirm_pop = (TextView) view.findViewById(R.id.confirm_pop);



        dialog.setContentView(view);
        dialog.show();
        cancel_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        confirm_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes every record through the DAO and closes the dialog;
                // cancelling only closes it.
                flSearchRecords.setLimit(false);
                mRecordsDao.deleteUsernameAllRecords();
                dialog.cancel();
            }
        });
    }

    private void getUserPermission() {
        // PermissionX shows its reason dialog for denied coarse and fine location permissions, and
        // a settings dialog when they can only be granted from the app settings.
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope explainScope, @NonNull List<String> deniedList, boolean beforeRequest) {
                        explainScope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "继续申请", "我已明白");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope forwardScope, @NonNull List<String> deniedList) {
                        forwardScope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "去设置", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                    }
                });
    }

    private void initSearchHistory() {
        // Each record string is rendered by inflating tv_history with attachToRoot false, so the
        // returned view is left for the flow layout to add.
        mRecordsAdapter = new TagAdapter<String>(recordList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ShopGoodsSearchActivity.this)
                        .inflate(R.layout.tv_history, flSearchRecords, false);
                tv.setText(s);
                return tv;
            }
        };
        flSearchRecords.setAdapter(mRecordsAdapter);
        // The DAO change callback re-runs init(), so changes reported by the DAO reload the tag
        // list.
        mRecordsDao = new RecordsDao(this, "007");
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                init();
            }
        });
        flSearchRecords.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag searches for that record's text directly and does not add it to
                // the records again.
                startSearch(recordList.get(position));
            }
        });
    }

    private void startSearch(String value) {
        // 跳转到搜索界面
        Intent intent = new Intent(this, ShopGoodsSearchActivity.class);
        // The new instance gets the same inner-shop flag and seller ID, so a search inside a shop
        // stays inside that shop. finish() removes this screen, so repeated searches leave one
        // instance behind.
        intent.putExtra("keyword", value);
        intent.putExtra("isInnerShopSearch", isInnerShopSearch);
        intent.putExtra("sellerId", sellerId);
        startActivity(intent);
        finish();
    }

    public void init() {
        // The DAO query runs on the io scheduler and its result is delivered on the main thread,
        // where views may be touched. The Observable emits a single list and does not complete.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // clear() empties the old list object before the field points at the new
                        // one. A null or empty result hides the history section, and when the
                        // adapter exists it gets the new list and redraws.
                        recordList.clear();
                        recordList = strings;
                        if (recordList == null || recordList.size() == 0) {
                            searchHistoryLayout.setVisibility(View.GONE);
                        } else {
                            searchHistoryLayout.setVisibility(View.VISIBLE);
                        }
                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }
                    }
                });
    }

    private void initView() {
        rlSearchHistory = (RelativeLayout) findViewById(R.id.rl_search_history);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        tvSwitchType = (TextView) findViewById(R.id.tv_switch_type);
        flSearchRecords = (TagFlowLayout) findViewById(R.id.fl_search_records);

        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only IME_NULL or IME_ACTION_SEARCH with a non-null KeyEvent starts a search, and
                // returning false leaves the action to default handling. Non-empty text is saved
                // as a record before the screen relaunches with it; empty text only shows a toast.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && keyEvent != null) {
                    String keyword = etSearchContent.getText().toString();
                    if (!StringUtil.isEmpty(keyword)) {
                        mRecordsDao.addRecords(keyword);
                        startSearch(keyword);
                    } else {
                        Toast.makeText(mContext, "搜索的内容不能为空!", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the box has text. setText(keyword) in
                // initView also fires this.
                if (StringUtil.isEmpty(etSearchContent.getText().toString())) {
                    img_clear_search.setVisibility(View.INVISIBLE);
                } else {
                    img_clear_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        pagerSearch = (ViewPager2) findViewById(R.id.pager_search);

        rlMultipleSort = (RelativeLayout) findViewById(R.id.rl_multiple_sort);
        rlDistanceSort = (RelativeLayout) findViewById(R.id.rl_distance_sort);
        rlBuyCountSort = (RelativeLayout) findViewById(R.id.rl_buy_count_sort);
        llSortButton = (LinearLayout) findViewById(R.id.ll_sort_button);
        rlPriceSort = (RelativeLayout) findViewById(R.id.rl_price_sort);

        imgBuyCountSort = (ImageView) findViewById(R.id.img_buy_count_sort);
        imgDistanceSort = (ImageView) findViewById(R.id.img_distance_sort);
        imgPriceSort = (ImageView) findViewById(R.id.img_price_sort);
        tvBuyCountSort = (TextView) findViewById(R.id.tv_buy_count_sort);
        tvPriceSort = (TextView) findViewById(R.id.tv_price_sort);
        tvMultipleSort = (TextView) findViewById(R.id.tv_multiple_sort);
        tvDistanceSort = (TextView) findViewById(R.id.tv_distance_sort);
        img_clear_search = findViewById(R.id.img_clear_search);

        // Swiping is disabled, so pages change only through setCurrentItem from the switch button.
        pagerSearch.setUserInputEnabled(false);
        // Setting the keyword here triggers onTextChanged, which needs img_clear_search from the
        // line above to be found already.
        etSearchContent.setText(keyword);
        initEvent();
        initViewFragment();
    }

    private void initEvent() {
        tvSwitchType.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.img_search_back).setOnClickListener(this);
        findViewById(R.id.rl_distance_sort).setOnClickListener(this);
        findViewById(R.id.rl_buy_count_sort).setOnClickListener(this);
        findViewById(R.id.rl_price_sort).setOnClickListener(this);
        findViewById(R.id.rl_multiple_sort).setOnClickListener(this);
        findViewById(R.id.dustbin_search).setOnClickListener(this);
    }

    private void initViewFragment() {
        // Both fragments get the same Bundle with the keyword, inner-shop flag and seller ID. The
        // goods fragment is added first, so page 0 is goods and page 1 is shops.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putBoolean("isInnerShopSearch", isInnerShopSearch);
        bundle.putString("sellerId", sellerId);
        goodsSearchFragment = new GoodsSearchFragment();
        goodsSearchFragment.setArguments(bundle);
        fragments.add(goodsSearchFragment);

        shopSearchFragment = new ShopSearchFragment();
        shopSearchFragment.setArguments(bundle);
        fragments.add(shopSearchFragment);
        searchPageAdapter = new SearchPageAdapter(this, fragments);
        pagerSearch.setAdapter(searchPageAdapter);
        pagerSearch.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Maps page 0 to goods and any other page to shops. A setCurrentItem call from the
                // switch button also ends here and repaints the same way.
                if (position == 0) {
                    searchType = GOODS_SEARCH;
                } else {
                    searchType = SHOP_SEARCH;
                }
                refreshSearchTypeUI();
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search_back:
                finish();
                break;
            case R.id.btn_search:
                // A non-empty entry is saved as a record and then searched, the same as the
                // keyboard search action; empty text only shows a toast.
                String keyword = etSearchContent.getText().toString();
                if (!StringUtil.isEmpty(keyword)) {
                    mRecordsDao.addRecords(keyword);
                    startSearch(keyword);
                } else {
                    Toast.makeText(mContext, "搜索的内容不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dustbin_search:
                ShowSelfDiaglog();
                break;
            // Distance goes from null to "2" and then alternates between "1" and "2": the first
            // tap sends "2", the second "1", the third "2". The shop fragment reloads from page 1
            // with the text now in the box, not the keyword the screen opened with.
            case R.id.rl_distance_sort:
                if (StringUtil.isEmpty(distanceSort)) {
                    distanceSort = "2";
                } else {
                    distanceSort = distanceSort.equals("1") ? "2" : "1";
                }
                shopSearchFragment.searchShop(1, etSearchContent.getText().toString(), distanceSort);
                currentSort = distanceSort;
                refreshSortTypeUI();
                break;
            // Price starts at price_asc on the first tap and then alternates with price_desc; the
            // goods fragment reloads from page 1.
            case R.id.rl_price_sort:
                if (StringUtil.isEmpty(priceSort)) {
                    priceSort = "price_asc";
                } else {
                    priceSort = priceSort.equals("price_asc") ? "price_desc" : "price_asc";
                }
                goodsSearchFragment.searchGoods(1, etSearchContent.getText().toString(), priceSort);
                currentSort = priceSort;
                refreshSortTypeUI();
                break;
            // Buy count and multiple sort always send their fixed codes, so tapping them again
            // repeats the same query.
            case R.id.rl_buy_count_sort:
                goodsSearchFragment.searchGoods(1, etSearchContent.getText().toString(), buyCountSort);
                currentSort = buyCountSort;
                refreshSortTypeUI();
                break;
            case R.id.rl_multiple_sort:
                goodsSearchFragment.searchGoods(1, etSearchContent.getText().toString(), multipleSort);
                currentSort = multipleSort;
                refreshSortTypeUI();
                break;
            // searchType is set both here and in onPageSelected, and both give the same value.
            case R.id.tv_switch_type:
                if (searchType == GOODS_SEARCH) {
                    searchType = SHOP_SEARCH;
                    pagerSearch.setCurrentItem(1);
                } else {
                    searchType = GOODS_SEARCH;
                    pagerSearch.setCurrentItem(0);
                }
                refreshSearchTypeUI();
                break;
        }
    }

    /**
     * 刷新当前搜索界面UI
     */
    private void refreshSearchTypeUI() {
        // Shop mode leaves only the distance sort visible. Buy count and price become INVISIBLE
        // rather than GONE, so they keep their layout space. The switch label names the other
        // mode.
        if (searchType == SHOP_SEARCH) {
            rlMultipleSort.setVisibility(View.GONE);
            rlBuyCountSort.setVisibility(View.INVISIBLE);
            rlPriceSort.setVisibility(View.INVISIBLE);
            rlDistanceSort.setVisibility(View.VISIBLE);
            tvSwitchType.setText("商品");
        } else {
            rlMultipleSort.setVisibility(View.VISIBLE);
            rlBuyCountSort.setVisibility(View.VISIBLE);
            rlPriceSort.setVisibility(View.VISIBLE);
            rlDistanceSort.setVisibility(View.GONE);
            tvSwitchType.setText("店铺");
        }
    }

    /**
     * 刷新当前排序类型UI
     */
    private void refreshSortTypeUI() {
        // Branches are tried in the order buy count, price, multiple, with distance as the
        // fallback; distance codes "1" and "2" never equal the other codes. Example: after two
        // distance taps currentSort is "1", so the fallback colours the distance text and shows
        // the down image.
        if (currentSort.equals(buyCountSort)) {
            imgPriceSort.setImageResource(R.mipmap.search_sort_none);
            tvDistanceSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvMultipleSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvPriceSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvBuyCountSort.setTextColor(getResources().getColor(R.color.colorSelect));
        } else if (currentSort.equals(priceSort)) {
            // The price arrow follows priceSort: price_asc shows the up image and price_desc the
            // down image.
            if (priceSort.equals("price_asc")) {
                imgPriceSort.setImageResource(R.mipmap.search_sort_up);
            } else {
                imgPriceSort.setImageResource(R.mipmap.search_sort_down);
            }
            imgBuyCountSort.setImageResource(R.mipmap.search_sort_none);
            tvDistanceSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvMultipleSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvPriceSort.setTextColor(getResources().getColor(R.color.colorSelect));
            tvBuyCountSort.setTextColor(getResources().getColor(R.color.sort_not_select));
        } else if (currentSort.equals(multipleSort)) {
            imgBuyCountSort.setImageResource(R.mipmap.search_sort_none);
            imgPriceSort.setImageResource(R.mipmap.search_sort_none);
            tvDistanceSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvMultipleSort.setTextColor(getResources().getColor(R.color.colorSelect));
            tvPriceSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvBuyCountSort.setTextColor(getResources().getColor(R.color.sort_not_select));
        } else {
            tvDistanceSort.setTextColor(getResources().getColor(R.color.colorSelect));
            tvMultipleSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvPriceSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            tvBuyCountSort.setTextColor(getResources().getColor(R.color.sort_not_select));
            // Using "1".equals means a null distanceSort gets the up image.
            if ("1".equals(distanceSort)) {
                imgDistanceSort.setImageResource(R.mipmap.search_sort_down);
            } else {
                imgDistanceSort.setImageResource(R.mipmap.search_sort_up);
            }
        }
    }

    /**
     * item点击
     */
    @Override
    public void onItemClick(View view, String data) {

    }

    /**
     * onSuccess and onFailUre have empty bodies, so presenter results are ignored on this screen.
     */
    @Override
    public void onSuccess(String key, Object data) {

    }

    @Override
    public void onFailUre(String key, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DAO database and removes the change callback set in initSearchHistory.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch with the focused EditText's rectangle in window coordinates using
            // strict bounds, so a touch exactly on an edge counts as outside. Example: a box at
            // left 40, top 100, sized 600 by 80 gives right 640 and bottom 180; a tap at (300,
            // 150) keeps the keyboard, and a tap at (300, 300) hides it. Null or non-EditText
            // focus returns false.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null window token skips the call. HIDE_NOT_ALWAYS hides the keyboard unless it was
        // forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Gives BaseActivity the status bar background drawable and, below, a false dark-status-bar
     * flag.
     */
    @Override
    public int getStatusResource() {
        return R.drawable.home_top_bg;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }
}
