/*
 * Plain mutable holder for one cart line. Each private field has a getter and setter that only
 * read or write it, with no checks or derived values. On a fresh instance the strings are null and
 * the numbers are zero, so count and checked both start at 0.
 */
package com.example.mylibrary.bean;

/**
 * 购物车商品(店铺页底部购物车)
 * Java bean on purpose: Kotlin callers use both getX()/setX() and property syntax.
 */
public class ShopCartGoods {
    private String goodsId;
    private String goodsName;
    private String goodsImage;
    /** 规格描述, "默认" when the goods has no specs */
    private String specValue;
    private double price;
    private int count;
    private int skuId;
    /** 可购库存 */
    private int enableCount;
    private int checked;

    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getGoodsImage() { return goodsImage; }
    public void setGoodsImage(String goodsImage) { this.goodsImage = goodsImage; }
    public String getSpecValue() { return specValue; }
    public void setSpecValue(String specValue) { this.specValue = specValue; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getCount() { return count; }
    /**
     * Any int is stored as given, including negatives or values above enableCount, so callers must
     * bound the count themselves.
     */
    public void setCount(int count) { this.count = count; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }
    public int getEnableCount() { return enableCount; }
    public void setEnableCount(int enableCount) { this.enableCount = enableCount; }
    public int getChecked() { return checked; }
    public void setChecked(int checked) { this.checked = checked; }
}
