package com.example.mylibrary.bean

class ShopLibBean {

    /**
     * shopBanner : 店铺轮播图：["Banner1.png","Banner2.png"]
     * shopDescription : 商家介绍
     * shopLogo : 店铺logo
     * shopName : 店铺名称
     * shopPhone : 店铺负责人电话
     * province : 店铺省
     * city : 店铺市
     * county : 店铺县
     * town : 店铺镇
     * shopLocation : 详细地址
     * shopLat : 店铺纬度
     * shopLng : 店铺经度
     * shopBusinessTime : 营业时间：周一至周日00:00-23:59
     */

    var shopBanner: String? = null
    var shopDescription: String? = null
    var shopLogo: String? = null
    var shopName: String? = null
    var shopPhone: String? = null
    var province: String? = null
    var city: String? = null
    var county: String? = null
    var town: String? = null
    var shopLocation: String? = null
    /**
     * Stays 0.0 until assigned; there is no null to mark absent coordinates.
     */
    var shopLat: Double = 0.toDouble()
    var shopLng: Double = 0.toDouble()
    var shopBusinessTime: String? = null


}
