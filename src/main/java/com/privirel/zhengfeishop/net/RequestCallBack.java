/*
 * Receives a request's response body text, or its failure message.
 */
package com.privirel.zhengfeishop.net;

public interface RequestCallBack {
    void onSuccess(String responseJson);

    void onFailUre(String err);
}
