/*
 * Holds a reply code and msg around one shipment's data; this class keeps the traces in the
 * reply's order and does not sort them.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Tracking of one shipment: carrier name and waybill number, and the trace nodes, newest first.
 */
public class LogisticsMessageBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String expressName;
        private String expressCode;
        /**
         * traces is null, not empty, when the reply has no traces key, so check for null before
         * iterating.
         */
        private List<TracesBean> traces;

        public String getExpressName() {
            return expressName;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        public static class TracesBean {
            /**
             * acceptTime is kept as text; no date parsing happens in this class.
             */
            private String acceptTime;
            private String acceptStation;

            public String getAcceptTime() {
                return acceptTime;
            }

            public String getAcceptStation() {
                return acceptStation;
            }
        }
    }
}
