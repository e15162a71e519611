/*
 * Holds the item list and click listeners for RecyclerView adapters. Subclasses supply
 * onCreateViewHolder and onBindViewHolder, since the base versions create and bind nothing. The
 * public listeners are there for subclasses to hand to ClickViewHolder.
 */
package com.ralrovik.k12.common.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    private List<T> items = new ArrayList();


    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.longClickListener =onItemLongClickListener;
    }

    /**
     * Empties the list without notifying the RecyclerView, so the caller must refresh it.
     */
    public void clear() {
        this.items.clear();
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    /**
     * A null list leaves the items and view untouched; otherwise the whole list is replaced and
     * fully redrawn.
     */
    public void setItems(List<? extends T> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Size is read before adding so the inserted range starts at the old end: with 5 items and 3
     * appended, rows 5 to 7 are announced. A null list leaves everything unchanged.
     */
    public void appendItems(List<T> list) {
        int size = this.items.size();
        if (list != null) {
            this.items.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
