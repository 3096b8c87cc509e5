/*
 * Drives a vertical category menu in a RecyclerView, where row 0 is a fixed "全部" entry and each
 * later row shows one category from setData. Tapping a row's name stores its position in
 * currentPosition, sends the category id and name to Callback and its child list to CallbackView,
 * then redraws every row. Binding styles each row from currentPosition, so the selected row and
 * its two neighbours look different from the rest.
 */
package com.example.mylibrary.ui.shop.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopGoodsCategoryResult

class MenuLeftAdapter : RecyclerView.Adapter<MenuLeftAdapter.ViewHolder>() {
    /**
     * Row p shows data[p - 1], because row 0 is the "all" entry.
     */
    private val data = ArrayList<ShopGoodsCategoryResult.ShopGoodsCategoryData>()
    private var mCallBack: Callback? = null
    private var callbackView: CallbackView? = null
    /**
     * Starts at 0, so the "all" row is selected at first; setting it from outside does not redraw
     * the rows.
     */
    var currentPosition = 0

    /**
     * Copies the entries into the adapter's own list, then rebinds all rows; currentPosition is
     * kept as it was.
     */
    fun setData(list: ArrayList<ShopGoodsCategoryResult.ShopGoodsCategoryData>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById<View>(R.id.cb_name) as TextView
        var viewBottom: View = view.findViewById<View>(R.id.view_bottom) as View
        var rlShopLeftMenu: RelativeLayout = view.findViewById(R.id.rl_shop_left_menu) as RelativeLayout
        var imgShopCategoryIndicator: ImageView = view.findViewById(R.id.img_shop_category_indicator) as ImageView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shop_details_menu_left, parent, false)
        return ViewHolder(view)
    }

    // One extra row at the top for the "all" entry
    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < 1) {
            holder.tvName.text = "全部"
        } else {
            holder.tvName.text = data[position - 1].shopCatName
        }
        // Only the last row shows the bottom divider; with 3 categories itemCount is 4, so row 3
        // gets it.
        holder.viewBottom.visibility = if (position == itemCount -1)  View.VISIBLE  else View.GONE

        holder.tvName.setOnClickListener {
            // The listener keeps the bound position, which stays current because every tap ends in
            // a full rebind.
            currentPosition = position
            if(position<1){
                // -1 marks the "all" row, which has no category id.
                mCallBack?.onClickItem(-1,"全部")
                callbackView?.onClickItem(null, true)
            }else{
                // A null name skips Callback, but CallbackView is still called below.
                data[position - 1].shopCatName?.let { at -> mCallBack?.onClickItem(data[position - 1].shopCatId, at) }
                var hideData = false
                // Both null and empty children reach the callback below with hideData true.
                if(data[position - 1].children == null||data[position - 1].children?.size==0 ){
                    hideData = true
                }
                callbackView?.onClickItem(data[position - 1].children, hideData)
            }
            // A full refresh is needed because the old selection and both sets of neighbours
            // change style.
            notifyDataSetChanged()
        }

        if(currentPosition == position){
            holder.imgShopCategoryIndicator.visibility = View.VISIBLE
            holder.tvName.setTextColor(Color.parseColor("#333333"))
            holder.rlShopLeftMenu.setBackgroundColor(Color.parseColor("#FAFAFA"))
        }else{
            holder.imgShopCategoryIndicator.visibility = View.INVISIBLE
            holder.tvName.setTextColor(Color.parseColor("#666666"))
            // With row 3 selected, row 2 gets the first rounded drawable and row 4 the top-rounded
            // one.
            if (position == currentPosition - 1) {
                holder.rlShopLeftMenu.setBackgroundResource(R.drawable.back_shop_category_right_4dp)
            } else if (position == currentPosition + 1) {
                holder.rlShopLeftMenu.setBackgroundResource(R.drawable.back_shop_category_right_top_4dp)
            } else {
                holder.rlShopLeftMenu.setBackgroundColor(Color.parseColor("#EAEAEA"))
            }
        }
    }

    interface Callback {
        /**
         * Receives -1 and "全部" for the "all" row.
         */
        fun onClickItem(shopCatId:Int, shopCatName:String)
    }

    interface CallbackView {
        /**
         * Receives null with isHide true for the "all" row.
         */
        fun onClickItem(
            childCategory: ArrayList<ShopGoodsCategoryResult.ShopGoodsCategoryData.ChildCategory>?,
            isHide: Boolean
        )
    }

    fun setCallback(callback: Callback) {
        this.mCallBack = callback
    }
    fun setCallbackView(callbackView: CallbackView) {
        this.callbackView = callbackView
    }
}
