/*
 * Holds a reply code and one place: its numeric id and its localName.
 */
package com.privirel.zhengfeishop.bean;

public class LocationBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data stays null when the reply has no data object.
     */
    public static class DataBean {
        private int id;
        private String localName;

        public int getId() {
            return id;
        }

        public String getLocalName() {
            return localName;
        }
    }
}
