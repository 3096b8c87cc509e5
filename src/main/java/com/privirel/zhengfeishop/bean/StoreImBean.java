/*
 * Serializable holder of store, goods, seller and target details; three Strings start empty, so
 * only targetId and sellerPhone read null when unset, and goodsId reads 0.
 */
package com.privirel.zhengfeishop.bean;

import java.io.Serializable;

public class StoreImBean implements Serializable {
    public String storeName = "";   // 店铺名称
    public String goodsName = "";   // 商品名称

    public String sellerId = "";//店铺id
    public String targetId; // 目标端用户Id
    public int goodsId; //商品id
    public String sellerPhone;//电话
}
