package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Home focus pictures. operationType is KEYWORD, GOODS or SHOP, and operationParam is then the
 * keyword, the goods id or the seller id.
 */
public class HomeBannerBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String picUrl;
        private String operationType;
        private String operationParam;

        public String getPicUrl() {
            return picUrl;
        }

        public String getOperationType() {
            return operationType;
        }

        public String getOperationParam() {
            return operationParam;
        }
    }
}
