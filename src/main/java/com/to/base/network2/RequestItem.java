/*
 * One asynchronous step for RequestGroup, which expects run to report exactly once through the
 * callback.
 */
package com.to.base.network2;

/**
 * RequestGroup 中的一个请求
 */
public interface RequestItem<T> {

    void run(HttpCallback2<T> callback);
}
