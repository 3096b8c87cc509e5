/*
 * Reply that lists a shop's slide pictures: code gives the status and each row holds one picture's
 * img text.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * A shop's slide pictures.
 */
public class SellerShopBannerBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
