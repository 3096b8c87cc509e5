/*
 * Shows a shop's ordering menu with a category list on the left, a goods list on the right, a
 * horizontal strip of second-level categories and two sort toggles, one for sales count and one
 * for price. getInstance wraps the caller's callbacks and stores them before any view exists.
 * onCreateView binds the views and the sort toggles, and onActivityCreated builds the adapters and
 * the scroll and touch listeners. setShopCategoryData and setShopGoodsData therefore need
 * onActivityCreated to have run first. Each refresh or load-more request passes the current sort
 * state to MenuFragmentCallback, and getScrollableView tells an outer container which view can
 * still scroll up.
 */
package com.example.mylibrary.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopGoodsCategoryResult
import com.example.mylibrary.bean.ShopGoodsListResult
import com.example.mylibrary.bean.ShoppingCartDataManager
import com.example.mylibrary.ui.shop.adapter.MenuLeftAdapter
import com.example.mylibrary.ui.shop.adapter.MenuRightAdapter
import com.example.mylibrary.ui.shop.adapter.SecondCategoryAdapter
import com.example.mylibrary.widgets.CenterLayoutManager
import java.util.ArrayList

/**
 * 点餐首页的点餐界面
 */
class MenuFragment : Fragment(), ScrollableViewProvider {

    private lateinit var mLeftAdapter: MenuLeftAdapter
    private lateinit var rvLeft: RecyclerView
    lateinit var rvRight: RecyclerView
    private lateinit var scrollView: NestedScrollView
    private lateinit var rvSecondCategory: RecyclerView
    private lateinit var tvCurrentCategory: TextView
    private lateinit var llSortBuyCount: LinearLayout
    private lateinit var llSortPrice: LinearLayout
    private lateinit var imgSortBuyCount: ImageView
    private lateinit var imgSortPrice: ImageView
    private lateinit var tvNoGoodsRemind: TextView
    private lateinit var btnGoTop: Button

    private lateinit var rightAdapter: MenuRightAdapter
    private lateinit var mLeftLayoutManager: CenterLayoutManager
    private lateinit var secondCategoryAdapter: SecondCategoryAdapter

    private var mLayoutControl: LayoutExpandControl? = null
    private var mCallBack: MenuFragmentCallback? = null

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP by the touch listener that is shared by both
     * lists.
     */
    private var mIsTouchRvLeft = false
    private var mIsTouchRvRight = false
    /**
     * Both sort fields take 0 (no sort, "none" icon), 1 (up icon) or 2 (down icon); the two are
     * independent, so both can be non-zero at once.
     */
    private var priceSort = 0//价格排序
    private var buyCountSort = 0//销量排序
    /**
     * haveGoods and hasMore must both be true before reaching the end of the right list asks for
     * more goods.
     */
    private var haveGoods = false//是否有商品
    private var hasMore = true//是否还有更多

    private lateinit var mLeftCallBack: MenuLeftAdapter.Callback
    private lateinit var mRightCallBack: MenuRightAdapter.Callback

