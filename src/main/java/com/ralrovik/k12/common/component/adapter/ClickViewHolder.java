/*
 * Makes a RecyclerView row's root view clickable and forwards clicks to the adapter's listener
 * with the row's adapter position. The three-argument constructor also forwards long clicks.
 */
package com.ralrovik.k12.common.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public BaseRecyclerAdapter.OnItemClickListener clickListener;
    public BaseRecyclerAdapter.OnItemLongClickListener longClickListener;


    public ClickViewHolder(View view, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        super(view);
        this.clickListener = onItemClickListener;
        view.setOnClickListener(this);
    }

    public ClickViewHolder(View view, BaseRecyclerAdapter.OnItemClickListener onItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener onItemLongClickListener) {
        super(view);
        this.clickListener = onItemClickListener;
        this.longClickListener = onItemLongClickListener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or the
        // adapter has changed but not yet laid out, so such clicks are dropped.
        if (this.clickListener != null && getAdapterPosition() >= 0) {
            this.clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.longClickListener != null && getAdapterPosition() >= 0) {
            this.longClickListener.onItemLongClick(view, getAdapterPosition());
        }
        // Always reports the long press as handled, even with no listener, so a normal click does
        // not follow it.
        return true;
    }
}
