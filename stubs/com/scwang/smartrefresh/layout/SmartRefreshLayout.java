/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves for the support library. Written from its caller, NewApplyFragment (and its layout):
 * a layout around one scrolling child that refreshes when pulled down, under the obfuscated
 * method names the caller uses.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. When the content is at its top, pulling down moves it and shows the
 * header above it; letting go past the header's height starts a refresh and tells the listener,
 * and a_5() ends it.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The pull moves the content by this part of the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    /** The header's height when its view measures less, in dp. */
    private static final int MIN_HEADER_HEIGHT_DP = 60;
    private static final int ANIMATION_MS = 250;

    private final int touchSlop;
    private RefreshHeader header;
    private OnRefreshListener listener;
    private boolean refreshEnabled = true;
    private RefreshState state = RefreshState.None;
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the header shown above the content. */
    public SmartRefreshLayout a(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Turns pulling up to load more on or off. This layout has no footer: pulling up never loads. */
    public SmartRefreshLayout a_6(boolean enabled) {
        return this;
    }

    /** Turns pulling down to refresh on or off. */
    public SmartRefreshLayout b_4(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    /** Sets the listener told when a refresh starts. */
    public SmartRefreshLayout a(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    /** Ends a running refresh: the header shows its end, then goes back. */
    public SmartRefreshLayout a_5() {
        if (state == RefreshState.Refreshing) {
            int delay = header != null ? header.a(this, true) : 0;
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTo(0, RefreshState.None);
                }
            }, delay);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        int min = (int) (MIN_HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        return header == null ? min : Math.max(min, header.getView().getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header != null && child == header.getView()) {
                // Above the top edge: the pull brings it into view.
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else {
                child.layout(0, 0, width, b - t);
            }
        }
    }

    private boolean canPull() {
        View content = content();
        return refreshEnabled && header != null && content != null
                && (state == RefreshState.None || state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh)
                && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY += touchSlop;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY += touchSlop;
                }
                if (dragging) {
                    int height = headerHeight();
                    int pulled = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                    moveTo(Math.min(pulled, height * 5 / 2), true);
                    setState(offset >= height ? RefreshState.ReleaseToRefresh
                            : offset > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        animateTo(0, RefreshState.None);
                    }
                }
                return true;
            default:
                return dragging;
        }
    }

    private void startRefresh() {
        int height = headerHeight();
        animateTo(height, null);
        setState(RefreshState.Refreshing);
        header.a(this, height, height * 5 / 2);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Moves header and content down by the given offset. */
    private void moveTo(int newOffset, boolean byFinger) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (header != null) {
            int height = headerHeight();
            header.a(byFinger, offset / (float) height, offset, height, height * 5 / 2);
        }
    }

    /** Slides to the given offset, then enters endState (when not null). */
    private void animateTo(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        if (endState != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setState(endState);
                }
            });
        }
        animator.start();
    }

    private void setState(RefreshState newState) {
        if (newState != state) {
            RefreshState oldState = state;
            state = newState;
            if (header != null) {
                header.a(this, oldState, newState);
            }
        }
    }
}
