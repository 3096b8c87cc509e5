package com.privirel.zhengfeishop.bean;

/**
 * One node of a progress timeline: type 1 for a step already passed, 0 for the current one.
 */
public class TraceBean {

    private int type;
    private String acceptTime;
    private String acceptStation;

    public TraceBean(int type, String acceptTime, String acceptStation) {
        this.type = type;
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public int getType() {
        return type;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
