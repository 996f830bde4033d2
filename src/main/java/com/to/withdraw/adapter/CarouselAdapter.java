/*
 * Supplies CarouselView with one inflated TextView per string, taking the text at each position
 * from the list it was given. The one-argument constructor uses the default carousel item layout.
 */
package com.to.withdraw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

/**
 * CarouselView 的条目：每条文字一个 item 布局（根 View 为 TextView）
 */
public class CarouselAdapter {
    private final List<String> items;
    private final int itemLayoutId;

    public CarouselAdapter(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    public CarouselAdapter(List<String> items, int itemLayoutId) {
        this.items = items;
        this.itemLayoutId = itemLayoutId;
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, ViewGroup parent) {
        // The item layout's root must be a TextView or this cast fails. The view is inflated
        // without attaching, so the caller adds it.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        textView.setText(items.get(position));
        return textView;
    }
}
