package cn.caltelio.swipetoloadlayout;

/**
 * Told when the user pulls the list down far enough and lets go.
 */
public interface OnRefreshListener {

    void onRefresh();
}
