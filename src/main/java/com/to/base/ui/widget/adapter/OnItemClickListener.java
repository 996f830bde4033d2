/*
 * Callback receiving the tapped item's position and its data object.
 */
package com.to.base.ui.widget.adapter;

public interface OnItemClickListener<T> {

    void onItemClick(int position, T t);
}
