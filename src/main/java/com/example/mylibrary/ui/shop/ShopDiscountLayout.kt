/*
 * Shows a shop header that switches between collapsed and expanded states. It fills views with
 * shop data and horizontal coupon lists, and it fades a fixed set of views between two saved alpha
 * states. That fade runs either step by step from an outside scroll offset through effectByOffset,
 * or as a 500 ms animation through switchPage. Both paths use the same start/end state ids. The
 * mIsExpanded flag is shared by the touch handler, the click handlers and the animation listener.
 * The saved states are recorded on the first window focus change, so this must happen before any
 * fade uses them.
 */
package com.example.mylibrary.ui.shop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCoupon
import com.example.mylibrary.bean.ShopLibBean
import com.example.mylibrary.ui.shop.adapter.ShopCouponAdapter
import com.example.mylibrary.ui.shop.adapter.ShopCouponExpendAdapter
import com.example.mylibrary.utils.dp
import com.example.mylibrary.utils.toast
import com.example.mylibrary.utils.stateSave
import com.example.mylibrary.utils.stateRefresh
import com.example.mylibrary.utils.statesChangeByAnimation

/**
 * Views are bound in onFinishInflate. Until it has run, every lateinit view and adapter field
 * below is unset.
 */
class ShopDiscountLayout : ConstraintLayout {

    /**
     * Receives coupon claim requests from the expanded coupon list; if it is never set, a claim
     * does nothing.
     */
    private var callback: DiscountLayoutCallback? = null
    private lateinit var ivTopBg: ImageView
    private lateinit var ivShopLogo: ImageView
    private lateinit var rvExpendCoupon: RecyclerView
    private lateinit var rvShopCoupon: RecyclerView
    private lateinit var shopCouponAdapter: ShopCouponAdapter
    private lateinit var shopCouponExpendAdapter: ShopCouponExpendAdapter
    private lateinit var tvShopName: TextView
    private lateinit var tvShopNameB: TextView
    private lateinit var clDiscount: RelativeLayout
    private lateinit var clDiscountExpanded: RelativeLayout
    private lateinit var viewTopBgShadow: View
    private lateinit var ivClose: ImageView
    private lateinit var svMain: ScrollView
    private lateinit var tvShopDescription: TextView
    private lateinit var tvShopDescriptionExpend: TextView
    private lateinit var tvShopLocation: TextView
    private lateinit var tvLocationFold: TextView

    /**
     * Guards the one-time state recording in onWindowFocusChanged; it becomes true on the first
     * call and stays true.
     */
    private var firstLayout: Boolean = false

    /**
     * Public so a host can read the current state, but switchPage is the path that also animates
     * the views.
     */
    var mIsExpanded = false

    /**
     * Last fade progress from 0 (start state) to 1 (end state). switchPage uses it as the
     * animation's starting point, so an animation continues from the scroll-driven position
     * instead of jumping.
     */
    private var effected = 0F

    var animListener: AnimatorListenerAdapter1? = null

    /**
     * Lets a host learn which state an animation is heading to as soon as it starts.
     */
    interface AnimatorListenerAdapter1 {
        fun onAnimationStart(animation: Animator, toExpanded: Boolean)
    }

