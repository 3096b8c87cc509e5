/*
 * Renders coupons as cards showing price, couponName and end time, plus a claim label, drawn in
 * red when the coupon is claimable and in gray otherwise. Taps are forwarded to an
 * OnCouponItemClickedListener along with the claimable flag and the couponId. setShopCouponList
 * replaces all rows, and setItemClickedListener must run before any row is bound.
 */
package com.example.mylibrary.ui.shop.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCoupon

class ShopCouponExpendAdapter: RecyclerView.Adapter<ShopCouponExpendAdapter.ViewHolder>() {
    /**
     * lateinit, so binding a row before setItemClickedListener has assigned this throws
     * UninitializedPropertyAccessException when it is read in onBindViewHolder.
     */
    private lateinit var itemClickListener: OnCouponItemClickedListener
    private val data = ArrayList<ShopCoupon>()

    fun setItemClickedListener(listener: OnCouponItemClickedListener) {
        this.itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_shop_expend_coupon_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvExpendCouponPrice.text = "￥ ${item.couponPrice}"
        holder.tvCanUsePrice.text = item.couponName
        holder.tvLoseDate.text = "有效期至:${item.endTime}"
        // Claimable means receive is true and not every created coupon has been received; for
        // example, createNum 50 and receivedNum 49 is claimable, while 50 and 50 is not.
        val isCanGetCoupon = item.receive && item.createNum != item.receivedNum
        val colorGray = Color.parseColor("#AAAAAA")
        val colorRed = Color.parseColor("#FE2A2A")
        // Each branch sets the label, all four text colors and both backgrounds, so a recycled
        // holder carries nothing over from the coupon it showed before.
        if(!isCanGetCoupon) {
            holder.tvGetCoupon.text = "已领完"
            holder.tvExpendCouponPrice.setTextColor(colorGray)
            holder.tvLoseDate.setTextColor(colorGray)
            holder.tvCanUsePrice.setTextColor(colorGray)
            holder.tvGetCoupon.setTextColor(colorGray)
            holder.rlCouponLeft.setBackgroundResource(R.mipmap.coupon_expend_left_bg_gray)
            holder.rlCouponRight.setBackgroundResource(R.mipmap.coupon_expend_right_bg_gray)
        }else {
            holder.tvGetCoupon.text = "领取"
            holder.tvExpendCouponPrice.setTextColor(colorRed)
            holder.tvLoseDate.setTextColor(colorRed)
            holder.tvCanUsePrice.setTextColor(colorRed)
            holder.tvGetCoupon.setTextColor(colorRed)
            holder.rlCouponLeft.setBackgroundResource(R.mipmap.coupon_expend_left_bg)
            holder.rlCouponRight.setBackgroundResource(R.mipmap.coupon_expend_right_bg)
        }

        if (itemClickListener != null) {
            // The lambda captures item and isCanGetCoupon as they were at bind time; taps on
            // unclaimable coupons are still reported, with false, and the listener decides what to
            // do.
            holder.itemView.setOnClickListener {
                itemClickListener.onCouponClicked(isCanGetCoupon, item.couponId)
            }
        }
    }

    fun setShopCouponList(couponList: ArrayList<ShopCoupon>) {
        data.clear()
        data.addAll(couponList)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvExpendCouponPrice: TextView = view.findViewById(R.id.tv_expend_coupon_price)
        var tvCanUsePrice: TextView = view.findViewById(R.id.tv_can_use_price)
        var tvLoseDate: TextView = view.findViewById(R.id.tv_lose_date)
        var rlCouponLeft: RelativeLayout = view.findViewById(R.id.rl_coupon_left)
        var rlCouponRight: RelativeLayout = view.findViewById(R.id.rl_coupon_right)
        var tvGetCoupon: TextView = view.findViewById(R.id.tv_get_coupon)
    }

    /**
     * Receives whether the tapped coupon was claimable when its row was bound, and that coupon's
     * couponId.
     */
    interface OnCouponItemClickedListener {
        fun onCouponClicked(isCanGetCoupon: Boolean ,couponId: Int)
    }
}
