package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * The user's invoice titles of one kind (e.g. electronic); empty when there is none.
 */
public class QueryOrderInvoicBean {

    private int code;
    private String msg;
    private List<EsMemberReceiptBean> esMemberReceipt;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<EsMemberReceiptBean> getEsMemberReceipt() {
        return esMemberReceipt;
    }

    public static class EsMemberReceiptBean {
        private int receiptId;

        public int getReceiptId() {
            return receiptId;
        }
    }
}
