package com.ralrovik.wallet;

import com.ralrovik.k12.repay.model.bean.RepayItem;

import java.util.List;

/**
 * A list of the terms due for repayment, grouped by order.
 */
public interface RepayListView extends ActivityView {
    void openDetailPage(String orderId);

    void openOrderPage(String repayId);

    void showRepayList(List<RepayItem> items);

    void showNotSupportDialog();

    /**
     * The list could not be loaded (no connection): shows the network error in its place.
     */
    void showNetworkError();

    void showEmptyList();

    /**
     * A load has ended, whatever its outcome.
     */
    void onListLoaded();
}