    companion object {
        fun getInstance(layoutExpandControl: LayoutExpandControl,
                        leftCallback: MenuLeftAdapter.Callback,
                        rightCallback: MenuRightAdapter.Callback,
                        menuCallback: MenuFragmentCallback
        ): MenuFragment {
            // The callbacks below are kept only in fields, not in the arguments bundle, and they
            // are read later in onActivityCreated.
            val fragment = MenuFragment().apply {
                arguments = Bundle()
            }
            // Any left or second-level category click clears the sort before the caller's callback
            // is told, so the caller sees sort 0. The title and the right list's top position
            // update after that. This touches views, so it only works once the view exists.
            val callback: MenuLeftAdapter.Callback = object : MenuLeftAdapter.Callback {
                override fun onClickItem(shopCatId: Int, shopCatName: String) {
                    fragment.setSortStateToNone()
                    leftCallback.onClickItem(shopCatId, shopCatName)
                    if (shopCatName != "") {
                        fragment.setCurrentCategoryName(false, shopCatName)
                    }
                    fragment.rvRight.scrollToPosition(0)
                }
            }
            fragment.setLeftAdapterCallback(callback)
            // Passes all four goods actions straight to the caller, unchanged.
            val callbackRight: MenuRightAdapter.Callback = object : MenuRightAdapter.Callback {
                override fun onGoodsClick(goodsId: String) {
                    rightCallback.onGoodsClick(goodsId)
                }

                override fun onSelectSpecsClick(goodsName: String, skuList: ArrayList<ShopGoodsListResult.ShopGoodsData.GoodsSKuBean>) {
                    rightCallback.onSelectSpecsClick(goodsName, skuList)
                }

                override fun onChangeGoodsNumberClick(skuId: Int, oldCount: Int, newCount: Int) {
                    rightCallback.onChangeGoodsNumberClick(skuId, oldCount, newCount)
                }

                override fun openShoppingCart() {
                    rightCallback.openShoppingCart()
                }

            }
            fragment.setRightAdapterCallback(callbackRight)
            fragment.setLayoutExpandControl(layoutExpandControl)
            fragment.setCallback(menuCallback)
            return fragment
        }
    }

    private fun setLeftAdapterCallback(callback: MenuLeftAdapter.Callback) {
        mLeftCallBack = callback
    }

    private fun setRightAdapterCallback(callback: MenuRightAdapter.Callback) {
        mRightCallBack = callback
    }

    /**
     * onResume comes after the view is created, so the goods list goes back to the top each time
     * the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (rvRight != null) {
            rvRight.scrollToPosition(0)
        }
    }

    /**
     * Passing true also hides the second-level strip; passing false leaves the strip's visibility
     * as it is.
     */
    fun setCurrentCategoryName(isSelectAll: Boolean, name: String) {
        if (isSelectAll) rvSecondCategory.visibility = View.GONE
        tvCurrentCategory.text = name
    }

    /**
     * Only resets the state and icons, and it does not request a refresh itself; loading is left
     * to whoever calls it.
     */
    fun setSortStateToNone() {
        priceSort = 0
        buyCountSort = 0
        imgSortBuyCount.setImageResource(R.mipmap.icon_shop_goods_sort_none)
        imgSortPrice.setImageResource(R.mipmap.icon_shop_goods_sort_none)
    }

    /**
     * 设置布局展开折叠控制器
     */
    private fun setLayoutExpandControl(layoutExpandControl: LayoutExpandControl) {
        mLayoutControl = layoutExpandControl
    }

    /**
     * 布局展开折叠
     */
    interface LayoutExpandControl {
        /**
         * 是否已经展开
         * @return true：已经展开，false：未展开
         */
        val isExpanded: Boolean

        /**
         * 折叠
         */
        fun fold()
    }

    /**
     * 按排序方式刷新或加载更多商品
     */
    interface MenuFragmentCallback {
        /**
         * loadMore is false for a fresh list after a sort change and true when the end of the list
         * is reached; the sort values use the 0/1/2 scheme.
         */
        fun refreshGoodsListBySort(loadMore: Boolean, priceSort: Int, buyCountSort: Int)
    }


