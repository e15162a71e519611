package cn.caltelio.swipetoloadlayout.integration.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.caltelio.lib.R;
import cn.caltelio.swipetoloadlayout.OnLoadMoreListener;
import cn.caltelio.swipetoloadlayout.OnRefreshListener;
import cn.caltelio.swipetoloadlayout.integration.wallet.WalletRefreshView;

/**
 * A RecyclerView with pull-to-refresh and load-more. Pulling the list down from its top past the
 * indicator's height and letting go refreshes; scrolling to the last row loads more, unless the
 * list was told it has no more data. The owner ends each with setRefreshing(false) or
 * setLoadingMore(false).
 */
public class SwipeToLoadRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final WalletRefreshView refreshView;
    private final TextView footerView;
    private final int refreshDistance;
    private final int touchSlop;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noData;

    private boolean dragging;
    private float downY;
    private float dragStartY;
    private float offset;

    public SwipeToLoadRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeToLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = (int) (32 * density);
        refreshView = new WalletRefreshView(context);
        refreshView.setVisibility(GONE);
        LayoutParams headerParams = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        headerParams.topMargin = (refreshDistance - size) / 2;
        addView(refreshView, headerParams);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    startLoadingMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Shows or hides the refresh indicator. It does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            moveList(refreshDistance);
            refreshView.setVisibility(VISIBLE);
            refreshView.setIsBeingDragged(false);
            refreshView.start();
        } else {
            refreshView.stop();
            refreshView.setVisibility(GONE);
            moveList(0);
        }
    }

    /**
     * Shows or hides the "loading" footer. It does not call the listener.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        updateFooter();
    }

    /**
     * With no more data the list stops asking for more.
     */
    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    private void updateFooter() {
        if (loadingMore) {
            footerView.setText(R.string.swipe_load_more_loading);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    private void startLoadingMore() {
        if (loadMoreEnabled && !noData && !loadingMore && !refreshing && onLoadMoreListener != null) {
            setLoadingMore(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    private void moveList(float offset) {
        this.offset = offset;
        recyclerView.setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    dragging = true;
                    dragStartY = ev.getY();
                    refreshView.setVisibility(VISIBLE);
                    refreshView.setIsBeingDragged(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && refreshEnabled && !refreshing;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The list follows the finger at half speed.
                moveList(Math.max(0f, (ev.getY() - dragStartY) / 2f));
                refreshView.setPercent(offset / refreshDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
            default:
                return true;
        }
    }
}
