/*
 * Base for ListView-style adapters over the ArrayList in items: the count is the list size and
 * each item id is simply its position. setItems replaces the list and appendItems extends it, and
 * both ignore a null argument. Neither notifies observers, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ralrovik.k12.common.component.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity mActivity;
    protected ArrayList<T> items = new ArrayList();

    public BaseListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public ArrayList<T> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public void setItems(List<T> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
    }
}
