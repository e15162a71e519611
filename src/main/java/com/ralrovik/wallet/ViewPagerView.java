package com.ralrovik.wallet;

/**
 * Extends ActiveView. The interval and the delay are longs, and the unit is left to the
 * implementer.
 */
public interface ViewPagerView extends ActiveView {
    boolean isViewPagerEnabled();

    void setAutoScrollInterval(long interval);

    void initViewPager();

    void showPagerLoading();

    void hidePagerLoading();

    void postDelayed(Runnable runnable, long delay);

    void refreshPages();
}
