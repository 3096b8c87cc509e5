/*
 * Shows the home screen as a ViewPager2 with a MagicIndicator tab strip on top. Page 0 is a fixed
 * home fragment, and the later pages are category fragments fetched from the server. initView
 * builds the pager before initData fetches categories, so the "首页" title and its fragment always
 * sit at index 0 when the shared fragments and mTitleDataList lists are trimmed and refilled. The
 * title bar offers region picking (saved in SpUtils and resolved to a location id), search, the
 * category page, and a popup that leads to messages or a QR scanner. Scan results either activate
 * a membership through the presenter or open in a browser page.
 */
package com.privirel.zhengfeishop.fragment.main_home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BrowserActivity;
import com.privirel.zhengfeishop.activity.JoinVipActivity;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.MyMessagesActivity;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.bean.ClassSideslipBean;
import com.privirel.zhengfeishop.bean.LocationBean;
import com.privirel.zhengfeishop.bean.ScanVipBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.BaseFragment;
import com.privirel.zhengfeishop.fragment.category_home.HomeCategoryFragment;
import com.privirel.zhengfeishop.fragment.main_home.adapter.HomeMainAdapter;
import com.privirel.zhengfeishop.fragment.new_home.NewHomeFragment;
import com.privirel.zhengfeishop.fragment.new_home.adapter.PopupListAdapter;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;
import com.privirel.zhengfeishop.okhttp.client.CommonOkHttpClient;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataHandle;
import com.privirel.zhengfeishop.okhttp.listener.DisposeDataListener;
import com.privirel.zhengfeishop.okhttp.request.RequestParams;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.MyViewPagerHelper;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.HomeTitleView;
import com.privirel.zhengfeishop.view.MyColorTransitionPagerTitleView;
import com.privirel.zhengfeishop.view.MyLinePagerIndicator;
import com.privirel.zhengfeishop.view.SelectAddressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Also serves as the presenter's view callback. onSuccess reacts only to the member scan-code
 * request that onActivityResult starts.
 */
