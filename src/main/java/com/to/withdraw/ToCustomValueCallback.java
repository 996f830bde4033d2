/*
 * Generic over the value type, so one interface serves any custom value.
 */
package com.to.withdraw;

/**
 * 自定义数值/内容回调
 */
public interface ToCustomValueCallback<T> {
    void onCustomValueSuccess(T value);

    void onCustomValueFailed(String message);
}
