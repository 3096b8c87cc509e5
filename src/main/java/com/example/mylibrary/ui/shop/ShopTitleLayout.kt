package com.example.mylibrary.ui.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.mylibrary.R

/**
 * 店铺页标题栏: back, in-shop search, collect heart and cart. It draws under the translucent
 * status bar, so it pads itself by the status bar height.
 */
class ShopTitleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    interface TitleCallback {
        fun onShoppingCartClick()
        fun onCollectClick(hasCollect: Boolean)
        fun onBackClick()
        fun onSearchClick()
    }

    private var callback: TitleCallback? = null
    private var hasCollect = false
    private val ivCollect: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_title, this)
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarId > 0) {
            setPadding(paddingLeft, paddingTop + resources.getDimensionPixelSize(statusBarId), paddingRight, paddingBottom)
        }
        ivCollect = findViewById<ImageView>(R.id.iv_shop_collect)!!
        findViewById<View>(R.id.iv_shop_back)!!.setOnClickListener { callback?.onBackClick() }
        findViewById<View>(R.id.ll_shop_search)!!.setOnClickListener { callback?.onSearchClick() }
        findViewById<View>(R.id.iv_shop_cart)!!.setOnClickListener { callback?.onShoppingCartClick() }
        // Reports the state shown now; the host asks the server and then calls setIsCollectShop.
        ivCollect.setOnClickListener { callback?.onCollectClick(hasCollect) }
    }

    fun setCallback(callback: TitleCallback) {
        this.callback = callback
    }

    fun setIsCollectShop(isCollect: Boolean) {
        hasCollect = isCollect
        ivCollect.setImageResource(if (isCollect) R.mipmap.icon_shop_collected else R.mipmap.icon_shop_collect)
    }
}
