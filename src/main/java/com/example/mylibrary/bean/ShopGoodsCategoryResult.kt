/*
 * Models a paged category response: a status code, a message, page and total counts, and rows of
 * top-level shop categories, each of which may carry a list of child categories.
 */
package com.example.mylibrary.bean

/**
 * 商品分类Result
 */
class ShopGoodsCategoryResult {
    /**
     * code : 0
     * msg : null
     * pages : 0
     * total : 1
     * rows : [{"shopCatId":2,"shopCatName":"测试1","children":[{"shopCatId":5,"shopCatName":"测试123"}]}]
     */

    var code: Int = 0
    var msg: String? = null
    var pages: Int = 0
    var total: Int = 0
    /**
     * Stays null until set, so there is no empty default to iterate over.
     */
    var rows: ArrayList<ShopGoodsCategoryData>? = null

    /**
     * Both this class and ChildCategory are inner classes, so each instance can only be
     * constructed through an enclosing outer instance.
     */
    inner class ShopGoodsCategoryData {
        /**
         * shopCatId : 2
         * shopCatName : 测试1
         * children" : [
         *    {
         *    "shopCatId": 5,
         *    "shopCatName": "测试123"
         *    }
         * ]
         */

        var shopCatId: Int = 0
        var shopCatName: String? = null
        var children: ArrayList<ChildCategory>? = null

        inner class ChildCategory{

            /**
             * shopCatId": 5,
             * shopCatName": "测试123"
             */
            var shopCatId: Int =0
            var shopCatName: String?  = null

        }
    }
}
