package com.to.base.network2;

/**
 * 请求回调，在主线程回调；data 为返回信封中 data 的 JSON 文本
 */
public interface HttpCallback2<T> {

    void onSuccess(int code, T data);

    void onFailure(int code, String msg);
}
