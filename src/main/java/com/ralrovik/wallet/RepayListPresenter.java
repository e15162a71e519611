package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.repay.model.bean.RepayItem;

import java.util.List;

/**
 * Loads the terms due within a number of days (7, 30) and opens an order's detail from the list.
 */
public class RepayListPresenter implements Clearable {
    private final RepayListView mView;
    private final RepaymentListModel mModel;

    public RepayListPresenter(RepayListView view) {
        mView = view;
        mModel = new RepaymentListModel();
    }

    /**
     * @param showLoading whether the loading dialog shows while the list loads (not on a pull to
     *                    refresh, which shows its own)
     * @param type        the number of days ahead whose terms are listed
     */
    public void handlerRequestRepayList(final boolean showLoading, int type) {
        mModel.requestRepayList(type, new FinishableCallback<List<RepayItem>>() {
            @Override
            public void onStart() {
                if (showLoading) {
                    mView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<RepayItem> items, String code) {
                if (items.isEmpty()) {
                    mView.showEmptyList();
                } else {
                    mView.showRepayList(items);
                }
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                }
            }

            @Override
            public void onCancel() {
                mView.showNetworkError();
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
                mView.onListLoaded();
            }
        });
    }

    /**
     * Opens the detail of the order a row belongs to.
     */
    public void gotoOrderDetail(String orderId, String productId) {
        mView.openDetailPage(orderId);
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }
}
