/*
 * Shows a shop's goods as RecyclerView rows backed by the data list, followed by one load-more
 * footer row, and lets the user change cart quantities in place. setData fills or extends the
 * list. onBindViewHolder then finds each item's cart state in the shared ShoppingCartDataManager
 * by matching goodsId, and shows either a plus/minus counter or a specs selector. Count changes
 * are written to the cart goods object, reported through Callback, and followed by
 * cartManager.refreshData(). Opening goods details and choosing specs are handed to the Callback
 * set with setCallback.
 */
package com.example.mylibrary.ui.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCartGoods
import com.example.mylibrary.bean.ShopGoodsListResult
import com.example.mylibrary.bean.ShoppingCartDataManager
import com.example.mylibrary.utils.toast

class MenuRightAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Goods rows in display order. Positions 0 to size-1 index this list directly, and the row
     * after them is the footer.
     */
    private val data = ArrayList<ShopGoodsListResult.ShopGoodsData>()
    /**
     * Shared cart instance; the !! throws when the adapter is constructed if getInstance returns
     * null.
     */
    private var cartManager: ShoppingCartDataManager = ShoppingCartDataManager.getInstance()!!
    /**
     * Starts true, so the footer is visible before the first setData call.
     */
    private var hasMore = true
    /**
     * Every click path checks this for null, so without a callback clicks still update the cart
     * and the row views.
     */
    private var mCallBack: Callback? = null

    /**
     * Any cart refresh rebinds every row, so the counts and badges stay in step with the cart
     * manager; MenuFragment removes it when its view goes.
     */
    internal val cartListener = object : ShoppingCartDataManager.OnShopCartRefreshListener {
        override fun onShopCartGoodsRefreshed() { //更新右侧栏数据
            notifyDataSetChanged()
        }
    }

    init {
        // Registration happens once per adapter instance; removing the listener is left to whoever
        // holds cartListener.
        cartManager.addListener(cartListener)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is a goods row and type 1 is the footer. With 3 items, positions 0 to 2 give 0
        // and position 3 gives 1; with an empty list, position 0 is the footer.
        return if (position <= data.size - 1) 0 else 1 //餐品
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_shop_details_menu_right, parent, false)
            holder = GoodsViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_menu_right_load_more, parent, false)
            holder = LoadMoreViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size + 1 //+1控制加载更多
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        if (baseHolder is GoodsViewHolder) {
            val goodsData:ShopGoodsListResult.ShopGoodsData  = data[position] //餐品Item
            // More than one SKU means the goods has specs and is chosen through the specs
            // selector; a null skuList throws here.
            val haveSpecs = goodsData.skuList!!.size > 1 //判断是否有规格
            baseHolder.tvGoodsName.text = data[position].goodsName //餐品名
            // Displayed sales add falseBuyCount to buyCount, so 100 and 7 show as "销量: 107".
            baseHolder.tvSellCount.text = ("销量: " + (data[position].falseBuyCount + data[position].buyCount)) //销量
            if (data[position].memberPrice != null) { //餐品价格  -->  有会员价 使用会员价;
                baseHolder.tvGoodsPrice.text = "¥ " + data[position].memberPrice
            } else { //使用原价;
                baseHolder.tvGoodsPrice.text = "¥ " + data[position].price
            }
            Glide.with(baseHolder.itemView.context).load(data[position].thumbnail)
                .into(baseHolder.imgGoodsPic) //加载餐品图片
            // The listener reads data[position] when clicked, using the position captured at bind
            // time.
            baseHolder.imgGoodsPic.setOnClickListener {
                //点击餐品图片，查看餐品详细信息
                if (mCallBack != null) {
                    mCallBack!!.onGoodsClick(data[position].goodsId)
                }
            }
            // Scan the whole cart for entries with this goodsId. cartGoods and cartGoodsIndex end
            // up as the last match. For goods with specs, specsNumber sums all matches, so entries
            // with counts 2 and 3 give 5.
            var cartGoods: ShopCartGoods? = null
            var cartGoodsIndex = -1
            var goodsSelected = false
            var specsNumber = 0
            val size = cartManager.getShoppingCartList()!!.size //购物车中不同餐品的数量
            for (i in 0 until size) { //遍历购物车中全部餐品
                val goods = cartManager.getShoppingCartList()!![i]
                if (goodsData.goodsId == goods.goodsId) { //是否在购物车中存在
                    cartGoods = goods
                    cartGoodsIndex = i
                    if (haveSpecs) {
                        specsNumber +=  goods.count //加上数量
                    }
                    goodsSelected = true //存在
                }
            }
            // Goods with specs hide the counter and show the summed badge; goods without specs
            // show the counter with their single entry's count. INVISIBLE rather than GONE keeps
            // the row layout from shifting.
            if (haveSpecs) { //判断是否有规格
                baseHolder.rlChangeGoodsNumber.visibility = View.GONE
                baseHolder.rlHaveSpecs.visibility = View.VISIBLE
                if (goodsSelected && cartGoods != null) {
                    baseHolder.llSelectSpecs.visibility = View.VISIBLE
                    baseHolder.tvSelectSpecsNumber.visibility = View.VISIBLE
                    baseHolder.tvSelectSpecsNumber.text = specsNumber.toString()
                } else {
                    baseHolder.llSelectSpecs.visibility = View.INVISIBLE
                    baseHolder.tvSelectSpecsNumber.visibility = View.INVISIBLE
                }
            } else {
                baseHolder.rlChangeGoodsNumber.visibility = View.VISIBLE
                baseHolder.rlHaveSpecs.visibility = View.GONE
                if (goodsSelected) {
                    baseHolder.btnDeleteCount.visibility = View.VISIBLE
                    baseHolder.tvSelectGoodsCount.visibility = View.VISIBLE
                    if (cartGoods != null) {
                        baseHolder.tvSelectGoodsCount.text = cartGoods.count.toString()
                    }
                } else {
                    baseHolder.btnDeleteCount.visibility = View.INVISIBLE
                    baseHolder.tvSelectGoodsCount.visibility = View.INVISIBLE
                }
            }
            // Fixed copies for the click lambdas below, so they act on the cart entry and index
            // found during this bind.
            val finalCartGoods = cartGoods
            val finalIndex = cartGoodsIndex
            // Lowers the bound cart entry's count by one, reports the old and new counts, and
            // refreshes the cart. At count 1 the entry is deleted from the cart by its bound index
            // before the count drops.
            baseHolder.btnDeleteCount.setOnClickListener{
                if (finalCartGoods != null) {
                    if (finalCartGoods.count == 1) {
                        baseHolder.btnDeleteCount.visibility = View.INVISIBLE
                        baseHolder.tvSelectGoodsCount.visibility = View.INVISIBLE
                        //删除购物车,移除该商品
                        cartManager.deleteCartGoods(finalIndex)
                    }
                    val oldCount = finalCartGoods.count
                    finalCartGoods.count = finalCartGoods.count - 1
                    baseHolder.tvSelectGoodsCount.text = finalCartGoods.count.toString()
                    if (mCallBack != null) {
                        mCallBack!!.onChangeGoodsNumberClick(finalCartGoods.skuId, oldCount, finalCartGoods.count)
                    }
                    cartManager.refreshData()
                }
            }
            // Goods with specs are not changed here; the name and full SKU list go to the
            // callback, and nothing happens when the name is null.
            baseHolder.rlHaveSpecs.setOnClickListener { //选择规格
                val goodsName = goodsData.goodsName
                if (goodsName != null) {
                    if (mCallBack != null) {
                        mCallBack!!.onSelectSpecsClick(goodsName,goodsData.skuList!!)
                    }
                }
            }
            // Stock is the first SKU's enableQuantity. If the goods is not in the cart, stock
            // above 0 shows 1, reports 0 to 1, and adds the goods. If it is in the cart, the count
            // rises only while below stock: with stock 5, count 4 becomes 5, while count 5 shows
            // the shortage toast.
            baseHolder.btnAddCount.setOnClickListener { //增加数量
                val storeCount = goodsData.skuList?.get(0)!!.enableQuantity
                if (finalCartGoods == null) {
                    if (storeCount > 0) {
                        baseHolder.tvSelectGoodsCount.text = "1"
                        if (mCallBack != null) {
                            mCallBack!!.onChangeGoodsNumberClick(goodsData.skuList?.get(0)?.skuId!!, 0, 1)
                        }
                        baseHolder.btnDeleteCount.visibility = View.VISIBLE
                        baseHolder.tvSelectGoodsCount.visibility = View.VISIBLE
                        cartManager.addCartGoods(goodsData)

                    } else {
                        toast("库存不足!")
                    }
                } else {
                    if (finalCartGoods.count >= storeCount) {
                        toast("库存不足!")
                    } else {
                        val oldCount = finalCartGoods.count
                        finalCartGoods.count = finalCartGoods.count + 1
                        baseHolder.tvSelectGoodsCount.text = finalCartGoods.count.toString()
                        if (mCallBack != null) {
                            mCallBack!!.onChangeGoodsNumberClick(finalCartGoods.skuId, oldCount, finalCartGoods.count)
                        }
                        cartManager.refreshData()
                    }
                }
            }
        } else if (baseHolder is LoadMoreViewHolder) {
            val holder: LoadMoreViewHolder = baseHolder
            // The footer turns INVISIBLE when no more pages exist, which keeps its row height.
            if (hasMore) {
               holder.llGoodsLoadMore.visibility = View.VISIBLE
            } else {
                holder.llGoodsLoadMore.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * isAppend false replaces the list, as for a first load or pull-to-refresh, and true appends
     * the next page. In both cases hasMore updates the footer state and all rows rebind. Null rows
     * throws.
     */
    fun setData(isAppend: Boolean, hasMore: Boolean, shopGoodsListResult: ShopGoodsListResult){
        if (!isAppend) { //第一次刷新  或者 下拉刷新
            data.clear()
            data.addAll(shopGoodsListResult.rows!!)
        } else {//上拉加载更多，添加数据
            data.addAll(shopGoodsListResult.rows!!)
        }
        this.hasMore = hasMore //判断是否有更多数据
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier callback, so only one receiver gets events.
     */
    fun setCallback(callback: Callback){
        mCallBack = callback
    }

    /**
     * Views for one goods row, looked up once per inflated view and reused on every rebind.
     */
    class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view)  {
        var tvGoodsName: TextView = view.findViewById(R.id.tv_goods_name) //餐品名
        var tvSellCount:TextView = view.findViewById(R.id.tv_sell_count) //销量
        var tvGoodsPrice:TextView = view.findViewById(R.id.tv_goods_price) //餐品价格
        var imgGoodsPic:ImageView= view.findViewById(R.id.img_goods_pic) //餐品图片
        var btnDeleteCount:ImageView = view.findViewById(R.id.btn_delete_count) //减商品
        var tvSelectGoodsCount: TextView = view.findViewById(R.id.tv_select_goods_count) //选中商品数量
        var btnAddCount: ImageView = view.findViewById(R.id.btn_add_count) //加商品
        var rlChangeGoodsNumber: RelativeLayout = view.findViewById(R.id.rl_change_goods_number) //处理减增商品
        var rlHaveSpecs: RelativeLayout = view.findViewById(R.id.rl_have_specs)
        var tvSelectSpecsNumber: TextView = view.findViewById(R.id.tv_select_specs_number)
        var llSelectSpecs: LinearLayout = view.findViewById(R.id.ll_select_specs)
    }

    /**
     * Footer views; this adapter changes only llGoodsLoadMore's visibility.
     */
    class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var llGoodsLoadMore: LinearLayout = view.findViewById(R.id.ll_goods_load_more)
        var tvGoodsLoading: TextView = view.findViewById(R.id.tv_goods_loading)
    }

    /**
     * Host-side events. onChangeGoodsNumberClick receives the SKU id with the count before and
     * after a single step of one.
     */
    interface Callback{
        fun onGoodsClick(goodsId: String)
        fun onChangeGoodsNumberClick(skuId: Int, oldCount: Int, newCount: Int)
        fun onSelectSpecsClick(goodsName: String, skuList:ArrayList<ShopGoodsListResult.ShopGoodsData.GoodsSKuBean>)
        fun openShoppingCart()
    }
}
