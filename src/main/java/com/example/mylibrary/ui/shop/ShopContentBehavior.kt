package com.example.mylibrary.ui.shop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.example.mylibrary.utils.dp

/**
 * Behavior of the shop page's content (goods / seller tabs). The content rests [normalY] (140dp)
 * below the top under the shop header; scrolling up first pushes it up to the title bar, pulling
 * down at the top of the lists drags it down, and a release past 185dp expands the shop details
 * (content slides out at the bottom). Every offset is passed to ShopDiscountLayout and
 * ShopPriceLayout.effectByOffset, which fade their views between 140dp and 230dp.
 */
class ShopContentBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<ShopContentLayout>(context, attrs) {

    private var content: ShopContentLayout? = null
    private var discount: ShopDiscountLayout? = null
    private var price: ShopPriceLayout? = null
    private var animator: ValueAnimator? = null
    private var minY = 0f
    private var maxY = 0f
    private var normalY = 0f

    /** 是否已经展开(店铺详情铺满, 内容区收到底部以下) */
    var isExpanded = false
        private set

    private fun title(parent: CoordinatorLayout): ShopTitleLayout? {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            if (v is ShopTitleLayout) return v
        }
        return null
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: ShopContentLayout, dependency: View): Boolean {
        return dependency is ShopTitleLayout
    }

    // Content height is the screen below the title bar, so at its highest it fills the rest.
    override fun onMeasureChild(
        parent: CoordinatorLayout, child: ShopContentLayout, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - (title(parent)?.measuredHeight ?: 0)
        parent.onMeasureChild(
            child, parentWidthMeasureSpec, widthUsed,
            View.MeasureSpec.makeMeasureSpec(height.coerceAtLeast(0), View.MeasureSpec.EXACTLY), heightUsed
        )
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: ShopContentLayout, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        minY = (title(parent)?.bottom ?: 0).toFloat()
        maxY = parent.height.toFloat()
        normalY = dp(child, 140).toFloat().coerceAtLeast(minY)
        if (content == null) {
            content = child
            for (i in 0 until parent.childCount) {
                when (val v = parent.getChildAt(i)) {
                    is ShopDiscountLayout -> discount = v
                    is ShopPriceLayout -> price = v
                }
            }
            child.setShopContentBehavior(this)
            // Expanding or folding by a tap in the header (announcement, coupon, close) moves the
            // content; the header animates its own views.
            discount?.animListener = object : ShopDiscountLayout.AnimatorListenerAdapter1 {
                override fun onAnimationStart(animation: Animator, toExpanded: Boolean) {
                    isExpanded = toExpanded
                    animateTo(if (toExpanded) maxY else normalY, false)
                }
            }
            moveTo(normalY, true)
        } else if (animator == null) {
            child.translationY = if (isExpanded) maxY else child.translationY.coerceIn(minY, maxY)
        }
        return true
    }

    private fun moveTo(y: Float, driveDiscount: Boolean) {
        val c = content ?: return
        val v = y.coerceIn(minY, maxOf(minY, maxY))
        c.translationY = v
        if (driveDiscount) discount?.effectByOffset(v)
        price?.let {
            it.effectByOffset(v)
            // Hidden once the details cover the screen, so its faded bar takes no taps.
            it.visibility = if (v >= dp(it, 230)) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun animateTo(y: Float, driveDiscount: Boolean) {
        animator?.cancel()
        val c = content ?: return
        animator = ValueAnimator.ofFloat(c.translationY, y).apply {
            duration = 300L
            addUpdateListener { moveTo(it.animatedValue as Float, driveDiscount) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (animator === animation) animator = null
                }
            })
            start()
        }
    }

    private fun expand() {
        isExpanded = true
        discount?.switchPage(true, true)
        animateTo(maxY, false)
    }

    /**
     * 折叠: closes the expanded shop details and brings the content back under the header.
     */
    fun fold() {
        if (!isExpanded) return
        isExpanded = false
        discount?.switchPage(false, true)
        animateTo(normalY, false)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: ShopContentLayout, directTargetChild: View, target: View,
        axes: Int, type: Int
    ): Boolean {
        if (isExpanded || axes and ViewCompat.SCROLL_AXIS_VERTICAL == 0) return false
        if (type == ViewCompat.TYPE_TOUCH) animator?.cancel()
        return true
    }

    // Scrolling up moves the content up to the title bar before the lists scroll.
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: ShopContentLayout, target: View, dx: Int, dy: Int,
        consumed: IntArray, type: Int
    ) {
        val y = child.translationY
        if (dy > 0 && y > minY) {
            val newY = maxOf(minY, y - dy)
            consumed[1] = Math.round(y - newY)
            moveTo(newY, true)
        }
    }

    // Scrolling down that the lists can't take brings the content down: a fling stops at the rest
    // position, a drag goes on past it at half speed towards the expanded state.
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: ShopContentLayout, target: View, dxConsumed: Int,
        dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        if (dyUnconsumed >= 0) return
        val y = child.translationY
        val limit = if (type == ViewCompat.TYPE_TOUCH && child.getScrollableView()?.canScrollVertically(-1) != true) maxY else normalY
        if (y >= limit) return
        val step = if (y >= normalY) dyUnconsumed / 2f else dyUnconsumed.toFloat()
        moveTo(minOf(limit, y - step), true)
        consumed[1] += dyUnconsumed
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: ShopContentLayout, target: View, velocityX: Float, velocityY: Float
    ): Boolean {
        // A release while pulled past the rest position settles instead of flinging the lists.
        return child.translationY > normalY
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: ShopContentLayout, target: View, type: Int) {
        if (type != ViewCompat.TYPE_TOUCH || isExpanded || animator != null) return
        val y = child.translationY
        if (y > normalY) {
            if (y >= normalY + dp(child, 45)) expand() else animateTo(normalY, true)
        }
    }
}
