package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Top-level categories. carousel is a JSON array as text, each entry {url, type, value}
 * (CategoryBannerBean).
 */
public class ClassSideslipBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int categoryId;
        private String name;
        public String carousel;

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }
    }
}
