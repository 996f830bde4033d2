/*
 * A ViewHolder that caches child views by id, so repeated lookups while binding skip findViewById
 * after the first hit. setText returns the holder so that calls can be chained.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc: 通用的 ViewHolder
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: RecyclerView attaches the row itself, while parent still supplies
        // the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView, parent);
    }

    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // A missing id stores null, which reads back as null, so it is searched again on the next
        // call rather than cached.
        if (v == null) {
            v = rootView.findViewById(id);
            views.put(id, v);
        }
        // The cast is unchecked, so a wrong target type surfaces as a ClassCastException at the
        // caller.
        return (T) v;
    }

    public CommonViewHolder setText(int id, CharSequence text) {
        TextView tv = this.getView(id);
        tv.setText(text);
        return this;
    }
}
