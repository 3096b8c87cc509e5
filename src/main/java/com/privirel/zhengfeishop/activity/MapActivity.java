/*
 * Shows a fixed point on an embedded AMap map and offers driving navigation to it through an
 * installed map app. onCreate places the marker and camera via map, fills the three-entry app
 * list, and binds the navigation button to chooseMapAPP, which opens a picker over that list. When
 * an entry is chosen, isAvilible checks for the matching package. If the package is installed, a
 * URI intent starts navigation; if not, a toast appears and the store page for that package opens.
 * The lifecycle overrides forward resume, pause, state saving and destroy to the MapView.
 */
package com.privirel.zhengfeishop.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.privirel.zhengfeishop.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {

    /**
     * Picker entries. Each entry's text is also the key that chooseMapAPP compares against, so
     * renaming an entry means changing the matching equals check.
     */
    private List<String> mMapAppList;
    /**
     * Set by each picker selection and read only inside that selection callback.
     */
    private String appName;//选中的地图应用
    private MapView mMapView;
    /**
     * Set once in map; the null check there keeps the marker and camera from being added a second
     * time.
     */
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Arguments are latitude, then longitude. The same pair is passed to chooseMapAPP, so the
        // marker and the navigation target agree.
        map(savedInstanceState, 38.455828,115.986869,"这是北京","你爸爸我住的地方");
        // Must run before the button can be tapped, because chooseMapAPP hands mMapAppList to the
        // picker.
        initMapAppData();//地图应用列表(高德、腾讯、百度)
        findViewById(R.id.navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMapAPP(38.455828,115.986869,"这是北京");
            }
        });
    }

    /**
     * 高德、腾讯、百度
     */
    private void initMapAppData() {
        mMapAppList = new ArrayList<>();
        mMapAppList.add("高德地图");
        mMapAppList.add("腾讯地图");
        mMapAppList.add("百度地图");
    }


    private void chooseMapAPP(double Latitude, double Longitude, String mAreaName) {

        // The listener runs only after show() and a user selection. Because the picker has a
        // single level, only options1, the index into mMapAppList, is used.
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(MapActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                appName = mMapAppList.get(options1).toString();
                // Dispatch goes by entry text, so the order of entries in mMapAppList does not
                // affect which branch runs.
                if (appName.equals("高德地图")) {
                    // Matches the exact package name against the installed list built by
                    // isAvilible.
                    if (isAvilible(MapActivity.this,"com.autonavi.minimap")) {
                        Intent intent = null;
                        try {
                            // Intent.getIntent parses the string as an intent URI carrying the
                            // area name, latitude and longitude. A malformed string throws
                            // URISyntaxException, which is only logged.
                            intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用" + "&" + "poiname=" + mAreaName + "&" + "lat=" + Latitude + "&" + "lon=" + Longitude + "&dev=" + ("0"));

                            startActivity(intent);
                        } catch (URISyntaxException e) {
                            Log.e("intent", e.getMessage());
                        }
                    } else {
                        Toast.makeText(MapActivity.this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                        // The market: URI opens the package's store page. If nothing handles it,
                        // ActivityNotFoundException is logged and nothing else happens.
                        Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("intent", e.getMessage());
                        }
                    }

                } else if (appName.equals("百度地图")) {
                    if (isAvilible(MapActivity.this,"com.baidu.BaiduMap")) {
                        Intent intent = null;
                        try {
                            // The #Intent fragment sets the scheme and target package, so the
                            // parsed intent goes to com.baidu.BaiduMap. The destination is given
                            // as latlng:lat,lon followed by the area name.
                            intent = Intent.getIntent("intent://map/direction?" +
                                    "destination=latlng:" + Latitude + "," + Longitude + "|name:"+ mAreaName +        //终点
                                    "&mode=driving&" +          //导航路线方式
                                    "region=" +
                                    "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                            startActivity(intent); //启动调用
                        } catch (URISyntaxException e) {
                            Log.e("intent", e.getMessage());
                        }
                    } else {
                        Toast.makeText(MapActivity.this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("intent", e.getMessage());
                        }
                    }
                } else if (appName.equals("腾讯地图")) {
                    if (isAvilible(MapActivity.this,"com.tencent.map")) {
                        Intent intent = null;
                        try {
                            // The route runs from CurrentLocation to tocoord, given as lat,lon.
                            // This catch takes any Exception, so a failing startActivity is also
                            // only logged.
                            intent = Intent.getIntentOld("qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to="+mAreaName+"&tocoord="+Latitude+","+Longitude+"&referer=myapp");
                            startActivity(intent); //启动调用

                        } catch (Exception e) {
                            Log.e("intent", e.getMessage());
                        }

                    } else {
                        Toast.makeText(MapActivity.this, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=com.tencent.map");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("intent", e.getMessage());
                        }
                    }
                }
            }
        }).build();

        // Passing one list builds a one-level picker, which is why the listener reads only
        // options1.
        pvCustomOptions.setPicker(mMapAppList);
        pvCustomOptions.show();
    }

    private void map(Bundle savedInstanceState, double latitude, double longitude, String addr, String title) {
        mMapView = findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is called; the overrides below
        // forward the remaining lifecycle calls.
        mMapView.onCreate(savedInstanceState);
        LatLng marker = new LatLng(latitude, longitude);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.addMarker(new MarkerOptions()
                    .position(marker)
                    .title(addr)
                    .snippet(title)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(
                                    getResources(),R.mipmap.icon_shop_location))));
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    marker, 15/* 设置放大级别 */,
                    0/* 设置俯仰角 */,
                    30/* 设置旋转角 */));
            // moveCamera jumps straight to the position without animation.
            aMap.moveCamera(mCameraUpdate);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView must receive the activity's lifecycle calls to start, pause and release its
        // rendering.
        mMapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state into the bundle that onCreate passes back to mMapView.onCreate on
        // recreation.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Copies every package name returned by getInstalledPackages into a list and checks for an
     * exact match. For example, "com.tencent.map" gives true only if that exact name is listed,
     * and a null package list gives false.
     */
    public static boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
