/*
 * Carries a single category id, which the constructor sets and which stays public for later
 * change.
 */
package com.privirel.zhengfeishop.bean;

public class CategoryScrollEvent {
    public CategoryScrollEvent(int categoryId) {
        this.categoryId = categoryId;
    }
    public int categoryId;
}
