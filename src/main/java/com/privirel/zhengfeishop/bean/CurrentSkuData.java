/*
 * Holds one SKU choice: the price as text, an available count, two SKU strings and the matching
 * ShopCartGoods.
 */
package com.privirel.zhengfeishop.bean;

import com.example.mylibrary.bean.ShopCartGoods;

/**
 *    desc   : 单独一组不同sku的对象
 */
public class CurrentSkuData {

    public String price;
    public int enableCount;
    public String skuString;
    public String tempSkuString;
    public ShopCartGoods shopCartGoods;

}
