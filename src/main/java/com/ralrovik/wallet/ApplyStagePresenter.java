/*
 * Loads the repayment stage list for a merchant, store, merchandise, amount and repay method
 * through the static StageListApi and shows the result on a StageListView. clear() cancels through
 * the same static call that ApplyMerchandisePresenter.cancelStageRequest uses.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.StageInfoBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

import java.util.ArrayList;

public class ApplyStagePresenter implements Clearable {

    private final StageListView mApplyStageView;

    public ApplyStagePresenter(final StageListView applyStageView) {
        mApplyStageView = applyStageView;
    }

    @Override
    public void clear() {
        StageListApi.cancelStageListRequests();
    }

    public void getApplyStageList(String merchantId, String storeId,
                                  String merchandiseId, int applyAmount,
                                  String repayMethodId) {
        StageListApi.queryStageList(merchantId, storeId,
                merchandiseId, applyAmount,
                repayMethodId, new FinishableCallback<ArrayList<StageInfoBean>>() {
                    @Override
                    public void onSuccess(ArrayList<StageInfoBean> result, String code) {
                        // Success with "000" shows the list, "111" goes to login, and any other
                        // code shows the error page.
                        if ("000".equals(code)) {
                            mApplyStageView.showStageListLayout();
                            mApplyStageView.showStages(result);
                        } else if ("111".equals(code)) {
                            mApplyStageView.startLoginActivity();
                        } else {
                            mApplyStageView.showNetworkErrorToast();
                            mApplyStageView.showNetworkErrorPage();
                        }
                    }

                    @Override
                    public void onSignError() {
                        mApplyStageView.showSignErrorToast();
                    }

                    @Override
                    public void onStart() {
                        mApplyStageView.showLoading();
                    }

                    @Override
                    public void onCancel() {
                        // Both cancel and failing codes show the error layout, whose tap retries.
                        mApplyStageView.showNetworkErrorToast();
                        mApplyStageView.showNetworkErrorPage();
                    }

                    @Override
                    public void onFinish() {
                        mApplyStageView.dismissLoading();
                    }

                    @Override
                    public void onCodeError(String desc, String code) {
                        // Unlike onSuccess, "000" is treated as a failure here and gets the
                        // generic network toast; every code, login included, still ends on the
                        // error page.
                        if ("111".equals(code)) {
                            mApplyStageView.startLoginActivity();
                        } else if (!"000".equals(code)) {
                            mApplyStageView.showToast(desc);
                        } else {
                            mApplyStageView.showNetworkErrorToast();
                        }
                        mApplyStageView.showNetworkErrorPage();
                    }
                });
    }

}
