/*
 * Shows a list of child categories, one row per category with its shopCatName, and reports taps to
 * a MenuLeftAdapter.Callback. setData replaces every row and redraws the whole list, and
 * setCallback may be called before or after data arrives because the callback is read only when a
 * row is tapped.
 */
package com.example.mylibrary.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopGoodsCategoryResult

class SecondCategoryAdapter: RecyclerView.Adapter<SecondCategoryAdapter.ViewHolder>() {
    /**
     * setData copies the caller's elements into this list, so adding to or removing from the
     * caller's list afterwards does not change the rows until setData runs again.
     */
    private val data = ArrayList<ShopGoodsCategoryResult.ShopGoodsCategoryData.ChildCategory>()
    /**
     * Stays null until setCallback runs; taps made before that are silently ignored because the
     * call goes through ?.
     */
    private var mCallBack: MenuLeftAdapter.Callback? = null

    /**
     * A null list clears all rows rather than keeping the previous ones, and the full refresh
     * redraws every visible row.
     */
    fun setData(list: ArrayList<ShopGoodsCategoryResult.ShopGoodsCategoryData.ChildCategory>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_shop_second_category, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvShopSecondCategory.text = item.shopCatName
        // A category whose shopCatName is null still shows a row, but tapping it reports nothing
        // to the callback.
        holder.itemView.setOnClickListener {
            data[position].shopCatName?.let { catName ->
                mCallBack?.onClickItem(data[position].shopCatId, catName)
            }
        }
    }

    fun setCallback(callback: MenuLeftAdapter.Callback) {
        this.mCallBack = callback
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvShopSecondCategory: TextView = view.findViewById(R.id.tv_shop_second_category)
    }
}
