/*
 * Chains RequestItems. Each item runs only after the previous one reports success, and its value
 * is appended to a shared list. After the last item the whole list goes to onSuccess. runFrom
 * recurses from inside each callback, so values always appear in item order.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次执行一组请求，全部成功后按顺序回调结果；任一失败即回调 onFailure
 */
public class RequestGroup<T> {

    private final RequestItem<T>[] items;

    @SafeVarargs
    public RequestGroup(RequestItem<T>... items) {
        // Keeps the varargs array itself rather than a copy.
        this.items = items;
    }

    public void execute(ListCallback<T> callback) {
        // Each execute call starts with a new list, so running one group twice does not mix the
        // results.
        runFrom(0, new ArrayList<T>(), callback);
    }

    private void runFrom(final int index, final List<T> values, final ListCallback<T> callback) {
        // With no items, onSuccess receives an empty list at once, on the caller's thread.
        if (index >= items.length) {
            callback.onSuccess(values);
            return;
        }
        items[index].run(new HttpCallback2<T>() {
            @Override
            public void onSuccess(int code, T data) {
                values.add(data);
                runFrom(index + 1, values, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The first failure stops the chain. Later items never run, and the values
                // gathered so far are dropped.
                callback.onFailure(code, msg);
            }
        });
    }
}
