package cn.caltelio.swipetoloadlayout;

/**
 * Told when the list is scrolled to its last row and more rows may exist.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
