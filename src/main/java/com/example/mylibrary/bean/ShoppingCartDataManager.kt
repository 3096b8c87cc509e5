/*
 * Keeps one process-wide shopping cart: a list of ShopCartGoods and a list of refresh listeners,
 * both held in companion fields that getInstance creates under a lock on its first call. Methods
 * that use the list with !! throw until getInstance has run. After changing the cart, the methods
 * call refreshData, which runs each registered listener's onShopCartGoodsRefreshed in the order
 * the listeners were added.
 */
package com.example.mylibrary.bean

import org.json.JSONArray

class ShoppingCartDataManager {

    companion object {
        private var instance: ShoppingCartDataManager? = null
        var mShoppingCartList: ArrayList<ShopCartGoods>? = null
        var listeners: ArrayList<OnShopCartRefreshListener>? = null

        fun getInstance(): ShoppingCartDataManager? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        mShoppingCartList = ArrayList()
                        listeners = ArrayList<OnShopCartRefreshListener>()
                        instance = ShoppingCartDataManager()
                    }
                }
            }
            return instance
        }

        private fun setInstance(instance: ShoppingCartDataManager) {
            this.instance = instance
        }

    }

    interface OnShopCartRefreshListener {
        fun onShopCartGoodsRefreshed()
    }

    /**
     * Null is ignored, and the same listener can be added twice, in which case it is notified
     * twice per refresh.
     */
    fun addListener(listener: OnShopCartRefreshListener?) {
        listener?.let {
            listeners?.add(it)
        }
    }

    fun removeListener(listener: OnShopCartRefreshListener?) {
        listener?.let {
            listeners?.remove(it)
        }
    }

    fun setShoppingCartList(shoppingCartList: ArrayList<ShopCartGoods>) {
        // Copying first keeps the data when the caller passes the cart list itself, which clear
        // would otherwise empty before addAll runs.
        val copy = ArrayList(shoppingCartList)
        mShoppingCartList!!.clear()
        mShoppingCartList!!.addAll(copy)
        refreshData()
    }

    /**
     * Returns the shared list rather than a copy, so edits made through it notify no listeners.
     */
    fun getShoppingCartList(): ArrayList<ShopCartGoods>? {
        return mShoppingCartList
    }

    fun refreshData() {
        listeners?.let {
            for (listener in it) {
                listener.onShopCartGoodsRefreshed()
            }
        }
    }

    /**
     * 通过skuId得到购物车商品的数量
     */
    fun getShoppingCartGoodsNumber(skuId: Int): Int {
        // Returns the count of the first entry with this skuId, or 0 when nothing matches or the
        // list is null.
        mShoppingCartList?.let {
            for (cartGoods in it) {
                val cartGoodsId = cartGoods.skuId
                if (skuId == cartGoodsId) {
                    return cartGoods.count
                }
            }
        }
        return 0
    }

    fun deleteCartGoods(index: Int) {
        // -1 is the not-found marker, and an index past the end, such as 3 in a three-item list,
        // is ignored without notifying.
        if ((index != -1) && mShoppingCartList!!.size > index) {
            mShoppingCartList!!.removeAt(index)
            refreshData()
        }
    }

    fun clearShoppingCart() {
        mShoppingCartList?.let {
            it.clear()
        }
        refreshData()
    }

    /**
     * Always inserts a new entry at the front with count 1, even when the skuId is already in the
     * cart; only the first SKU is used, and memberPrice takes precedence over price.
     */
    fun addCartGoods(goods: ShopGoodsListResult.ShopGoodsData) {
        //购物车商品为新商品,添加到购物车、
        val cartGoods = ShopCartGoods()
        if (goods.memberPrice != null) {
            cartGoods.price = goods.memberPrice!!.toDouble()
        } else {
            cartGoods.price = goods.price!!.toDouble()
        }
        cartGoods.goodsImage = goods.thumbnail
        cartGoods.count = 1
        cartGoods.skuId = goods.skuList?.get(0)?.skuId!!
        cartGoods.goodsName = goods.goodsName
        cartGoods.goodsId = goods.goodsId
        cartGoods.enableCount = goods.skuList?.get(0)!!.enableQuantity
        // 获取商品属性 如果商品属性为空 则显示默认
        var specs: String? = goods.skuList?.get(0)?.specs
        if (specs != null) {
            val jsonObjectSpec = JSONArray(goods.skuList?.get(0)?.specs)
            // Each element overwrites specValue, so the last one wins:
            // [{specValue:red},{specValue:L}] gives L.
            for (j in 0 until jsonObjectSpec.length()) {
                val jsonObject = jsonObjectSpec.getJSONObject(j)
                cartGoods.specValue = jsonObject.getString("specValue")
            }
        } else {
            cartGoods.specValue = "默认"
        }
        mShoppingCartList?.let {
            it.add(0, cartGoods)
        }
        refreshData()

    }

    fun addCartGoods(cartGoods: ShopCartGoods) {
        //判断是否存在该购物车中未购买的商品，如果已经存在则对数量加 1
        //如果不存在则向购物车中添加该商品
        var isExist = false
        // The loop doesn't stop at a match, so every entry with this skuId is incremented; an
        // unmatched item goes to the front.
        mShoppingCartList?.let {
            for (goods in it) {
                if (goods.skuId == cartGoods.skuId) {
                    goods.count = goods.count + 1
                    isExist = true
                }
            }
            if (isExist == false) {
                //购物车商品为新商品,添加到购物车、
                mShoppingCartList?.let {
                    it.add(0, cartGoods)
                }

            }
        }
        refreshData()
    }

    /**
     * 同一商品相同规格，商品数量加 1
     *
     * @param skuId
     */
    fun increaseSkuCount(skuId: Int) {
        // Only the first match is incremented, and listeners are notified only when a match
        // exists.
        mShoppingCartList?.let {
            for (cartGoods in it) {
                val cartGoodsSkuId = cartGoods.skuId
                if (skuId == cartGoodsSkuId) {
                    cartGoods.count = cartGoods.count + 1
                    refreshData()
                    break
                }
            }
        }
    }

    /**
     * 同一商品相同规格，商品数量减 1 当数量为0时，清除该商品
     */
    fun decreaseSkuCount(skuId: Int) {
        var removeIndex = -1
        mShoppingCartList?.let {
            for (i in 0 until it.size) {
                val cartGoods: ShopCartGoods = mShoppingCartList!!.get(i)
                val cartGoodsSkuId = cartGoods.skuId
                if (skuId == cartGoodsSkuId) {
                    cartGoods.count = cartGoods.count - 1
                    // A count of 1 becomes 0, so the index is kept and deleteCartGoods removes the
                    // entry and notifies; a count of 3 becomes 2, and refreshData runs here
                    // instead.
                    if (cartGoods.count == 0) {
                        removeIndex = i
                        break
                    }
                    refreshData()
                    break
                }
            }
        }

        if (removeIndex != -1) deleteCartGoods(removeIndex)
    }

}
