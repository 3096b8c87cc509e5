package com.privirel.zhengfeishop.net;

/**
 * Result of an OKHTTPUtils request, on the main thread. Use it as an anonymous subclass with the
 * reply type as its type argument: that is the type the body is parsed into.
 */
public abstract class OKHttpAddressCallBack<T> {

    public abstract void onSuccess(T obj);

    public abstract void onFailUre(String errorMsg);
}
