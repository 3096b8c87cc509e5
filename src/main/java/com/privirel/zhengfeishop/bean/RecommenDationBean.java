/*
 * Holds only a data list, with one search word per entry and no reply code.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Recommended search words.
 */
public class RecommenDationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
