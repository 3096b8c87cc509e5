/*
 * Mutable holder for one VIP grade's name, price and id.
 */
package com.privirel.zhengfeishop.bean;

public class VipGradeGoodsBean {

    private String gradeName;
    /**
     * Boxed Double, so the price can stay null when it is unset.
     */
    private Double gradePrice;
    private Integer id;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public Double getGradePrice() {
        return gradePrice;
    }

    public void setGradePrice(Double gradePrice) {
        this.gradePrice = gradePrice;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
