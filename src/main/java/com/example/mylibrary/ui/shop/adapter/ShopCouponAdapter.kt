/*
 * Renders coupons as price chips whose left and right backgrounds switch between a colored set and
 * a gray set, depending on whether the coupon can still be claimed. setShopCouponList replaces the
 * whole list and redraws it, and the rows have no click handling.
 */
package com.example.mylibrary.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCoupon

class ShopCouponAdapter: RecyclerView.Adapter<ShopCouponAdapter.ViewHolder>() {
    private val data = ArrayList<ShopCoupon>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_shop_coupon_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvCouponPrice.text = "¥ ${item.couponPrice}"
        // A coupon counts as claimable only when receive is true and createNum differs from
        // receivedNum; for example, createNum 100 and receivedNum 100 give the gray set even when
        // receive is true. Both branches set both backgrounds, so a recycled holder never keeps
        // the previous row's look.
        if(item.receive && item.createNum != item.receivedNum) {
            holder.rlGetCouponLeft.setBackgroundResource(R.mipmap.coupon_left_bg)
            holder.imgGetCouponRight.setBackgroundResource(R.mipmap.coupon_right)
        } else {
            holder.rlGetCouponLeft.setBackgroundResource(R.mipmap.coupon_left_bg_gray)
            holder.imgGetCouponRight.setBackgroundResource(R.mipmap.coupon_right_gray)
        }
    }

    /**
     * Replaces the rows rather than appending to them, so an empty list clears the view.
     */
    fun setShopCouponList(couponList: ArrayList<ShopCoupon>) {
        data.clear()
        data.addAll(couponList)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvCouponPrice: TextView = view.findViewById(R.id.tv_coupon_price)
        var rlGetCouponLeft: RelativeLayout = view.findViewById(R.id.rl_get_coupon_left)
        var imgGetCouponRight: ImageView = view.findViewById(R.id.img_get_coupon_right)
    }
}
