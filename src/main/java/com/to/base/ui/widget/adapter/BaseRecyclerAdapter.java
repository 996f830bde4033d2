/*
 * A generic RecyclerView adapter that inflates one layout for every row, leaves per-row binding to
 * subclasses through bindItem, and routes row clicks back to listeners. onBindViewHolder stores
 * the adapter position in the row view's tag and registers the adapter itself as the click
 * listener. onClick later reads that tag to look up the item, so the tag and the items list must
 * stay in step.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>
        implements View.OnClickListener {
    protected Context context;
    protected int layoutId;
    protected List<T> items;
    protected OnItemClickListener<T> clickListener;
    protected OnItemViewClickListener<T> viewClickListener;
    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The tag holds the position stored at bind time and indexes the current items list.
            // When both listeners are set, both fire, item-click first.
            clickListener.onItemClick((int)view.getTag(), items.get((int)view.getTag()));
        }
        if (viewClickListener != null) {
            viewClickListener.onItemViewClick(view, (int)view.getTag(), items.get((int)view.getTag()));
        }
    }
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layoutId; viewType plays no part.
        CommonViewHolder holder = CommonViewHolder.create(context, parent, layoutId);
        onViewHolderCreated(holder);
        return holder;
    }
    public abstract void bindItem(CommonViewHolder holder, T t, int position);
    /**
     * Hook called once for each new holder, before any bind of it; the default does nothing.
     */
    public void onViewHolderCreated(CommonViewHolder holder) {}
    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The tag is refreshed on every bind because a recycled holder moves between positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        T item = items.get(position);
        bindItem(holder, item, position);
    }
    public void setItemClickListener(OnItemClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }
    public void setItems(List<T> items) {
        // The list reference itself is stored, and notifyDataSetChanged redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }
}
