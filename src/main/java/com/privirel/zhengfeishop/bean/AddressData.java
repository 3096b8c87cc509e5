/*
 * Reply listing child regions: a code and a rows list of RowsBean, each read through getters only.
 * longLat stays one text value, so a caller that needs numbers must split it at the comma and
 * parse each part.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Child regions of one region: id, localName and longLat ("lng,lat") each.
 */
public class AddressData {

    private int code;
    /**
     * rows is never given a default here, so it stays null when the reply carries no list.
     */
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String localName;
        private String longLat;

        public int getId() {
            return id;
        }

        public String getLocalName() {
            return localName;
        }

        public String getLongLat() {
            return longLat;
        }
    }
}
