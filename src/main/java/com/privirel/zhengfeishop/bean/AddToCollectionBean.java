/*
 * Holds only the status code of an add-to-collection reply.
 */
package com.privirel.zhengfeishop.bean;

public class AddToCollectionBean {

    private int code;

    public int getCode() {
        return code;
    }
}
