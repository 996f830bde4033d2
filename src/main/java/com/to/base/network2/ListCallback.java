/*
 * Callback for a sequence of results. RequestGroup uses it to report either every value in item
 * order or the first failure.
 */
package com.to.base.network2;

import java.util.List;

public interface ListCallback<T> {

    void onSuccess(List<T> values);

    void onFailure(int code, String msg);
}