    private val internalAnimListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // switchPage sets mIsExpanded before starting the animation, so this reports the
            // target state, not the previous one.
            animListener?.onAnimationStart(animation, mIsExpanded)
        }

    }

    /**
     * These four views are the only ones the fade touches; each needs both state ids saved in
     * onWindowFocusChanged.
     */
    private fun animViews(): Array<View> {
        return arrayOf(tvShopNameB, clDiscount, clDiscountExpanded, viewTopBgShadow)
    }

    /**
     * 构造函数
     */
    constructor(context: Context) : super(context) {
        // All three constructors inflate the same layout into this view; children are looked up in
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.layout_shop_details_discount, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_details_discount, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_details_discount, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ivTopBg = findViewById(R.id.iv_top_bg)
        ivShopLogo = findViewById(R.id.iv_shop_logo)
        rvExpendCoupon = findViewById(R.id.rv_expend_coupon)
        rvShopCoupon = findViewById(R.id.rv_shop_coupon)
        tvShopName = findViewById(R.id.tv_shop_name)
        tvShopNameB = findViewById(R.id.tv_shop_name_b)
        clDiscount = findViewById(R.id.cl_discount)
        clDiscountExpanded = findViewById(R.id.cl_discount_expanded)
        viewTopBgShadow = findViewById(R.id.view_top_bg_shadow)
        svMain = findViewById(R.id.sv_main)
        tvShopDescription = findViewById(R.id.tv_shop_description)
        ivClose = findViewById(R.id.iv_close)
        tvShopLocation = findViewById(R.id.tv_shop_location)
        tvLocationFold = findViewById(R.id.tv_location_fold)
        tvShopDescriptionExpend = findViewById(R.id.tv_announcement_b)
        // Returning true consumes the touch, so the ScrollView cannot be scrolled while collapsed;
        // once expanded, the event passes through and scrolling works.
        svMain.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return !mIsExpanded
            }
        })
        // The description and the close icon both toggle, so each one collapses or expands
        // depending on the current state.
        tvShopDescription.setOnClickListener {
            switchPage(!mIsExpanded)
        }
        ivClose.setOnClickListener {
            switchPage(!mIsExpanded)
        }

        // 优惠券列表
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        rvShopCoupon.layoutManager = mLayoutManager
        shopCouponAdapter = ShopCouponAdapter()
        rvShopCoupon.adapter = shopCouponAdapter
        val mLayoutManager1 = LinearLayoutManager(context)
        mLayoutManager1.orientation = RecyclerView.HORIZONTAL
        rvExpendCoupon.layoutManager = mLayoutManager1
        shopCouponExpendAdapter = ShopCouponExpendAdapter()
        rvExpendCoupon.adapter = shopCouponExpendAdapter
        shopCouponExpendAdapter.setItemClickedListener(object :
            ShopCouponExpendAdapter.OnCouponItemClickedListener {
            override fun onCouponClicked(isCanGetCoupon: Boolean, couponId: Int) {
                // While collapsed, tapping any coupon only expands the layout. Claiming happens
                // only when expanded and the item reports it can be claimed; otherwise the user
                // sees a sold-out toast.
                if (!mIsExpanded) {
                    switchPage(!mIsExpanded)
                } else if (isCanGetCoupon){
                    // 优惠券领取
                    callback?.onCouponItemClicked(couponId)
                }else {
                    toast("优惠券已领完!")
                }

            }

        })
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Runs once, on the first focus change. It stores a start and an end alpha for each
        // animated view: the shadow and expanded panel go from hidden to visible, the collapsed
        // panel goes from visible to hidden, and the second name goes from 0.8 to 1.
        if (!firstLayout) {
            firstLayout = true
            viewTopBgShadow.stateSave(R.id.viewStateStart).alpha(0F)
            viewTopBgShadow.stateSave(R.id.viewStateEnd).alpha(1F)
            tvShopNameB.stateSave(R.id.viewStateStart).alpha(0.8F)
            tvShopNameB.stateSave(R.id.viewStateEnd).alpha(1F)

            clDiscount.stateSave(R.id.viewStateStart).alpha(1F)
            clDiscount.stateSave(R.id.viewStateEnd).alpha(0F)
            clDiscountExpanded.stateSave(R.id.viewStateStart).alpha(0F)
            clDiscountExpanded.stateSave(R.id.viewStateEnd).alpha(1F)
        }
    }

    fun effectByOffset(transY: Float) {
        // Maps the offset to progress: 0 up to dp(140), linear across the next dp(90), then 1 from
        // dp(230) on. If dp scales linearly, a transY of dp(185) gives 45/90 = 0.5.
        effected = if (transY <= dp(140)) {
            0F
        } else if (transY > dp(140) && transY < dp(230)) {
            (transY - dp(140)) / dp(90)
        } else {
            1F
        }

        for (view in animViews()) {
            view.stateRefresh(R.id.viewStateStart, R.id.viewStateEnd, effected)
        }
    }

    fun switchPage(expanded: Boolean, byScrollerSlide: Boolean = false) {
        // A repeated request for the current state is ignored, so no animation restarts and there
        // is no scroll reset.
        if (mIsExpanded == expanded) return
        // The scroll position is reset to the top before each switch, whether expanding or
        // collapsing.
        svMain.scrollTo(0, 0)
        mIsExpanded = expanded

        // Animates from the current progress to 1 when expanding or 0 when collapsing. When the
        // switch comes from a scroller slide, no listener is passed, so animListener is not
        // notified.
        statesChangeByAnimation(
            animViews(),
            R.id.viewStateStart,
            R.id.viewStateEnd,
            effected,
            if (expanded) 1F else 0F,
            null,
            if (byScrollerSlide) null else internalAnimListener,
            500L
        )
    }

    fun setShopData(shopData: ShopLibBean) {
        Glide.with(this).load(shopData.shopLogo).apply(
            RequestOptions.bitmapTransform(
                RoundedCorners(
                    dp(4)
                )
            )
        ).apply(
            RequestOptions().error(R.mipmap.default_shop)
                .placeholder(R.mipmap.default_shop)
        ).into(ivShopLogo)

        // The banner is loaded as a Bitmap and set as the view's background rather than its image
        // content.
        Glide.with(this).asBitmap().load(shopData.shopBanner)
            .apply(
                RequestOptions().error(R.mipmap.shop_top_default_bg)
                    .placeholder(R.mipmap.shop_top_default_bg)
            )
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivTopBg.background = BitmapDrawable(resources, resource);
                }

                // Left empty: the background drawable is not cleared when Glide releases the
                // request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        tvShopNameB.text = shopData.shopName
        tvShopName.text = shopData.shopName
        // Both location views show the same prefixed text; a null location is appended as text by
        // string concatenation.
        tvShopLocation.text = "店铺位置: " + shopData.shopLocation
        tvLocationFold.text = "店铺位置: " + shopData.shopLocation

        // Null and empty descriptions are treated the same and replaced with a placeholder notice;
        // only the collapsed view adds the announcement prefix.
        if (shopData.shopDescription == null || "" == shopData.shopDescription) {
            tvShopDescriptionExpend.text = "暂无公告"
            tvShopDescription.text = "公告: 暂无公告"
        } else {
            tvShopDescriptionExpend.text = shopData.shopDescription
            tvShopDescription.text = "公告: " + shopData.shopDescription
        }

    }

    fun setDiscountLayoutCallback(callbackView: DiscountLayoutCallback) {
        callback = callbackView
    }

    interface DiscountLayoutCallback {
        fun onCouponItemClicked(couponId: Int)
    }

    /**
     * Both adapters receive the same list instance. Only the expanded list is hidden when the list
     * is empty; the collapsed list stays visible.
     */
    fun setShopCouponList(couponList: ArrayList<ShopCoupon>) {
        shopCouponAdapter.setShopCouponList(couponList)
        shopCouponExpendAdapter.setShopCouponList(couponList)
        if (couponList.size == 0) {
            rvExpendCoupon.visibility = View.GONE
        } else {
            rvExpendCoupon.visibility = View.VISIBLE
        }
    }


}
