/*
 * A bottom cart bar view that inflates its own layout, listens to the shared cart manager and
 * turns each cart refresh into a total price, an item count and an isCartHaveGoods flag. Taps on
 * the bar, the overlay, the pay and service buttons and the clear link either show or hide the top
 * cart panel with its dim overlay, or are forwarded to the host through PriceCallback. The click
 * handlers read the flags that setShoppingCartData and setShopBusinessState write. The host should
 * call setCallback and setShopBusinessState after construction. effectByOffset fades clMain using
 * view states saved on the first window-focus change.
 */
package com.example.mylibrary.ui.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCartGoods
import com.example.mylibrary.bean.ShoppingCartDataManager
import com.example.mylibrary.ui.shop.adapter.BottomCartAdapter
import com.example.mylibrary.ui.shop.adapter.MenuRightAdapter
import com.example.mylibrary.utils.dp
import com.example.mylibrary.utils.stateRefresh
import com.example.mylibrary.utils.stateSave
import com.example.mylibrary.utils.toast
import com.example.mylibrary.widgets.MaxRecyclerView

class ShopPriceLayout : ConstraintLayout {
    /**
     * Implemented by the host. Every method is called through mCallBack, so while no callback is
     * set, taps that would reach it do nothing.
     */
    interface PriceCallback {
        fun onClearCartClicked(shoppingGoodsList: ArrayList<ShopCartGoods>)
        fun onServiceClick()
        fun onShowHideTopShoppingCart(isShow: Boolean)

        //购物车去支付
        fun onPayClick(shoppingGoodsList: ArrayList<ShopCartGoods>)
    }

    /**
     * True only while the top panel and overlay are visible. Every path that hides them also
     * resets this.
     */
    var isShowTop = false

    //是否有商品 可去支付
    var isCartHaveGoods = false

    //营业状态 false:已打烊
    var isCanBuyGoods = false

    internal var mCallBack: PriceCallback? = null
    internal var bottomCartAdapter: BottomCartAdapter? = null
    private var cartListener: ShoppingCartDataManager.OnShopCartRefreshListener? = null
    internal lateinit var tvShoppingCartCount: TextView
    internal lateinit var rlPriceTopView: RelativeLayout
    internal lateinit var viewPriceAlpha: View

    private lateinit var rlConnectShop: RelativeLayout
    private lateinit var rlGoBuy: RelativeLayout
    private lateinit var rlCenterPrice: RelativeLayout
    private lateinit var tvGoodsBuyPrice: TextView
    /**
     * Guards onWindowFocusChanged so the start and end states of clMain are saved only once.
     */
    private var firstLayout = false
    lateinit var rvShoppingCart: MaxRecyclerView

