/*
 * Callback receiving the tapped child view, item position and item data.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

public interface OnItemViewClickListener<T> {

    void onItemViewClick(View view, int position, T t);
}
