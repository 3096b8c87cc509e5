/*
 * Holds one page of notices: the outer int fields pageNum, pages and total give the paging counts,
 * and rows holds that page's Notice entries. Both classes override toString for logging.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

public class NoticeListBean {
    public String msg;
    public int code;
    public int pageNum;
    public int pages;
    public int total;
    /**
     * Each entry is a Notice, a non-static inner class, so in plain Java a Notice can only be
     * created through an enclosing NoticeListBean instance.
     */
    public List<Notice> rows;

    public class Notice {
        public Integer messageType;
        public Integer id;
        public String createtime;
        /**
         * These paging fields are Strings inside each Notice and are separate from the outer int
         * pageNum.
         */
        public String pageSize;
        public String messageTitle;
        public String endtime;
        public String updateTime;
        public String remark;
        public String orderByColumn;
        public String pageNum;
        public String createBy;
        public String sellerId;
        public String createTime;
        public String searchValue;
        public String messageText;
        public String isRead;
        public String memberId;
        public String updateBy;
        public String updatetime;
        public String beginTime;
        public String sendType;

        @Override
        public String toString() {
            // Prints most fields but leaves out updateBy, updatetime, beginTime and sendType, so
            // those four never appear in this output.
            return "Notice{" +
                    "messageType=" + messageType +
                    ",id=" + id +
                    ",createtime=" + createtime +
                    ",pageSize=" + pageSize +
                    ",messageTitle=" + messageTitle +
                    ",endtime=" + endtime +
                    ",updateTime=" + updateTime +
                    ",remark=" + remark +
                    ",orderByColumn=" + orderByColumn +
                    ",pageNum=" + pageNum +
                    ",createBy=" + createBy +
                    ",sellerId=" + sellerId +
                    ",createTime=" + createTime +
                    ",searchValue=" + searchValue +
                    ",messageText=" + messageText +
                    ",isRead=" + isRead +
                    ",memberId=" + memberId +
                    "}";
        }
    }


    @Override
    public String toString() {
        // Quotes msg, and prints rows through List.toString, which calls Notice.toString for each
        // entry; a null list prints as null.
        return "NoticeListBean{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", pageNum=" + pageNum +
                ", pages=" + pages +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }
}
