/*
 * A LinearLayoutManager whose measured size is the full width offered by the parent and the height
 * of the first item only. With no items, the superclass measurement is kept as it is.
 */
package com.ralrovik.k12.notice.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        if (state.getItemCount() == 0) {
            return;
        }

        // Only position 0 is fetched and measured, so items taller or shorter than the first do
        // not change the height.
        View view = recycler.getViewForPosition(0);
        //测量第一个view
        measureChild(view, widthSpec, heightSpec);

        // The width comes straight from the spec size, whatever its mode, and is not taken from
        // the child.
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = view.getMeasuredHeight();
        //宽取父布局给定的宽，高取第一个item的高
        setMeasuredDimension(width, height);
    }
}