public class MainHomeFragment extends BaseFragment implements BaseContract.IBaseView,
        View.OnClickListener {

    private ViewPager2 vpHomeMain;
    private HomeTitleView homeTitleView;
    private HomeMainAdapter homeMainAdapter;
    /**
     * fragments and mTitleDataList are parallel lists: index i in one is the page for title i.
     * Change both together, or the pager adapter and the tab navigator will disagree on the page
     * count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private BasePresenter mPresenter;
    private ClassSideslipBean classSideslipBean;
    private CommonNavigatorAdapter navigatorAdapter;
    private ArrayList<String> mTitleDataList = new ArrayList<>();
    /**
     * Replaced each time showPopupWindow runs. The item click listener dismisses through this
     * field, so it always refers to the most recently shown popup.
     */
    private PopupWindow morePopupWindow;
    /**
     * Menu labels for the more-popup. Their order fixes the position check in onItemClick (0 opens
     * messages, any other position starts the scanner), and it must match the order of the icon
     * array passed to PopupListAdapter.
     */
    String[] items = new String[]{
            "消息",
            "扫一扫"
    };
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new BasePresenter(this);
        homeTitleView = view.findViewById(R.id.layout_top);
        vpHomeMain = view.findViewById(R.id.vp_home_main);
        // Keeps up to three pages on each side of the current one created, so switching between
        // nearby category tabs does not rebuild their fragments.
        vpHomeMain.setOffscreenPageLimit(3);

        magicIndicator = view.findViewById(R.id.magic_indicator);
        // initViewPager uses vpHomeMain and magicIndicator, so it must run after both are found
        // above.
        initViewPager();

        view.findViewById(R.id.tv_home_category).setOnClickListener(this);
        homeTitleView.searchTvSearch.setOnClickListener(this);
        homeTitleView.imgHomeRightMore.setOnClickListener(this);

        homeTitleView.locationLayout.setOnClickListener(this);
        // A region name stored by an earlier pick or lookup is shown as it is. With none stored, a
        // default county is shown and looked up so that its id and name get stored for next time.
        if(!SpUtils.getMinstance().getSp("localName").equals("")){
            homeTitleView.textHome.setText(SpUtils.getMinstance().getSp("localName"));
        }else{
            homeTitleView.textHome.setText("冠县");
            getLocationByName("冠县");
        }
    }
    /**
     * 根据定位获取location首页数据id
     * @param localName
     */
    private void getLocationByName(String localName) {
        // Sends the name as the localName query. On a 200 response with data, stores the server's
        // name and id under "localName" and "location". The title text is not changed here, and a
        // failure leaves the old stored values untouched.
        RequestParams params = new RequestParams();
        params.put("localName",localName);
        CommonOkHttpClient.get("/system/app/tourist/regions/list",
                params, new DisposeDataHandle(new DisposeDataListener<LocationBean>() {
                    @Override
                    public void onSuccess(LocationBean mLocation) {
                        if(mLocation.getCode() == 200){
                            if(mLocation.getData()!=null){
                                int id = mLocation.getData().getId();
                                String name = mLocation.getData().getLocalName();
                                SpUtils.getMinstance().putSp("localName",name);
                                SpUtils.getMinstance().putInt("location",id);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                }, LocationBean.class));
    }
    /**
     * Fetches the category list and rebuilds every tab after the first one. It runs from initData
     * and again from the home page's refresh listener. If the response is null, not 200, or has no
     * rows, the existing tabs stay as they are.
     */
    private void getClassifyData() {
        CommonOkHttpClient.get("goods/app/tourist/category/list", new RequestParams(),
                new DisposeDataHandle(new DisposeDataListener<ClassSideslipBean>() {
                    @Override
                    public void onSuccess(ClassSideslipBean classRecommendBean) {
                        classSideslipBean = classRecommendBean;
                        if(classSideslipBean != null && classSideslipBean.getCode() == 200
                                && classSideslipBean.getRows().size() > 0){
                            // A refresh replaces the category tabs after "首页".
                            mTitleDataList.subList(1, mTitleDataList.size()).clear();
                            // Trimming both lists from index 1 keeps repeated refreshes from
                            // stacking duplicate tabs. For example, with the home tab plus 5 old
                            // categories, both lists shrink to size 1 and then grow to 1 +
                            // rows.size().
                            fragments.subList(1, fragments.size()).clear();
                            for (int i = 0; i < classSideslipBean.getRows().size(); i++) {
                                ClassSideslipBean.RowsBean recommend = classSideslipBean.getRows().get(i);
                                mTitleDataList.add(recommend.getName());
                                // Each category page is built with its own row bean, in the same
                                // order as the titles.
                                Fragment finClassify = new HomeCategoryFragment(recommend);
                                fragments.add(finClassify);
                            }
                            //更新数据
                            if(homeMainAdapter != null){
                                homeMainAdapter.notifyDataSetChanged();
                            }
                            if(navigatorAdapter != null){
                                navigatorAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // A failure is only printed, so the tabs already shown remain.
                        System.out.println(reasonObj);
                    }
                }, ClassSideslipBean.class));
    }

    private void initViewPager() {
        // The home page's refresh callback re-fetches categories only once the presenter exists.
        // initView assigns it before building the pager.
        NewHomeFragment newHomeFragment = new NewHomeFragment(new NewHomeFragment.OnRefreshHomeListener() {
            @Override
            public void onRefresh() {
                if(mPresenter != null){
                    getClassifyData();
                }
            }
        });
        // Adding the home fragment and its title first puts them at index 0. getClassifyData keeps
        // that index, and resetViewPagerPosition returns to it.
        fragments.add(newHomeFragment);
        mTitleDataList.add("首页");
        // The adapter is given the same fragments list, so later edits to it appear after
        // notifyDataSetChanged.
        homeMainAdapter = new HomeMainAdapter(getActivity(), fragments);
        vpHomeMain.setAdapter(homeMainAdapter);

        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(11));
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows mTitleDataList, which must stay the same length as
                // fragments.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyColorTransitionPagerTitleView colorTransitionPagerTitleView = new MyColorTransitionPagerTitleView(context);
                // Normal and selected colours are the same, so the selected tab is marked only by
                // the line indicator.
                colorTransitionPagerTitleView.setNormalColor(Color.WHITE);
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Smooth scrolling is used only when the target is the current page or a
                        // neighbour. For example, from page 0, tapping index 1 slides, while
                        // tapping index 4 jumps straight there.
                        vpHomeMain.setCurrentItem(index, Math.abs(vpHomeMain.getCurrentItem() - index) <= 1);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                // Exact mode draws the line at the fixed 32dp width set below rather than at the
                // title's width.
                indicator.setMode(MyLinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.WHITE);
                //选中条的宽度
                indicator.setLineWidth(ScreenUtil.dip2px(32));
                //选中条的圆角
                indicator.setRoundRadius(ScreenUtil.dip2px(1));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MyViewPagerHelper.bindViewPager2(magicIndicator, vpHomeMain);
        // At this point "首页" is the only title. The category titles arrive later through
        // getClassifyData.
        navigatorAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Depends on initView having already built the pager, because the fetch trims the lists
        // from index 1 and expects the home tab at index 0.
        getClassifyData();
    }

    @Override
    public void onSuccess(String url, Object data) {
        if(url.indexOf("/goods/app/MemberGradeRelationship/scancode") > -1){
            ScanVipBean info = (ScanVipBean) data;
            if (info.code == 200) {
                Intent intent = new Intent(getContext(), JoinVipActivity.class);
                intent.putExtra("data",info.data);
                startActivity(intent);
            } else {
                Toast.makeText(getContext(),info.msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailUre(String url, String data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_home_right_more:
                // The offsets and size are in dp and are converted in showPopupWindow, so the
                // popup is 120 by 100 dp and shifted 80 dp left of the anchor.
                showPopupWindow(homeTitleView.imgHomeRightMore, -80, 0, 120, 100);
                break;
            case R.id.tv_home_category:
                ((MainActivity) getActivity()).showClassifyPage();
                break;
            case R.id.location_layout://选择定位区
                // A history list local to this click. The listener captures it, it is filled from
                // SpUtils after the dialog is shown, and each accepted pick rewrites it.
                List<String> addresses = new ArrayList<>();
                SelectAddressHelper selectAddressHelper = new SelectAddressHelper(getActivity(), 1, 3);
                selectAddressHelper.setOnAddressSelectedListener(new OnAddressSelectedListener() {

                    // These names are shared between the two callbacks: onAddressSelected sets
                    // them, and onAddressSelectResult reads them to choose the title text.
                    private String province_name;
                    private String city_name;
                    private String county_name;
                    private String street_name;
                    private String location;

                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // The four names are reset on each selection. location ends up as the
                        // deepest non-empty level among province, city and county, because each
                        // later check overwrites it; a street never sets it. For example, province
                        // A, city B and an empty county give location B.
                        province_name = "";
                        city_name = "";
                        county_name = "";
                        street_name = "";
                        if (province != null &&
                                province.name != null && !province.name.equals("")) {
                            province_name = province.name;
                            location = province.name;
                        }
                        if (city != null &&
                                city.name != null && !city.name.equals("")) {
                            city_name = city.name;
                            location = city.name;
                        }
                        if (county != null &&
                                county.name != null && !county.name.equals("")) {
                            county_name = county.name;
                            location = county.name;
                        }
                        if (street != null &&
                                street.name != null && !street.name.equals("")) {
                            street_name = street.name;
                        }
                        // A location containing this region name is refused with a toast, and
                        // neither the history nor the stored region changes.
                        if (location != null && location.indexOf("台湾") > -1) {
                            Toast.makeText(getActivity(), "暂不支持此地区,请从新选择", Toast.LENGTH_SHORT).show();
                        } else if(location != null) {
                            // Moves the location to the front without duplicates. For example,
                            // history [X, Y, Z] and a pick of Y gives [Y, X, Z], and a new W gives
                            // [W, X, Y, Z].
                            if (!addresses.contains(location)) {
                                addresses.add(0, location);
                            } else {
                                addresses.remove(location);
                                addresses.add(0, location);
                            }
                            // Removes from the end so that at most six entries remain. A seventh
                            // distinct pick drops the oldest one.
                            if (addresses.size() > 6) {
                                for (int i = addresses.size() - 1; i >= 6; i--) {
                                    addresses.remove(i);
                                }
                            }
                            // Saves the history as JSON for the next dialog, then looks the name
                            // up so its id and server name replace the stored region.
                            SpUtils.getMinstance().putSp("addresses", new Gson().toJson(addresses));
                            getLocationByName(location);
                        }else{
                            Toast.makeText(getActivity(), "定位失败，请您手动选择", Toast.LENGTH_SHORT).show();
                            homeTitleView.textHome.setText("定位失败");
                        }
                    }

                    @Override
                    public void onAddressSelectResult(String addressName, String addressDetail) {
                        //依次判断地址是否为空，不为空则显示
                        if(street_name != null && !street_name.equals("")){
                            homeTitleView.textHome.setText(county_name);
                        }else if(county_name != null && !county_name.equals("")){
                            homeTitleView.textHome.setText(county_name);
                        }else if(city_name != null && !city_name.equals("")){
                            homeTitleView.textHome.setText(city_name);
                        }else if(province_name != null && !province_name.equals("")){
                            homeTitleView.textHome.setText(province_name);
                        }else{
                            homeTitleView.textHome.setText("定位失败");
                        }

                        selectAddressHelper.dismissDialog();
                    }
                });
                // The saved history is read after the dialog is shown and passed in with
                // setHistory. With no saved JSON, no history is set.
                selectAddressHelper.showAddressSelectDialog();

                String addressesString = SpUtils.getMinstance().getSp("addresses");
                if (!TextUtils.isEmpty(addressesString)) {
                    Gson gson = new Gson();
                    // Gson parses the JSON array into a plain List of strings, which is added to
                    // the list that the listener also updates.
                    addresses.addAll(gson.fromJson(addressesString, List.class));
                    selectAddressHelper.setHistory(addresses);
                }
                break;
            case R.id.search_tv_search:
                startActivity(new Intent(getActivity(), ShopGoodsSearchActivity.class));
                break;
        }
    }


    /**
     * Builds a new popup on each call, with its size and offsets given in dp and converted by
     * ScreenUtil.dip2px, and drops it below the anchor view.
     */
    private void showPopupWindow(View view, int xOff, int yOff, int width, int height) {
        PopupListAdapter popupMenuAdapter = new PopupListAdapter(
                getActivity(),
                items,
                true,
                new int[]{
                        R.mipmap.home_message,
                        R.mipmap.home_scan
                });
        View layout = ScreenUtil.inflate(getActivity(), R.layout.popup_home_more);
        ListView listView = layout.findViewById(R.id.lv_conf_select);
        ImageView imgTriangle = layout.findViewById(R.id.img_triangle);
        imgTriangle.setVisibility(View.VISIBLE);
        listView.setBackgroundColor(Color.parseColor("#434343"));

        listView.setAdapter(popupMenuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before acting on the choice, so it does not stay over the
                // screen that opens next.
                morePopupWindow.dismiss();
                if(position == 0) {
                    // Messages need a stored token first, and then a live IM login. Without a
                    // token the user is sent to login; without the IM login a toast asks them to
                    // log in again.
                    if(TextUtils.isEmpty(SpUtils.getMinstance().getSp("token"))){
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    if (!LoginUserManager.getInstance().isLoginImSuccess()) {
                        Toast.makeText(getActivity(), "IM账户失效，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //跳转到消息页面
                    Intent intent = new Intent(getActivity(), MyMessagesActivity.class);
                    intent.putExtra("type", "message");
                    getActivity().startActivity(intent);
                } else {
                    //扫一扫
                    PermissionX.init(getActivity())
                            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                @Override
                                public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                                    scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "继续申请", "我已明白");
                                }
                            })
                            .onForwardToSettings(new ForwardToSettingsCallback() {
                                @Override
                                public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                                    scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "去设置", "我已明白");
                                }
                            })
                            .request(new RequestCallback() {
                                @Override
                                public void onResult(boolean shouldRequest, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                                    // PermissionX passes whether all requested permissions were
                                    // granted. If so, camera access is checked again through
                                    // selfPermissionGranted, and a direct platform request with
                                    // code 1 is made if it is missing. The scanner then starts
                                    // with request code 1312, which onActivityResult matches.
                                    if (shouldRequest) {
                                        if (!selfPermissionGranted(Manifest.permission.CAMERA)) {
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                        }
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        ZxingConfig config = new ZxingConfig();
                                        config.setPlayBeep(true);//是否播放扫描声音
                                        config.setShake(true);//是否震动
                                        config.setDecodeBarCode(true);//是否扫描条形码
                                        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
                                        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
                                        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
                                        config.setFullScreenScan(false);//是否全屏扫描
                                        intent.putExtra("zxingConfig", config);
                                        startActivityForResult(intent, 1312);
                                    } else {
                                        Toast.makeText(getActivity(), "您拒绝了相机和文件存储权限", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
        // Focusable, with a transparent background and outside touches enabled, so a tap outside
        // the popup or the back key closes it.
        morePopupWindow = new PopupWindow(layout,
                ScreenUtil.dip2px(width),
                ScreenUtil.dip2px(height),
                true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setTouchable(true);
        morePopupWindow.showAsDropDown(view,
                ScreenUtil.dip2px(xOff),
                ScreenUtil.dip2px(yOff));
    }

    /**
     * Below Android M, and when the package lookup throws, the result stays true. On M or later,
     * Context.checkSelfPermission is used for apps targeting M or later, and PermissionChecker for
     * older targets, because it also takes app-op state into account.
     */
    public boolean selfPermissionGranted(String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        int targetSdkVersion = 0;

        try {
            final PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    // targetSdkVersion >= Android M, we can
                    // use Context#checkSelfPermission
                    result = getActivity().checkSelfPermission(permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    // targetSdkVersion < Android M, we have to use PermissionChecker
                    result = PermissionChecker.checkSelfPermission(getActivity(), permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 1312 && resultCode == Activity.RESULT_OK) {
            //获取解析结果
            String codedContent = data.getExtras().getString("codedContent");
            if(codedContent.indexOf("/goods/app/MemberGradeRelationship/scancode") > -1){
                String token = SpUtils.getMinstance().getSp("token");
                if(token == null || token.equals("")){
                    Toast.makeText(getContext(),"您还未进行登录，请登录后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                //扫码激活会员
                mPresenter.showGet(codedContent.substring(codedContent.indexOf("/goods/app/MemberGradeRelationship/scancode")) + "&token=" + token, new HashMap<>(), ScanVipBean.class, getContext());
            }else{
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("url",codedContent);
                intent.putExtra("title","扫描结果");
                startActivity(intent);
            }
        }
    }

    @Override
    public int setStatusResource() {
        // Supplies the top background drawable used behind the status bar. isDarkStatusBar below
        // returns false, asking for light status bar content.
        return R.drawable.home_top_bg;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    /**
     * Returns to the home tab when another page is showing. Since the target is 0, it slides only
     * from page 1 and jumps from pages further away.
     */
    public void resetViewPagerPosition() {
        if(vpHomeMain != null && vpHomeMain.getCurrentItem() != 0){
            vpHomeMain.setCurrentItem(0, Math.abs(vpHomeMain.getCurrentItem() - 0) <= 1);
        }
    }
}
