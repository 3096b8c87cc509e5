/*
 * Turns one product's SKU list into spec choices, then finds the SKU that matches a set of chosen
 * values. getSkuData groups the specs JSON of every SKU by specId, making one GoodsSkuBean per
 * spec dimension; the caller then gives each bean a selectValue. getVipSelectSpecData and
 * getSelectedSkuData build a key of specId and value pairs for each SKU. They return the SKU whose
 * key holds every selected pair, wrapped with a one-item ShopCartGoods. The two lookups differ
 * only in price: the first uses a member-grade price when one exists for gradeId, and the second
 * always uses the base price.
 */
package com.privirel.zhengfeishop.utils;

import com.example.mylibrary.bean.ShopCartGoods;
import com.example.mylibrary.bean.ShopGoodsListResult.ShopGoodsData.GoodsSKuBean;
import com.privirel.zhengfeishop.bean.CurrentSkuData;
import com.privirel.zhengfeishop.bean.specs.GoodsSkuBean;
import com.privirel.zhengfeishop.bean.specs.GoodsSpecBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecUtils {
    /**
     * Each SKU's specs string must be a JSON array of objects with specId, specName and specValue,
     * or a JSONException is thrown. Take SKUs [{1,color,red},{2,size,S}] and
     * [{1,color,blue},{2,size,M}]: the result holds two beans, specId 1 with red then blue, and
     * specId 2 with S then M. The specName kept is the first one seen for that specId.
     */
    public static ArrayList<GoodsSkuBean> getSkuData(ArrayList<GoodsSKuBean> goodsSKuBeans) throws Exception {
        HashMap<Integer, GoodsSkuBean> integerGoodsSkuBeanHashMap = new HashMap<>();
        for (GoodsSKuBean goodsSKuBean : goodsSKuBeans) {
            JSONArray jsonArray1 = new JSONArray(goodsSKuBean.getSpecs());
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                int specId = jsonObject2.getInt("specId");
                String specName = jsonObject2.getString("specName");
                String specValue = jsonObject2.getString("specValue");
                // A specId seen for the first time opens a new dimension; later SKUs only append
                // their value to it.
                if (integerGoodsSkuBeanHashMap.get(specId) == null) {
                    GoodsSkuBean goodsSkuBean = new GoodsSkuBean();
                    goodsSkuBean.specName = specName;
                    goodsSkuBean.specId = specId;
                    goodsSkuBean.addSpecBean(new GoodsSpecBean(specValue, specId));
                    integerGoodsSkuBeanHashMap.put(specId, goodsSkuBean);
                } else {
                    GoodsSkuBean goodsSkuBean = integerGoodsSkuBeanHashMap.get(specId);
                    goodsSkuBean.addSpecBean(new GoodsSpecBean(specValue, specId));
                }
            }
        }
        // The list follows HashMap iteration order, not the order the specs appear in the SKUs.
        ArrayList<GoodsSkuBean> list = new ArrayList<>();
        for (Map.Entry<Integer, GoodsSkuBean> entry : integerGoodsSkuBeanHashMap.entrySet()) {
            GoodsSkuBean value = entry.getValue();
            list.add(value);
        }
        return list;
    }

    /**
     * allGoodsData gives one specId and selectValue per dimension. Returns null when goodsSKuBeans
     * is empty or when no SKU holds every selected pair. When several SKUs match, the one visited
     * last in HashMap iteration order is returned.
     */
    public static CurrentSkuData getVipSelectSpecData(int gradeId, ArrayList<GoodsSKuBean> goodsSKuBeans, ArrayList<GoodsSkuBean> allGoodsData) throws Exception {
        HashMap<String, CurrentSkuData> sbSpecString = new HashMap<>();
        //规格数据处理
        for (GoodsSKuBean goodsSKuBean : goodsSKuBeans) {
            JSONArray jsonArray1 = new JSONArray(goodsSKuBean.getSpecs());
            StringBuffer sb = new StringBuffer();
            StringBuffer tempSb = new StringBuffer();
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                String specValue = jsonObject2.getString("specValue");
                int specId = jsonObject2.getInt("specId");
                // tempSb builds the match key, for example 1red+2S+ for specs 1 red and 2 S. sb
                // builds the display text red S, with a trailing space.
                tempSb.append(specId + specValue + "+");
                sb.append(specValue + " ");
            }

            // A SKU without a price for gradeId is sold at its base price. gradePrice must parse
            // as a double, or a NumberFormatException is thrown.
            String gradePrice = goodsSKuBean.getPrice();
            // A null or empty member-grade JSON is read as an empty array, so the loop below is
            // skipped.
            JSONArray jsonArray2 = new JSONArray(StringUtil.isEmpty(goodsSKuBean.getGoodsSkuMemberGradeJson()) ? "[]" : goodsSKuBean.getGoodsSkuMemberGradeJson());
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                int id = jsonObject2.getInt("id");
                // If several entries carry gradeId, the gradePrice of the last one is used.
                if (id == gradeId) {
                    gradePrice = jsonObject2.getString("gradePrice");
                }
            }
            CurrentSkuData goodsSKuData = new CurrentSkuData();
            goodsSKuData.skuString = sb.toString();
            goodsSKuData.tempSkuString = tempSb.toString();
            goodsSKuData.price = gradePrice;
            goodsSKuData.enableCount = goodsSKuBean.getEnableQuantity();
            ShopCartGoods shopCartGoods = new ShopCartGoods();
            shopCartGoods.setSpecValue(goodsSKuData.skuString);
            shopCartGoods.setGoodsImage(goodsSKuBean.getThumbnail());
            shopCartGoods.setPrice(Double.parseDouble(gradePrice));
            shopCartGoods.setGoodsId(goodsSKuBean.getGoodsId());
            shopCartGoods.setSkuId(goodsSKuBean.getSkuId());
            shopCartGoods.setEnableCount(goodsSKuBean.getEnableQuantity());
            shopCartGoods.setCount(1);
            shopCartGoods.setGoodsName(goodsSKuBean.getGoodsName());
            goodsSKuData.shopCartGoods = shopCartGoods;
            // Keyed by skuId, so a repeated skuId keeps only its last SKU.
            sbSpecString.put(goodsSKuBean.getSkuId() + "", goodsSKuData);
        }
        CurrentSkuData currentSkuData = null;
        for (Map.Entry<String, CurrentSkuData> entry : sbSpecString.entrySet()) {
            CurrentSkuData value = entry.getValue();
            String tempSkuString = value.tempSkuString;
            boolean isContains = true;
            for (GoodsSkuBean goodsSkuBean : allGoodsData) {
                // Both sides are framed by + so that a pair matches only as a whole: the key
                // 11red+, framed as +11red+, does not contain +1red+ for specId 1 and value red.
                // The loop does not stop at the first miss, but one miss is enough to reject the
                // SKU.
                if (!("+" + tempSkuString).contains("+" + goodsSkuBean.specId + goodsSkuBean.selectValue + "+")) {
                    isContains = false;
                }
            }
            if (isContains) {
                currentSkuData = value;
            }
        }

        return currentSkuData;
    }

    /**
     * Uses the same matching as getVipSelectSpecData, but the price is always the SKU's base
     * price, which must parse as a double. Returns null on empty input or when no SKU matches.
     */
    public static CurrentSkuData getSelectedSkuData(ArrayList<GoodsSKuBean> goodsSKuBeans, ArrayList<GoodsSkuBean> allGoodsData) throws Exception {
        HashMap<String, CurrentSkuData> sbSpecString = new HashMap<>();
        //规格数据处理
        for (GoodsSKuBean goodsSKuBean : goodsSKuBeans) {
            JSONArray jsonArray1 = new JSONArray(goodsSKuBean.getSpecs());
            StringBuffer sb = new StringBuffer();
            StringBuffer tempSb = new StringBuffer();
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                String specValue = jsonObject2.getString("specValue");
                int specId = jsonObject2.getInt("specId");
                tempSb.append(specId + specValue + "+");
                sb.append(specValue + " ");
            }

            CurrentSkuData goodsSKuData = new CurrentSkuData();
            goodsSKuData.skuString = sb.toString();
            goodsSKuData.tempSkuString = tempSb.toString();
            goodsSKuData.price = goodsSKuBean.getPrice();
            goodsSKuData.enableCount = goodsSKuBean.getEnableQuantity();
            ShopCartGoods shopCartGoods = new ShopCartGoods();
            shopCartGoods.setSpecValue(goodsSKuData.skuString);
            shopCartGoods.setGoodsImage(goodsSKuBean.getThumbnail());
            shopCartGoods.setPrice(Double.parseDouble(goodsSKuBean.getPrice()));
            shopCartGoods.setGoodsId(goodsSKuBean.getGoodsId());
            shopCartGoods.setSkuId(goodsSKuBean.getSkuId());
            shopCartGoods.setCount(1);
            shopCartGoods.setEnableCount(goodsSKuBean.getEnableQuantity());
            shopCartGoods.setGoodsName(goodsSKuBean.getGoodsName());
            goodsSKuData.shopCartGoods = shopCartGoods;
            sbSpecString.put(goodsSKuBean.getSkuId() + "", goodsSKuData);
        }
        CurrentSkuData currentSkuData = null;
        for (Map.Entry<String, CurrentSkuData> entry : sbSpecString.entrySet()) {
            CurrentSkuData value = entry.getValue();
            String tempSkuString = value.tempSkuString;
            boolean isContains = true;
            for (GoodsSkuBean goodsSkuBean : allGoodsData) {
                if (!("+" + tempSkuString).contains("+" + goodsSkuBean.specId + goodsSkuBean.selectValue + "+")) {
                    isContains = false;
                }
            }
            if (isContains) {
                currentSkuData = value;
            }
        }

        return currentSkuData;
    }
}
