/*
 * Adapter that passes every row click through isClickEnabled before the base click handling, so a
 * subclass can make chosen rows ignore taps.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Desc: 点击前先经 isClickEnabled 过滤的 adapter
 */
public abstract class ClickFilterAdapter<T> extends BaseRecyclerAdapter<T> {
    public ClickFilterAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    public void onClick(View view) {
        // This uses the same tag-as-position lookup as the base; when it returns false, neither
        // listener runs.
        if (isClickEnabled((int)view.getTag(), items.get((int)view.getTag()))) {
            super.onClick(view);
        }
    }
    public abstract boolean isClickEnabled(int position, T t);
}
