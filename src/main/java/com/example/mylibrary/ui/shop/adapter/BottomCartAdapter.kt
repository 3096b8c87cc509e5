/*
 * Shows the shared shopping cart as a RecyclerView list: one row per cart entry, plus a last row
 * that opens the full cart. The adapter keeps no list of its own. It reads the
 * ShoppingCartDataManager singleton each time it counts, types or binds a row. At construction it
 * registers a listener with the manager, so each refreshData call redraws every row. Row buttons
 * change counts directly on the ShopCartGoods objects, report the old and new count through the
 * optional callback, and then ask the manager to refresh.
 */
package com.example.mylibrary.ui.shop.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.mylibrary.R
import com.example.mylibrary.bean.ShopCartGoods
import com.example.mylibrary.bean.ShoppingCartDataManager
import com.example.mylibrary.utils.toast

class BottomCartAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The singleton is asserted non-null, so a null instance fails here, when the adapter is
     * constructed.
     */
    private var cartManager: ShoppingCartDataManager = ShoppingCartDataManager.getInstance()!!
    private var mCallBack: MenuRightAdapter.Callback? = null
    fun getShoppingCartList(): ArrayList<ShopCartGoods> {
        // Read fresh on each call, so the item count, the view types and the bound data all follow
        // the manager's current list.
        return cartManager.getShoppingCartList()!!
    }

    /**
     * Registered on the shared cart manager, so any refresh of the cart data redraws every row of
     * this adapter; ShopPriceLayout removes it when its page goes.
     */
    internal val cartListener = object : ShoppingCartDataManager.OnShopCartRefreshListener {
        override fun onShopCartGoodsRefreshed() {
            notifyDataSetChanged()
        }
    }

    init {
        cartManager.addListener(cartListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 0 inflates a goods row and any other type inflates the go-to-cart row,
        // matching getItemViewType.
        var viewHolder: RecyclerView.ViewHolder?
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bottom_shopping_cart, parent, false)
            viewHolder = ViewHolderGoods(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bottom_go_cart, parent, false)
            viewHolder = ViewHolderGoCart(view)
        }
        return viewHolder
    }

    // One extra row at the end for the "go to cart" entry
    override fun getItemCount(): Int {
        return getShoppingCartList().size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 entries, positions 0 to 2 are goods rows (type 0) and position 3 is type 1. An
        // empty cart gives only the go-to-cart row at position 0.
        return if (position == getShoppingCartList().size) 1 else 0
    }

    override fun onBindViewHolder(
        baseHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (baseHolder is ViewHolderGoods) {
            val holder = baseHolder
            // Goods rows come before the extra row, so the adapter position is also the list
            // index.
            val cartGoods: ShopCartGoods = getShoppingCartList()[position]
            holder.tvGoodsSpec.text = cartGoods.getSpecValue()
            holder.tvGoodsName.text = cartGoods.getGoodsName()
            // Formats to two decimals, so a price of 12.5 shows as "¥ 12.50".
            val result = String.format("%.2f", cartGoods.getPrice())
            holder.tvGoodsPrice.text = "¥ $result"
            Glide.with(holder.itemView.context).load(cartGoods.getGoodsImage())
                .into(holder.imgGoodsPic)
            // Visibility is set in both branches because recycled holders may still carry the
            // state of an earlier row.
            if (cartGoods.getCount() > 0) {
                holder.btnDeleteCount.visibility=View.VISIBLE
                holder.tvSelectGoodsCount.visibility=View.VISIBLE
                holder.tvSelectGoodsCount.text = "" + cartGoods.getCount()
            } else {
                holder.btnDeleteCount.visibility=View.INVISIBLE
                holder.tvSelectGoodsCount.visibility=View.INVISIBLE
            }
            // Listeners are replaced on every bind and capture this bind's cartGoods and position.
            holder.btnDeleteCount.setOnClickListener(object : View.OnClickListener {
                @SuppressLint("SetTextI18n")
                override fun onClick(view: View?) {
                    // At count 1 the row's controls are hidden and the entry at this position is
                    // deleted. The count still drops to 0 below, so the callback reports 1 to 0.
                    if (cartGoods.getCount() == 1) {
                        holder.btnDeleteCount.visibility=View.INVISIBLE
                        holder.tvSelectGoodsCount.visibility=View.INVISIBLE
                        cartManager.deleteCartGoods(position)
                    }
                    val originalCount: Int = cartGoods.getCount()
                    cartGoods.setCount((cartGoods.getCount()) - 1)
                    holder.tvSelectGoodsCount.text = cartGoods.getCount().toString() + ""
                    if (mCallBack != null) {
                        mCallBack!!.onChangeGoodsNumberClick(
                            cartGoods.getSkuId(),
                            originalCount,
                            cartGoods.getCount()
                        )
                    }
                    // Triggers cartListener, which redraws every row with the new counts.
                    cartManager.refreshData()
                }
            })
            holder.imgGoodsPic.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (mCallBack != null) {
                        mCallBack!!.onGoodsClick(cartGoods.getGoodsId())
                    }
                }
            })
            holder.tvShoppingCartDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The callback always reports this removal as going from 1 to 0, whatever the
                    // entry's count was.
                    cartManager.deleteCartGoods(position)
                    if (mCallBack != null) {
                        mCallBack!!.onChangeGoodsNumberClick(cartGoods.getSkuId(), 1, 0)
                    }
                }
            })
            holder.btnAddCount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The available amount caps the count. With count 5 and an available amount of
                    // 5, a tap only shows the out-of-stock toast and changes nothing.
                    if (cartGoods.getCount() >= cartGoods.getEnableCount()) {
                        this@BottomCartAdapter.toast( "库存不足!")
                    } else {
                        val originalCount: Int = cartGoods.getCount()
                        cartGoods.setCount(cartGoods.getCount() + 1)
                        holder.tvSelectGoodsCount.text = cartGoods.getCount().toString() + ""
                        if (mCallBack != null) {
                            mCallBack!!.onChangeGoodsNumberClick(
                                cartGoods.getSkuId(),
                                originalCount,
                                cartGoods.getCount()
                            )
                        }
                        cartManager.refreshData()
                    }
                }
            })
        } else {
            (baseHolder as ViewHolderGoCart).tvGoShoppingCart.setOnClickListener(object : View.OnClickListener {
                // The last row only hands control to the host and does not read the cart list.
                override fun onClick(view: View?) {
                    if (mCallBack != null) {
                        mCallBack!!.openShoppingCart()
                    }
                }
            })
        }
    }

    /**
     * Looks up the goods row's child views once per inflated view, so binding does not repeat
     * findViewById.
     */
    class ViewHolderGoods : RecyclerView.ViewHolder {
        var tvGoodsName: TextView
        var imgGoodsPic: ImageView
        var tvGoodsPrice: TextView
        var btnDeleteCount: ImageView
        var tvSelectGoodsCount: TextView
        var btnAddCount: ImageView
        var tvGoodsSpec: TextView
        var tvShoppingCartDelete: TextView

        constructor(view: View) : super(view) {
            tvGoodsName = view.findViewById(R.id.tv_goods_name)
            imgGoodsPic = view.findViewById(R.id.img_goods_pic)
            tvGoodsPrice = view.findViewById(R.id.tv_goods_price)
            btnDeleteCount = view.findViewById(R.id.btn_delete_count)
            tvSelectGoodsCount = view.findViewById(R.id.tv_select_goods_count)
            btnAddCount = view.findViewById(R.id.btn_add_count)
            tvGoodsSpec = view.findViewById(R.id.tv_goods_spec)
            tvShoppingCartDelete = view.findViewById(R.id.tv_shopping_cart_delete)
        }
    }

    class ViewHolderGoCart : RecyclerView.ViewHolder {
        var tvGoShoppingCart: TextView

        constructor(view: View) : super(view) {
            tvGoShoppingCart = view.findViewById(R.id.tv_go_shopping_cart)
        }
    }

    /**
     * Optional. Until it is set, the buttons still change counts and refresh the manager, but no
     * goods, count or open-cart event reaches the host.
     */
    fun setCallback(callback: MenuRightAdapter.Callback) {
        mCallBack = callback
    }
}
