/*
 * Inflates a shop content layout into this ConstraintLayout and connects a fragment pager to two
 * tab headers, goods and seller. After inflation, onFinishInflate looks up the views and gives the
 * pager an adapter backed by an empty fragment list. A page listener keeps the header styling in
 * step with the selected page, and tapping a header switches pages. addFragment adds to that same
 * list and refreshes the adapter, so it must run after onFinishInflate. The scroll-view getters
 * pass the call on to the current page's fragment.
 */
package com.example.mylibrary.ui.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.mylibrary.R
import com.example.mylibrary.ui.shop.adapter.ViewPagerAdapter
import com.example.mylibrary.widgets.MyViewPager

class ShopContentLayout :ConstraintLayout{

    private lateinit var mFragmentList:MutableList<Fragment>
    private lateinit var vpMain : MyViewPager
    private lateinit var tvShopTitleGoods: TextView
    private lateinit var  tvShopTitleSeller:TextView
    private lateinit var  lineShopGoods: View
    private lateinit var  lineShopSeller: View
    private lateinit var  rlShopGoods: RelativeLayout
    private lateinit var  rlShopSeller: RelativeLayout
    var isShowPrice:Boolean =false
    var mShopContentBehavior:ShopContentBehavior?=null
    /**
     * Every constructor inflates the same layout with this view as parent, so the children that
     * onFinishInflate looks up belong to this view.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_details_content, this)

    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_details_content, this)

    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_details_content, this)

    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.vp_main)
        // The adapter gets a reference to this list, not a copy, and addFragment changes this same
        // list.
        mFragmentList = ArrayList()
        vpMain = findViewById(R.id.vp_main)
        tvShopTitleGoods = findViewById(R.id.tv_shop_title_goods)
        tvShopTitleSeller = findViewById(R.id.tv_shop_title_seller)
        lineShopGoods = findViewById(R.id.line_shop_goods)
        lineShopSeller = findViewById(R.id.line_shop_seller)
        rlShopGoods = findViewById(R.id.rl_shop_goods)
        rlShopSeller = findViewById(R.id.rl_shop_seller)
        vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Position 0 styles the goods tab and every other position styles the seller tab. The
            // active title is set to 15sp and the inactive one to 14sp. Only the active tab's
            // underline is visible.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tvShopTitleGoods.textSize = 15F
                    tvShopTitleSeller.textSize = 14F
                    lineShopSeller.visibility = View.INVISIBLE
                    lineShopGoods.visibility = View.VISIBLE
                } else {
                    tvShopTitleGoods.textSize = 14F
                    tvShopTitleSeller.textSize = 15F
                    lineShopSeller.visibility = View.VISIBLE
                    lineShopGoods.visibility = View.INVISIBLE
                }
            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The hosting context must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
        val adapter = ViewPagerAdapter(
            supportFragmentManager,
            mFragmentList
        )
        vpMain.adapter = adapter
        rlShopGoods.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                vpMain.setCurrentItem(0)
            }
        })

        rlShopSeller.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                vpMain.setCurrentItem(1)
            }
        })
    }

    /**
     * Calling this before onFinishInflate fails because the list and pager are still
     * uninitialised. notifyDataSetChanged lets the pager see the new page count.
     */
    fun addFragment(f: Fragment){
        mFragmentList.add(f)
        vpMain.adapter?.notifyDataSetChanged()
    }
    fun getScrollableView():View?{
        // This throws if no fragment has been added yet, for example at index 0 of an empty list.
        // It also throws if the current fragment does not implement ScrollableViewProvider.
        return (mFragmentList[vpMain.currentItem] as ScrollableViewProvider).getScrollableView()
    }
    fun getRootScrollView():View?{
        return (mFragmentList[vpMain.currentItem] as ScrollableViewProvider).getRootScrollView()
    }
    /**
     * The behavior is only stored here; nothing in this class reads it.
     */
    fun setShopContentBehavior(shopContentBehavior: ShopContentBehavior){
        this.mShopContentBehavior = shopContentBehavior
    }
}
