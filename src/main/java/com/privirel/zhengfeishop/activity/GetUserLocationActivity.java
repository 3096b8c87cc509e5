/*
 * Lets the user pick a delivery location on an AMap map and returns its coordinates and detail
 * address to the caller through setResult. A point can be picked in three ways: by tapping the map
 * or a map POI, by a device location fix, or by choosing an entry from a keyword POI search shown
 * in a dropdown under the address field. Picked points are reverse geocoded, and the returned
 * address is either written straight into the field or offered in a confirm dialog, depending on
 * whether the field still holds the last code-written text in reGeocodeCache. The text watcher,
 * map listeners and search callbacks all share the selection flags, the marker and
 * resultLatitude/resultLongitude; the confirm button reads those shared values.
 */
package com.privirel.zhengfeishop.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.PoiSearchItemAdapter;
import com.privirel.zhengfeishop.im.utils.ScreenUtil;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址定位获取经纬度页面
 */
public class GetUserLocationActivity extends BaseActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Dropdown anchored under the address field that lists searchPoiList through
     * poiSearchItemAdapter; it is shown and filled by onPoiSearched.
     */
    private ListPopupWindow listPopupWindow;

    /**
     * Shown together with the dropdown and hidden when the dropdown is dismissed; its touch
     * listener consumes every touch it receives and clears the field's focus while the keyboard is
     * up.
     */
    private RelativeLayout rlMapOverlay;

    /**
     * Reverse geocoder for picked points; its results arrive in onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Rebuilt for every keyword in startPoiSearch, so the instances created in initPoiSearch are
     * replaced before any search is started.
     */
    private PoiSearch mPoiSearchTop;
    private PoiSearch.Query mQueryTop;
    private PoiSearchItemAdapter poiSearchItemAdapter;

    private AMap aMap;
    private MapView mMapView;
    private TextView mButton;
    private ImageView ivLocation;
    private EditText etAddressSearch;
    private TextView tvLocateState;
    private Marker selectPositionMarker;

    /**
     * Both stay null until location permission is granted, so the locate button does nothing
     * before then.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    private String originDetailAddress;//用于记录用户带过来的详细地址

    /**
     * -1 marks a coordinate that was not passed in the intent; every check compares against -1.
     * For example, with no "latitude" extra, originLatitude stays -1 and no initial marker is
     * placed.
     */
    private double originLatitude = -1;
    private double originLongitude = -1;

    private double areaLatitude = -1;
    private double areaLongitude = -1;

    /**
     * Coordinates sent back on confirm. Every pick path overwrites them; they start as the
     * passed-in origin coordinates, or 0.0 when none were given.
     */
    private double resultLatitude, resultLongitude;

    /**
     * Last address text written by the code, taken from the intent extra, a dropdown choice or a
     * reverse-geocode result. When the field equals it, new geocode results replace the text
     * silently; when it differs, the user is asked first.
     */
    private String reGeocodeCache;

    private ArrayList<PoiItem> searchPoiList = new ArrayList<>();
    /**
     * While true, a location fix only centers the map and then clears the flag. The locate button
     * clears it before starting, so fixes it requests also place a marker and geocode.
     */
    private boolean isFirstLocate = true;
    /**
     * Set when a reverse geocode comes from a device fix, so its result always replaces the field
     * text. setReoAddress clears it, and so does a null geocode result.
     */
    private boolean isLocateSearch = false;
    /**
     * Set just before the code writes into the field, so the text watcher neither starts a POI
     * search nor resets the selection for that write. The watcher clears it again at the end of
     * each change.
     */
    private boolean finishedEdit = false;

    /**
     * The confirm button accepts the address when either of these is true: a dropdown entry was
     * chosen, or a marker was placed from the map or a location fix.
     */
    private boolean isSelectPoiAddress = false;
    private boolean isMoveMapSelectLocate = false;
    /**
     * Set when a drag hides the keyboard, so the tap or POI click that follows is swallowed
     * instead of moving the marker.
     */
    private boolean isMapTouchHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_user_location);
        rlMapOverlay = findViewById(R.id.rl_map_overlay);
        // Consumes the touch so it goes no further; while the keyboard is up, the touch only
        // clears focus.
        rlMapOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(isSHowKeyboard()) {
                    startHideKeyboard();
                }
                return true;
            }
        });
        tvLocateState = findViewById(R.id.tv_locate_state);

        // Both fields start from the same extra, so an unchanged prefilled address counts as
        // code-written and may be replaced without a dialog.
        this.originDetailAddress = this.reGeocodeCache = getIntent().getStringExtra("detailAddress");

        initPoiSearch();

        poiSearchItemAdapter = new PoiSearchItemAdapter(this, searchPoiList);
        etAddressSearch = findViewById(R.id.et_address_search);
        etAddressSearch.setText(originDetailAddress);
        etAddressSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only user edits reach this block; writes made by the code set finishedEdit first
                // and skip it.
                if(!finishedEdit) {
                    isSelectPoiAddress = false;
                    if(mButton != null) {
                        mButton.setBackgroundResource(R.drawable.site_butten_gray);
                    }
                    // The marker is kept while the text still contains the last code-written
                    // address. For example, cache "Road 5" and text "Road 5 Room 2" keeps it,
                    // while deleting a character from "Road 5" clears the map.
                    if(reGeocodeCache != null && !s.toString().contains(reGeocodeCache)) {
                        if(aMap != null) {
                            isMoveMapSelectLocate = false;
                            aMap.clear(true);
                            selectPositionMarker = null;
                        }
                    }
                    startPoiSearch(s.toString());
                }
                // This runs for every change, including writes made by the code. A map pick counts
                // only while a marker exists and the text is non-empty.
                if(selectPositionMarker != null && !StringUtil.isEmpty(s.toString())) {
                    isMoveMapSelectLocate = true;
                    mButton.setBackgroundResource(R.drawable.site_butten);
                }else {
                    isMoveMapSelectLocate = false;
                    mButton.setBackgroundResource(R.drawable.site_butten_gray);
                }
                // Reset so that the next change is treated as a user edit.
                finishedEdit = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initListPopupWindow();

        // Extras are strings parsed with Double.parseDouble, which throws on non-numeric text.
        // Only the origin pair seeds the result coordinates; the area pair is used only to center
        // the map and bias the search.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("latitude"))) {
            this.originLatitude = resultLatitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("longitude"))) {
            this.originLongitude = resultLongitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("areaLatitude"))) {
            this.areaLatitude = Double.parseDouble(getIntent().getStringExtra("areaLatitude"));
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("areaLongitude"))) {
            this.areaLongitude = Double.parseDouble(getIntent().getStringExtra("areaLongitude"));
        }

        //返回按钮监听
        findViewById(R.id.return_mysite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The result comes back asynchronously; the grant callback is what creates the location
        // client.
        getUserPermission();
        mMapView = findViewById(R.id.home_search_mapView);
        ivLocation = findViewById(R.id.iv_center_location);
        mButton = findViewById(R.id.button_site);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // The location layer stays enabled and updates every 2000 ms, but the position dot is
        // hidden and the accuracy circle is fully transparent.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.interval(2000);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // Zoom 15 matches the level that setMapCenter animates to.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);

        aMap.setMyLocationEnabled(true);

        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false); // 是否显示默认的定位按钮
        uiSettings.setLogoPosition(0);

        // Empty text gives a prompt to enter an address; a POI choice or a placed marker confirms;
        // anything else asks the user to pick a point on the map.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmpty(etAddressSearch.getText().toString())) {
                    Toast.makeText(mContext, "请输入收货地的详细地址!", Toast.LENGTH_SHORT).show();
                }else if(isSelectPoiAddress || isMoveMapSelectLocate){
                    Intent intent = new Intent(GetUserLocationActivity.this, SiteMyActivity.class);
                    intent.putExtra("latitude", resultLatitude);
                    intent.putExtra("longitude", resultLongitude);
                    intent.putExtra("detailAddress", etAddressSearch.getText().toString());
                    // The caller must read result code 100101 with double extras "latitude" and
                    // "longitude" and the string "detailAddress".
                    setResult(100101, intent);
                    finish();
                }else {
                    Toast.makeText(mContext, "请在地图上选择收货地址的位置!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When a drag just hid the keyboard, or the keyboard is still up, the tap only dismisses
        // it. Otherwise the tap replaces every marker with one at the tapped point and records its
        // coordinates. It then starts a reverse geocode with radius 200, and onRegeocodeSearched
        // decides what to do with the address.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(isMapTouchHide) {
                    isMapTouchHide = false;
                    return;
                }
                if(isSHowKeyboard()) {
                    startHideKeyboard();
                    return;
                }
                aMap.clear(true);
                selectPositionMarker = addMarker(latLng);
                isMoveMapSelectLocate = true;
                resultLatitude = latLng.latitude;
                resultLongitude = latLng.longitude;
                if(!StringUtil.isEmpty(etAddressSearch.getText().toString())){
                    mButton.setBackgroundResource(R.drawable.site_butten);
                }
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(resultLatitude, resultLongitude), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Action code 2 is MotionEvent.ACTION_MOVE. Dragging the map with the keyboard up
                // hides the keyboard and flags the next click to be ignored.
                if(motionEvent.getAction() == 2) {
                    if(isSHowKeyboard()) {
                        startHideKeyboard();
                        isMapTouchHide = true;
                    }
                }
            }
        });

        // Same as a map tap, except that no geocode query is sent: a local RegeocodeResult is
        // built whose formatted address is the POI name.
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                if(isMapTouchHide) {
                    isMapTouchHide = false;
                    return;
                }
                if(isSHowKeyboard()) {
                    startHideKeyboard();
                    return;
                }
                aMap.clear(true);
                selectPositionMarker = addMarker(new LatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                isMoveMapSelectLocate = true;
                resultLatitude = poi.getCoordinate().latitude;
                resultLongitude = poi.getCoordinate().longitude;
                if(!StringUtil.isEmpty(etAddressSearch.getText().toString())){
                    mButton.setBackgroundResource(R.drawable.site_butten);
                }
                RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
                regeocodeAddress.setFormatAddress(poi.getName());
                RegeocodeResult regeocodeResult = new RegeocodeResult(null, regeocodeAddress);
                // The text is overwritten when it is empty, unchanged from the cache, or when a
                // location search is pending. After such a write the text equals the cache, so the
                // dialog check that follows does nothing; only user-edited text leads to the
                // dialog.
                if(isLocateSearch || StringUtil.isEmpty(etAddressSearch.getText().toString())
                        || etAddressSearch.getText().toString().equals(reGeocodeCache)) {
                    setReoAddress(regeocodeResult);
                }
                if(!etAddressSearch.getText().toString().equals(reGeocodeCache)) {
                    showChangeAddressDialog(regeocodeResult);
                }
            }
        });

        // startHideKeyboard only clears focus; this listener is what actually hides the keyboard
        // when focus is lost.
        etAddressSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b && isSHowKeyboard()) {
                    hideShowKeyboard();
                }
            }
        });

        // Origin coordinates get a marker and the map centers on them; area coordinates only
        // center the map.
        if (originLatitude != -1 && originLongitude != -1) {
            selectPositionMarker = addMarker(new LatLng(originLatitude, originLongitude));
            setMapCenter(originLatitude, originLongitude);
        } else if (areaLatitude != -1 && areaLongitude != -1) {
            setMapCenter(areaLatitude, areaLongitude);
        }
        // A prefilled address together with an origin marker can be confirmed straight away,
        // without touching the map.
        if(!StringUtil.isEmpty(etAddressSearch.getText().toString()) && selectPositionMarker != null) {
            isMoveMapSelectLocate = true;
            mButton.setBackgroundResource(R.drawable.site_butten);
        }
        //清空输入的地址
        findViewById(R.id.img_clear_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAddressSearch.setText("");
            }
        });

        //定位
        findViewById(R.id.ll_self_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's in-progress text blocks a second request; onLocationChanged resets
                // the label. Clearing isFirstLocate makes the coming fix place a marker and
                // geocode it.
                if (mLocationClient != null) {
                    if (tvLocateState.getText().toString().equals("定位中")) {
                        return;
                    }
                    tvLocateState.setText("定位中");
                    isFirstLocate = false;
                    mLocationClient.startLocation();
                }
            }
        });
    }

    /**
     * Registers this activity for reverse-geocode results. The page-size-30 query built here is
     * never searched, because startPoiSearch replaces it.
     */
    private void initPoiSearch() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mQueryTop = new PoiSearch.Query("", "", "");
        mQueryTop.setPageSize(30);// 设置每页最多返回多少条poiItem
        mQueryTop.setPageNum(0);// 设置查第一页
        mQueryTop.setCityLimit(true);
        mPoiSearchTop = new PoiSearch(this, mQueryTop);
        mPoiSearchTop.setOnPoiSearchListener(this);
    }

    /**
     * Shows a reason dialog, and a settings dialog for permissions that are permanently denied.
     * The location client is created only when both permissions are granted; otherwise a toast is
     * shown and the locate button stays inert.
     */
    private void getUserPermission() {
        //前往获得权限的动态获取页面
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "继续申请", "我已明白");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "去设置", "我已明白");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            allPermissionsIsAllow();
                        } else {
                            Toast.makeText(GetUserLocationActivity.this, "您拒绝了定位权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sets up a single-fix, high-accuracy client. A fix starts automatically only when none of the
     * four coordinates was passed, and with isFirstLocate still true that fix only centers the
     * map.
     */
    private void allPermissionsIsAllow() {
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocation(true);

        mLocationClient.setLocationOption(mLocationOption);
        if (originLatitude == -1 && originLongitude == -1 && areaLatitude == -1 && areaLongitude == -1) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // The client exists only if permission was granted.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. The label below is reset even when the fix fails, so the
        // locate button works again.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            double aLatitude = aMapLocation.getLatitude();
            double aLongitude = aMapLocation.getLongitude();

            setMapCenter(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (!isFirstLocate) {
                aMap.clear(true);
                selectPositionMarker = addMarker(new LatLng(aLatitude, aLongitude));
                isMoveMapSelectLocate = true;
                resultLatitude = aLatitude;
                resultLongitude = aLongitude;
                if(!StringUtil.isEmpty(etAddressSearch.getText().toString())){
                    mButton.setBackgroundResource(R.drawable.site_butten);
                }
                // Ensures the geocode result replaces the field text instead of leading to the
                // dialog.
                isLocateSearch = true;
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(resultLatitude, resultLongitude), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            } else {
                isFirstLocate = false;
            }
        }
        tvLocateState.setText("定位");
    }

    private void setMapCenter(AMapLocation aMapLocation) {
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15, 0, 0)), 300,
                null);
    }

    /**
     * 缩放动画
     */
    private AnimatorSet animatorSet;

    /**
     * The animator set is built once and reused: it scales the center pin down to half size and
     * back up over 300 ms.
     */
    public void animTranslate() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivLocation, "scaleX", 1f, 0.5f, 1f).setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivLocation, "scaleY", 1f, 0.5f, 1f).setDuration(300);
            animatorSet.playTogether(scaleX, scaleY);
        }
        animatorSet.start();
    }

    /**
     * Animates over 300 ms to the point at zoom 15, with tilt and bearing set to 0.
     */
    private void setMapCenter(double latitude, double longitude) {
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(latitude, longitude), 15, 0, 0)), 300,
                null);
    }

    /**
     * The dropdown is 220 dp tall and needs the input method, so the keyboard stays up while it
     * shows.
     */
    private void initListPopupWindow() {
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setHeight(ScreenUtil.dip2px(220));
        listPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        listPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        listPopupWindow.setAdapter(poiSearchItemAdapter);
        listPopupWindow.setAnchorView(etAddressSearch); //锚点
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                // Set before setText so the watcher neither searches again nor resets the
                // selection.
                finishedEdit = true;
                etAddressSearch.setText(searchPoiList.get(position).getTitle());
                isSelectPoiAddress = true;
                // Set after setText because the watcher may have just grayed the button, since the
                // marker is not yet placed at that point.
                mButton.setBackgroundResource(R.drawable.site_butten);
                hideShowKeyboard();
                PoiItem poiItem = searchPoiList.get(position);
                setMapCenter(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                resultLatitude = poiItem.getLatLonPoint().getLatitude();
                resultLongitude = poiItem.getLatLonPoint().getLongitude();
                aMap.clear(true);
                selectPositionMarker = addMarker(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                // Caching the title makes later geocode results treat this text as code-written.
                reGeocodeCache = searchPoiList.get(position).getTitle();
            }
        });

        // Keeps the overlay's visibility tied to the dropdown.
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rlMapOverlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates the marker layout afresh for each call to use as the icon; callers store the result
     * in selectPositionMarker after clearing the map.
     */
    private Marker addMarker(LatLng latLng) {
        View startMarkerView = ScreenUtil.inflate(this,R.layout.address_locate_marker_layout);
        return aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(startMarkerView)));
    }

    /**
     * 开始进行poi搜索
     */
    public void startPoiSearch(String keyWord) {
        // Empty text sends no query; it clears the list and closes the dropdown.
        if(StringUtil.isEmpty(keyWord)) {
            searchPoiList.clear();
            poiSearchItemAdapter.notifyDataSetChanged();
            listPopupWindow.dismiss();
            return;
        }
        Log.e("onPoiSearched", "keyword = " + keyWord);
        // Each keyword builds a new query asking for 10 results on page 0, limited to the city and
        // biased to the area point when one was given; results arrive in onPoiSearched.
        mQueryTop = new PoiSearch.Query(keyWord, "", "");
        mQueryTop.setPageSize(10);// 设置每页最多返回多少条poiItem
        mQueryTop.setPageNum(0);// 设置查第一页
        mQueryTop.setCityLimit(true);
        if(areaLatitude != -1 && areaLongitude != -1) {
            LatLonPoint latLonPoint=new LatLonPoint(areaLatitude, areaLongitude);
            mQueryTop.setLocation(latLonPoint);
            Log.e("onPoiSearched", "latLonPoint = " + latLonPoint.toString());
        }
        mPoiSearchTop = new PoiSearch(this, mQueryTop);
        mPoiSearchTop.setOnPoiSearchListener(this);
        mPoiSearchTop.searchPOIAsyn();// 异步poi查询
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Each result replaces the whole list. If the field was emptied while the search was
        // running, the dropdown just closes.
        searchPoiList.clear();
        poiSearchItemAdapter.notifyDataSetChanged();
        if(StringUtil.isEmpty(etAddressSearch.getText().toString())) {
            if(listPopupWindow != null && listPopupWindow.isShowing()){
                listPopupWindow.dismiss();
            }
            return;
        }
        if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null) {
            Log.e("onPoiSearched", "poiResult = " + poiResult + ", rCode = " + rCode);
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                List<PoiItem> poiItems = poiResult.getPois();
                // 取得第一页的poiItem数据，页数从数字0开始
                Log.e("onPoiSearched", "items" + poiItems.size());
                // With results, the dropdown opens if hidden, is filled and is scrolled to the
                // first entry; an empty result or a failed search closes it.
                if (poiItems.size() > 0) {
                    if (!listPopupWindow.isShowing()) {
                        showPopWindow();
                    }
                    for (PoiItem item : poiItems) {
                        searchPoiList.add(item);
                        poiSearchItemAdapter.notifyDataSetChanged();
                    }
                    setListToTop();
                } else {
                    listPopupWindow.dismiss();
                }
            } else {
                listPopupWindow.dismiss();
            }
        } else {
            listPopupWindow.dismiss();
        }
    }

    /**
     * The overlay is shown before the dropdown opens.
     */
    private void showPopWindow() {
        if(listPopupWindow != null){
            showOverLay();
            listPopupWindow.show();
            if(listPopupWindow.isShowing()){
                listPopupWindow.getListView().scrollTo(0, 0);
            }
        }
    }
    private void setListToTop() {
        if(listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.getListView().smoothScrollToPosition(0);
        }
    }

    /**
     * Single-POI lookups are never requested here; the callback only prints its argument.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        System.out.println(poiItem);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failed geocode also clears the pending location-search flag.
        if (regeocodeResult == null) {
            isLocateSearch = false;
            return;
        }
        // Same rules as the POI click: overwrite silently when allowed, and ask with the dialog
        // when the field text differs from the cache.
        if (isLocateSearch || StringUtil.isEmpty(etAddressSearch.getText().toString())
                || etAddressSearch.getText().toString().equals(reGeocodeCache)) {
            setReoAddress(regeocodeResult);
        }
        if(!etAddressSearch.getText().toString().equals(reGeocodeCache)
                && (isSelectPoiAddress || regeocodeResult != null)) {
            showChangeAddressDialog(regeocodeResult);
        }
    }

    /**
     * No dialog appears when the stripped address is empty. Confirm writes the address and clears
     * the POI flag; cancel leaves the text as it is.
     */
    private void showChangeAddressDialog(RegeocodeResult regeocodeResult) {
        String mAddress = getReoAddress(regeocodeResult);
        // getReoAddress set the flag, but nothing is written here, so it is cleared to let the
        // next user keystroke count as an edit.
        finishedEdit = false;
        if(StringUtil.isEmpty(mAddress)) {
            return;
        }
        View view = View.inflate(GetUserLocationActivity.this, R.layout.dialog_two_btn, null);
        RoundCornerDialog roundCornerDialog = new RoundCornerDialog
                (GetUserLocationActivity.this, 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(true);//点击外部区域关闭;
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_logout_confirm = view.findViewById(R.id.tv_logout_confirm);
        TextView tv_logout_cancel = view.findViewById(R.id.tv_logout_cancel);
        tv_message.setText("是否将地址修改为 " + mAddress);

        tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                setReoAddress(regeocodeResult);
                isSelectPoiAddress = false;
            }
        });
        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    /**
     * finishedEdit, set inside getReoAddress, keeps this setText from starting a search; the cache
     * then matches the field.
     */
    private void setReoAddress(RegeocodeResult regeocodeResult) {
        String address = getReoAddress(regeocodeResult);
        etAddressSearch.setText(address);
        reGeocodeCache = address;
        isLocateSearch = false;
    }

    /**
     * Strips the joined province, city, district and township text from the formatted address. For
     * example, "ProvCityDistTown Road 1" becomes "Road 1". Nothing is stripped unless that exact
     * joined text appears.
     */
    private String getReoAddress(RegeocodeResult regeocodeResult) {
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String formatNamePre = regeocodeAddress.getProvince() + regeocodeAddress.getCity()
                + regeocodeAddress.getDistrict() + regeocodeAddress.getTownship();
        String address = regeocodeAddress.getFormatAddress();
        // Set because callers usually write the returned text into the field next.
        finishedEdit = true;
        return address.replace(formatNamePre, "");
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public boolean getNeedSetSoftInputMode() {
        return false;
    }

    /**
     * Shown only while the dropdown is open.
     */
    private void showOverLay() {
        rlMapOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing focus fires the focus listener, which hides the keyboard.
     */
    private void startHideKeyboard() {
        etAddressSearch.clearFocus();
    }
}
