/*
 * Lists coupons by couponName only, one text line per row, with no claim state and no click
 * handling. setShopCouponList replaces the contents and redraws every row.
 */
package com.example.mylibrary.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCoupon

class ShopSellerCouponAdapter: RecyclerView.Adapter<ShopSellerCouponAdapter.ViewHolder>() {
    private val data = ArrayList<ShopCoupon>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shop_seller_detail_coupon, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvCouponContent.text = item.couponName
    }

    /**
     * Clears before copying, so each call fully replaces the rows and an empty list leaves the
     * view empty.
     */
    fun setShopCouponList(couponList: ArrayList<ShopCoupon>) {
        data.clear()
        data.addAll(couponList)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvCouponContent: TextView = view.findViewById(R.id.tv_coupon_content)
    }
}