    fun setCallback(menuFragmentCallback: MenuFragmentCallback) {
        this.mCallBack = menuFragmentCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shop_details_menu, null)
        rvLeft = view.findViewById(R.id.rv_left)
        rvRight = view.findViewById(R.id.rv_right)
        rvSecondCategory = view.findViewById(R.id.rv_second_category)
        scrollView = view.findViewById(R.id.scrollView)
        tvCurrentCategory = view.findViewById(R.id.tv_current_category)
        llSortBuyCount = view.findViewById(R.id.ll_sort_buy_count)
        llSortPrice = view.findViewById(R.id.ll_sort_price)
        imgSortBuyCount = view.findViewById(R.id.img_sort_buy_count)
        imgSortPrice = view.findViewById(R.id.img_sort_price)
        tvNoGoodsRemind = view.findViewById(R.id.tv_no_goods_remind)
        btnGoTop = view.findViewById(R.id.btn_go_top)
        // Tapping cycles 0→1→2→1→2, so once a sort is chosen it never goes back to 0 here; only
        // setSortStateToNone does that. For example, three taps from 0 give 1, 2, 1. The price
        // sort is sent along unchanged.
        llSortBuyCount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (buyCountSort) {
                    0 -> {
                        buyCountSort = 1
                        imgSortBuyCount.setImageResource(R.mipmap.icon_shop_goods_sort_up)
                    }
                    1 -> {
                        buyCountSort = 2
                        imgSortBuyCount.setImageResource(R.mipmap.icon_shop_goods_sort_down)
                    }
                    else -> {
                        buyCountSort = 1
                        imgSortBuyCount.setImageResource(R.mipmap.icon_shop_goods_sort_up)
                    }
                }
                mCallBack?.refreshGoodsListBySort(false, priceSort, buyCountSort)
            }
        })
        // Cycles the same way as the sales toggle, and the current buyCountSort is kept as it is
        // and sent with the request.
        llSortPrice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when (priceSort) {
                    0 -> {
                        priceSort = 1
                        imgSortPrice.setImageResource(R.mipmap.icon_shop_goods_sort_up)
                    }
                    1 -> {
                        priceSort = 2
                        imgSortPrice.setImageResource(R.mipmap.icon_shop_goods_sort_down)
                    }
                    else -> {
                        priceSort = 1
                        imgSortPrice.setImageResource(R.mipmap.icon_shop_goods_sort_up)
                    }
                }
                mCallBack?.refreshGoodsListBySort(false, priceSort, buyCountSort)
            }
        })
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each view gets a new right adapter, so the cart manager lets go of this one.
        ShoppingCartDataManager.getInstance()?.removeListener(rightAdapter.cartListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // xml布局已经完成，现在就可以对View做各种操作了
        mLeftAdapter = MenuLeftAdapter()
        // The left adapter reports the chosen category's children, and isHide decides whether the
        // strip is shown. A null child list leaves the strip's previous data in place.
        mLeftAdapter.setCallbackView(object : MenuLeftAdapter.CallbackView {
            override fun onClickItem(childCategory: ArrayList<ShopGoodsCategoryResult.ShopGoodsCategoryData.ChildCategory>?, isHide: Boolean) {
                if (isHide) {
                    rvSecondCategory.visibility = View.GONE
                } else {
                    rvSecondCategory.visibility = View.VISIBLE
                }
                childCategory?.run { secondCategoryAdapter.setData(this) }
            }
        })
        // The left list and the second-level strip share the same wrapped callback, so both reset
        // the sort and update the title.
        mLeftAdapter.setCallback(mLeftCallBack)
        mLeftLayoutManager = CenterLayoutManager(context)
        rvLeft.layoutManager = mLeftLayoutManager
        rvLeft.adapter = mLeftAdapter
        rightAdapter = MenuRightAdapter()
        secondCategoryAdapter = SecondCategoryAdapter()
        rightAdapter.setCallback(mRightCallBack)
        rvRight.layoutManager = LinearLayoutManager(context)
        rvRight.adapter = rightAdapter
        rvRight.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This is checked on every scroll state change, not only when idle. Load-more is asked
            // for when the last visible row is the adapter's last row.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (lastPosition == rightAdapter.itemCount - 1) {
                    if (haveGoods) {
                        if (hasMore) {
                            // Load-more passes the current priceSort and buyCountSort.
                            mCallBack?.refreshGoodsListBySort(true, priceSort, buyCountSort)
                        }
                    }
                }
            }
        })
        tvCurrentCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                rvRight.smoothScrollToPosition(0)
            }
        })
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvSecondCategory.layoutManager = linearLayoutManager
        rvSecondCategory.adapter = secondCategoryAdapter

        // Second-level clicks go through the wrapped left callback, so they too clear the sort and
        // scroll the goods to the top.
        secondCategoryAdapter.setCallback(mLeftCallBack)

        // 右侧列表回到顶部时，左侧列表也回到顶部
        rvRight.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // findFirstVisibleItemPosition counts a partly visible row, so the left list
                    // goes back to the top as soon as any part of the first goods row shows.
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    if (firstVisibleItemPosition == 0) {
                        rvLeft.scrollToPosition(0)
                    }
                }
            }
        })
        // 左右两个列表的高度与外层滚动容器保持一致
        scrollView.post(object : Runnable {
            // Posted so it runs after layout, when scrollView.height has been measured. Assigning
            // layoutParams back to the view makes it lay out again with the new height.
            override fun run() {
                rvRight.layoutParams.height = scrollView.height
                rvLeft.layoutParams.height = scrollView.height
                rvRight.layoutParams = rvRight.layoutParams
                rvLeft.layoutParams = rvLeft.layoutParams
            }
        })
        //用于辨别当前是谁在滚动
        val listener: View.OnTouchListener = object : View.OnTouchListener {
            // Every branch returns false, so the lists still get the event and scroll normally;
            // only the touch flags change.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (view.id == R.id.rv_right) {
                        mIsTouchRvRight = true
                        return false
                    }
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    if (view.id == R.id.rv_right) {
                        mIsTouchRvRight = false
                        return false
                    }
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (view.id == R.id.rv_left) {
                        mIsTouchRvLeft = true
                        return false
                    }
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    if (view.id == R.id.rv_left) {
                        mIsTouchRvLeft = false
                    }
                }
                return false
            }
        }
        rvRight.setOnTouchListener(listener)
        rvLeft.setOnTouchListener(listener)
    }


    /**
     * Checks from the inside out: the right list if it can still scroll up, then the left list,
     * and otherwise the outer scroll view. For example, with the right list at its top and the
     * left list scrolled down, rvLeft is returned.
     */
    override fun getScrollableView(): View {
        return if (rvRight.canScrollVertically(-1)) {
            rvRight
        } else { //右侧列表不能再向上滑动时，再看左侧列表
            if (rvLeft.canScrollVertically(-1)) {
                rvLeft
            } else {
                scrollView
            }
        }
    }

    override fun getRootScrollView(): View {
        return scrollView
    }

    /**
     * The strip shows the children of the first category row, because that row is the one shown
     * first. With no rows, or a first row that has no children, the strip is hidden.
     */
    fun setShopCategoryData(categoryData: ShopGoodsCategoryResult) {
        categoryData.rows?.let { mLeftAdapter.setData(it) }
        if (categoryData.rows != null && categoryData.rows!!.size > 0) {
            val childCategories = categoryData.rows!![0].children
            if (childCategories != null && childCategories.size > 0) {
                rvSecondCategory.visibility = View.VISIBLE
                secondCategoryAdapter.setData(childCategories)
            } else {
                rvSecondCategory.visibility = View.GONE
            }
        } else {
            rvSecondCategory.visibility = View.GONE
        }
    }

    /**
     * A fresh load shows the "no goods" text when the rows are empty, but an appended page always
     * hides it and sets haveGoods to true, even when that page is empty.
     */
    fun setShopGoodsData(isAppend: Boolean, shopGoodsListResult: ShopGoodsListResult) {
        if (!isAppend) {
            if (shopGoodsListResult.rows != null && shopGoodsListResult.rows!!.size > 0) {
                tvNoGoodsRemind.visibility = View.INVISIBLE
                haveGoods = true
            } else {
                tvNoGoodsRemind.visibility = View.VISIBLE
                haveGoods = false
            }
        } else {
            tvNoGoodsRemind.visibility = View.INVISIBLE
            haveGoods = true
        }
        // With 11 or more rows in this page, load-more stays enabled. With 10 rows or a null list,
        // it turns off until the next fresh load.
        hasMore = (shopGoodsListResult.rows?.size ?: 0) >= 11
        // hasMore is handed to the adapter along with the rows, so the adapter knows whether more
        // goods may follow.
        rightAdapter.setData(isAppend, hasMore, shopGoodsListResult)
    }
}
