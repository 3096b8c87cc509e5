/*
 * Collects the distinct values offered for one product spec and records which value is selected.
 */
package com.privirel.zhengfeishop.bean.specs;

import java.util.ArrayList;

public class GoodsSkuBean {

    /**
     * -1 means no value is selected yet.
     */
    public int selectPosition = -1;
    public String selectValue;
    public String specName;
    public int specId;
    public int enableCount;

    private ArrayList<GoodsSpecBean> goodsSpecBeans = new ArrayList<>();


    /**
     * Skips any bean whose specValue text matches a stored one, so duplicates are dropped; a null
     * specValue throws once the list is non-empty.
     */
    public void addSpecBean(GoodsSpecBean specBean) {
        if (!isHaveThisSpec(specBean)) {
            goodsSpecBeans.add(specBean);
        }
    }

    private boolean isHaveThisSpec(GoodsSpecBean specBean) {
        for (GoodsSpecBean bean : goodsSpecBeans) {
            if (specBean.specValue.equals(bean.specValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so caller changes alter this object.
     */
    public ArrayList<GoodsSpecBean> getGoodsSpecBeans() {
        return goodsSpecBeans;
    }
}
