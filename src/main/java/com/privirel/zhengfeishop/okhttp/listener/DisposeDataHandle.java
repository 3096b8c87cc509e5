/*
 * Pairs a listener with the class CommonOkHttpClient parses the response into before calling it.
 */
package com.privirel.zhengfeishop.okhttp.listener;

public class DisposeDataHandle<T> {
    public final DisposeDataListener<T> mListener;
    public final Class<T> mClass;

    public DisposeDataHandle(DisposeDataListener<T> listener, Class<T> clazz) {
        mListener = listener;
        mClass = clazz;
    }
}
