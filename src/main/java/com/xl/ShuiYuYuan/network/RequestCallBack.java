/*
 * Result of a GET: onSuccess gets the body, and onError gets no detail.
 */
package com.xl.ShuiYuYuan.network;

/**
 * 请求结果，在主线程回调
 */
public interface RequestCallBack<T> {
    void onSuccess(T t);

    void onError();
}
