package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * The user's member grade in one shop; data is empty for a user without a grade there.
 * memberGradeId is a primitive int because callers compare it with == to a boxed grade id.
 */
public class UserVipGadeBean {

    private Integer code;
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int memberGradeId;
        private String memberGradeName;

        public int getMemberGradeId() {
            return memberGradeId;
        }

        public String getMemberGradeName() {
            return memberGradeName;
        }
    }
}
