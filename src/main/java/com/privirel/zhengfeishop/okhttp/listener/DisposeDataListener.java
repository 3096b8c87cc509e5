package com.privirel.zhengfeishop.okhttp.listener;

public interface DisposeDataListener<T> {
    void onSuccess(T t);

    /**
     * reasonObj is the failure text, e.g. "HTTP 401 ".
     */
    void onFailure(Object reasonObj);
}