    /**
     * All three constructors do the same work. They inflate the layout before initView, because
     * findViewById needs the children. They keep the listener in cartListener so
     * onDetachedFromWindow can remove the same object. If getInstance returns null, nothing is
     * registered and cartListener stays null.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_price, this)
        val instance = ShoppingCartDataManager.getInstance()
        instance?.addListener(object : ShoppingCartDataManager.OnShopCartRefreshListener {
            override fun onShopCartGoodsRefreshed() {
                // The manager must return a non-null list here, or the !! throws inside the
                // refresh.
                setShoppingCartData(instance.getShoppingCartList()!!)
            }
        }.also { cartListener = it })
        initView()
        initListeners(instance)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_price, this)
        val instance = ShoppingCartDataManager.getInstance()
        instance?.addListener(object : ShoppingCartDataManager.OnShopCartRefreshListener {
            override fun onShopCartGoodsRefreshed() {
                setShoppingCartData(instance.getShoppingCartList()!!)
            }
        }.also { cartListener = it })
        initView()
        initListeners(instance)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_price, this)
        val instance = ShoppingCartDataManager.getInstance()
        instance?.addListener(object : ShoppingCartDataManager.OnShopCartRefreshListener {
            override fun onShopCartGoodsRefreshed() {
                setShoppingCartData(instance.getShoppingCartList()!!)
            }
        }.also { cartListener = it })
        initView()
        initListeners(instance)
    }

    private fun initView() {

        tvShoppingCartCount = findViewById(R.id.tv_shopping_cart_count)
        rlPriceTopView = findViewById(R.id.rl_price_top_view)
        viewPriceAlpha = findViewById(R.id.view_price_alpha)
        rlConnectShop = findViewById(R.id.rl_connect_shop)
        rlGoBuy = findViewById(R.id.rl_go_buy)
        rlCenterPrice = findViewById(R.id.rl_center_price)
        tvGoodsBuyPrice = findViewById(R.id.tv_goods_buy_price)
        rvShoppingCart = findViewById(R.id.rv_shopping_cart)
        // Also assigned here because onFinishInflate runs only when this view is inflated from
        // XML, not when it is built in code.
        clMain = findViewById(R.id.cl_main)
        rvShoppingCart.let {
            it.isScrollbarFadingEnabled = false
        }
    }

    private fun initListeners(cartManager: ShoppingCartDataManager?) {
        rlCenterPrice.setOnClickListener {
            // Toggles first, then corrects the value. With an empty cart, a tap that would open
            // the panel sets it back to false, so the panel stays closed.
            isShowTop = isShowTop.not()

            //点击购物车小bar 与当前isShowTop状态是对应相反的
            if (isShowTop) {
                //购物车有商品,点击展开,并设置蒙版显示
                if (isCartHaveGoods) {
                    viewPriceAlpha.visibility = VISIBLE
                    rlPriceTopView.visibility = VISIBLE
                    // Shows the number of list entries, not the sum of their counts.
                    tvShoppingCartCount.text = "(共${cartManager?.getShoppingCartList()!!.size}件商品)"
                } else {
                    //购物车没有商品,点击还是收起
                    isShowTop = false
                }
            } else {
                isShowTop = false
                viewPriceAlpha.visibility = INVISIBLE
                rlPriceTopView.visibility = INVISIBLE
            }
            // Fires on every tap with the final state, even when an empty cart kept the panel
            // closed.
            mCallBack?.onShowHideTopShoppingCart(isShowTop)
        }
        tvShoppingCartCount.setOnClickListener {

        }
        rlGoBuy.setOnClickListener {
            // The closed-shop check comes first, so a closed shop with an empty cart shows only
            // the closed toast.
            if (isCanBuyGoods) {
                if (isCartHaveGoods) {
                    cartManager?.getShoppingCartList()?.let { it1 ->
                        mCallBack?.onPayClick(it1)
                    }
                    // The panel is hidden after handing the list to onPayClick, without calling
                    // onShowHideTopShoppingCart.
                    isShowTop = false
                    viewPriceAlpha.visibility = INVISIBLE
                    rlPriceTopView.visibility = INVISIBLE
                } else {
                    toast("购物车中暂无商品!")
                }
            } else {
                toast("店铺已暂停营业")
            }
        }
        // A tap on the dim overlay closes the panel but does not notify mCallBack.
        viewPriceAlpha.setOnClickListener {
            isShowTop = false
            viewPriceAlpha.visibility = INVISIBLE
            rlPriceTopView.visibility = INVISIBLE
        }
        rvShoppingCart.layoutManager = LinearLayoutManager(context)
        // Created once here. setMenuRightCallback and the clear handler depend on this with !!,
        // which holds after any constructor.
        bottomCartAdapter = BottomCartAdapter()
        rvShoppingCart.adapter = bottomCartAdapter
        rlConnectShop.setOnClickListener { mCallBack?.onServiceClick() }
        findViewById<TextView>(R.id.tv_shopping_cart_clear).setOnClickListener {
            // Passes the adapter's list, not the manager's, to the host.
            mCallBack?.onClearCartClicked(bottomCartAdapter!!.getShoppingCartList())
        }
    }

    /**
     * The view leaves its window when its page is destroyed; the shared cart manager then lets go
     * of this view's listener and of its cart adapter's.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ShoppingCartDataManager.getInstance()?.removeListener(cartListener)
        ShoppingCartDataManager.getInstance()?.removeListener(bottomCartAdapter?.cartListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        clMain = findViewById(R.id.cl_main)
    }

    private lateinit var clMain: RelativeLayout

    private fun animViews(): Array<View> {
        return arrayOf(clMain)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (this.firstLayout) return
        this.firstLayout = true
        // Records the opaque start state and the transparent end state by id. effectByOffset later
        // passes both ids to stateRefresh.
        stateSave(clMain, R.id.viewStateStart).alpha(1f)
        stateSave(clMain, R.id.viewStateEnd).alpha(0f)
    }

    //购物车相关//////////////////////////
    fun setCartGone() {
        // Resets the same three things as the overlay tap and does not notify mCallBack.
        isShowTop = false
        viewPriceAlpha.visibility = INVISIBLE
        rlPriceTopView.visibility = INVISIBLE
    }

    private var effected = 0f

    fun effectByOffset(transY: Float) {
        // Maps the offset to a fraction from 0 to 1. It is 0 up to dp(140), 1 from dp(230) on, and
        // linear between. For example, with dp(140) = 280 and dp(90) = 180, a transY of 370 gives
        // 90 / 180 = 0.5.
        effected = when {
            transY <= dp(this, 140) -> 0f
            transY > dp(this, 140) && transY < dp(this, 230) -> {
                (transY - dp(this, 140)) / dp(this, 90)
            }
            else -> 1f
        }
        // animViews holds only clMain, so only that view is refreshed.
        for (view in animViews()) stateRefresh(view, R.id.viewStateStart, R.id.viewStateEnd, effected)
    }

    fun setCallback(callback: PriceCallback) {
        mCallBack = callback
    }

    fun setMenuRightCallback(callback: MenuRightAdapter.Callback) {
        // Forwards the callback to the adapter that initListeners created.
        bottomCartAdapter!!.setCallback(callback)
    }

    fun setShoppingCartData(shoppingGoodsList: ArrayList<ShopCartGoods>) {
        //购物车总价
        var totalPrice = 0.0
        for (shoppingCartGoods in shoppingGoodsList) {
            // Sums price times count. For example, two of a 3.5 item and one of a 4.0 item give
            // 11.0, shown as "11.00".
            totalPrice += shoppingCartGoods.price * shoppingCartGoods.count
        }
        // String.format uses the default locale, so the decimal separator can differ by device.
        tvGoodsBuyPrice.text = String.format("%.2f", totalPrice)
        // An empty list also collapses the open panel through setCartGone.
        isCartHaveGoods = if (shoppingGoodsList.size == 0) {
            setCartGone()
            false
        } else {
            true
        }
        tvShoppingCartCount.text = "(共${shoppingGoodsList.size}件商品)"
    }

    //店铺的营业状态
    fun setShopBusinessState(isCan: Boolean) {
        // Only the background shows the state. The rlGoBuy click handler reads isCanBuyGoods to
        // allow or refuse payment.
        isCanBuyGoods = isCan
        if (isCanBuyGoods) {
            rlGoBuy.setBackgroundResource(R.drawable.shop_buy_bg)
        } else {
            rlGoBuy.setBackgroundResource(R.drawable.shop_buy_bg_gray)
        }
    }

}
