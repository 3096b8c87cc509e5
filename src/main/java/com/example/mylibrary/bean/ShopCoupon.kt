package com.example.mylibrary.bean

/**
 * 店铺优惠券
 */
class ShopCoupon {
    /**
     * 优惠券id
     */
    var couponId: Int = 0
    /**
     * 优惠券名称
     */
    var couponName: String? = null
    /**
     * 优惠券金额
     */
    var couponPrice: String? = null
    /**
     * 优惠券可领数
     */
    var createNum: Int = 0
    /**
     *
     * 优惠券结束时间
     */
    var endTime: String? = null
    /**
     * 优惠券是否领取
     */
    var receive: Boolean = false
    /**
     * 优惠券已领数量
     */
    var receivedNum: Int = 0
}
