/*
 * Holds one reply of the goods list: code, msg and total describe the reply, rows holds the goods,
 * and each goods carries its SKUs in skuList. On an instance with nothing set, goodsId is empty,
 * the numbers are zero and a SKU's price is "0".
 */
package com.example.mylibrary.bean

/**
 * 店铺商品列表Result (/member/seller/cat/listgoods)
 */
class ShopGoodsListResult {
    var code: Int = 0
    var msg: String? = null
    var total: Int = 0
    var rows: ArrayList<ShopGoodsData>? = null

    class ShopGoodsData {
        var goodsId: String = ""
        var goodsName: String? = null
        var thumbnail: String? = null
        var price: String? = null
        /** 会员价, null when the goods has none */
        var memberPrice: String? = null
        var buyCount: Int = 0
        /** 虚拟销量, shown added to buyCount */
        var falseBuyCount: Int = 0
        var skuList: ArrayList<GoodsSKuBean>? = null

        class GoodsSKuBean {
            var skuId: Int = 0
            var goodsId: String? = null
            var goodsName: String? = null
            var thumbnail: String? = null
            /**
             * Unlike the nullable goods price, a SKU price is never null unless it is set to null.
             */
            var price: String = "0"
            var enableQuantity: Int = 0
            /** JSON [{"specId":1,"specName":"颜色","specValue":"红"}] */
            var specs: String? = null
            /** JSON [{"id":gradeId,"gradePrice":"9.9"}] */
            var goodsSkuMemberGradeJson: String? = null
        }
    }
}
