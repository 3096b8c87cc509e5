/*
 * Shows a shop's seller page. onCreateView inflates the layout, caches its views, attaches a
 * coupon adapter and prepares a non-interactive map. The host then pushes data through setShopData
 * and setShopCouponList. Both touch lateinit views, so they must be called only after onCreateView
 * has run. Phone-icon taps go to a SellerFragmentCallback, and resume, pause and destroy events
 * are forwarded to the MapView.
 */
package com.example.mylibrary.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCoupon
import com.example.mylibrary.bean.ShopLibBean
import com.example.mylibrary.ui.shop.adapter.ShopSellerCouponAdapter

/**
 * 商家页面
 */
class SellerFragment : Fragment(), ScrollableViewProvider {

    companion object {
        /**
         * The callback is stored on the instance rather than in arguments, so it exists only on
         * fragments built through this factory.
         */
        fun getInstance(callback: SellerFragmentCallback): SellerFragment {
            val fragment = SellerFragment()
            fragment.arguments = Bundle()
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * Left uninitialized when the fragment is created any other way, which is why the phone click
     * checks isInitialized.
     */
    private lateinit var callback: SellerFragmentCallback

    private lateinit var svMain: NestedScrollView
    private lateinit var aMap: AMap
    private lateinit var sellerMapView: MapView
    private lateinit var tvShopAnnouncement: TextView
    private lateinit var tvShopAddressDetail: TextView
    private lateinit var rvCouponList: RecyclerView
    private lateinit var couponAdapter: ShopSellerCouponAdapter
    /**
     * Set by setShopData and read by the phone click, so that tap works only after data has been
     * supplied.
     */
    private lateinit var mShopData: ShopLibBean
    private lateinit var rlShopAnnouncement: RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_seller_page, null)

        //根滚动视图
        svMain = rootView.findViewById(R.id.sv_main)

        //地图
        sellerMapView = rootView.findViewById(R.id.seller_map_view)

        //公告
        tvShopAnnouncement = rootView.findViewById(R.id.tv_shop_announcement)

        //地址
        tvShopAddressDetail = rootView.findViewById(R.id.tv_shop_address_detail)

        //优惠券列表
        rvCouponList = rootView.findViewById(R.id.rv_coupon_list)

        //公告区域
        rlShopAnnouncement = rootView.findViewById(R.id.rl_shop_announcement)

        //初始化优惠券
        rvCouponList.layoutManager = LinearLayoutManager(context)
        couponAdapter = ShopSellerCouponAdapter()
        rvCouponList.adapter = couponAdapter

        //初始化地图
        sellerMapView.onCreate(savedInstanceState)
        // MapView.onCreate must run first so the map read inside initMapView is ready.
        initMapView()

        rootView.findViewById<ImageView>(R.id.img_shop_phone_call).setOnClickListener {
            if (::callback.isInitialized) {
                // A null shopPhone is ignored and no callback fires.
                mShopData.shopPhone?.let { it1 -> callback.onShopPhoneClicked(it1) }
            }
        }
        return rootView
    }

    /**
     * Turns off the scale, location and zoom controls and every gesture, so the map only displays
     * a position set from code. The logo moves to the bottom left.
     */
    private fun initMapView() {
        aMap = sellerMapView.map
        val uiSettings: UiSettings = aMap.uiSettings
        uiSettings.isScaleControlsEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.setAllGesturesEnabled(false)
        uiSettings.logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT
    }

    /**
     * Hands the root NestedScrollView to the nested-scroll sync, while getRootScrollView keeps its
     * null default.
     */
    override fun getScrollableView(): View? {
        return svMain
    }

    /**
     * Each lifecycle override calls super and then forwards the same event to sellerMapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        sellerMapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        sellerMapView.onResume()
    }


    override fun onPause() {
        super.onPause()
        sellerMapView.onPause()
    }


    fun setShopData(shopData: ShopLibBean) {
        mShopData = shopData
        // The parts are joined with no separators, in the order province, city, county, town, then
        // shopLocation.
        tvShopAddressDetail.text =
            shopData.province + shopData.city + shopData.county + shopData.town + shopData.shopLocation
        // Trimming first means whitespace-only text also gets the placeholder, since "  " becomes
        // "" here. Otherwise the untrimmed original is shown.
        if (shopData.shopDescription?.trim().isNullOrEmpty()) {
            tvShopAnnouncement.text = "暂无公告"
        } else {
            tvShopAnnouncement.text = shopData.shopDescription
        }

        //设置地图上的点
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                LatLng(shopData.shopLat, shopData.shopLng),
                15f,
                0f,
                0f
            )
        )
        // Moves over 300 ms to zoom 15 with zero tilt and bearing, and passes no finish callback.
        aMap.animateCamera(cameraUpdate, 300, null)
        // The marker is placed at the same coordinates as the camera target.
        aMap.addMarker(
            MarkerOptions()
                .position(LatLng(shopData.shopLat, shopData.shopLng))
                .icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_shop_location)
                )
        )
    }

    fun setShopCouponList(couponList: ArrayList<ShopCoupon>) {
        couponAdapter.setShopCouponList(couponList)
        // An empty list still reaches the adapter, and GONE then removes the list from layout so
        // it takes no space.
        if (couponList.size == 0) {
            rvCouponList.visibility = View.GONE
        } else {
            rvCouponList.visibility = View.VISIBLE
        }

    }

    /**
     * Implemented by the host to react to taps on this page; onShopPhoneClicked receives the
     * non-null shopPhone.
     */
    interface SellerFragmentCallback {
        fun onShopPhoneClicked(phoneNumber: String)
        fun onAnnouncementClicked()
    }
}
