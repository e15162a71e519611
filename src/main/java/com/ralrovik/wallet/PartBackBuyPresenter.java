package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.mine.model.bean.LoanProductBean;
import com.ralrovik.k12.mine.model.bean.RepayPlanBean;
import com.ralrovik.k12.repay.model.bean.PayResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The order detail: loads the order (OrderApi.loadOrderDetail) and shows it, its repayment plan
 * and its status record; an order waiting for payment gets the pay button, and paying it
 * (OrderApi.payOrder) reloads the page. Amounts come from the server in fen.
 */
public class PartBackBuyPresenter implements Clearable {
    /**
     * Order statuses at which the order waits for the user to pay it.
     */
    private static final int PAY_STATUS_FIRST = 1090;
    private static final int PAY_STATUS_LAST = 1094;
    /**
     * The agreement query for an order being confirmed.
     */
    private static final int AGREEMENT_AFFIRM = 2;

    private final PartBackBuyView mView;
    private final OrderApi mModel;
    private final AgreementQuery mAgreementQuery;
    private String mOrderNo;
    private LoanProductBean mProduct;
    private boolean mRecordFolded = true;
    private String mLon = "";
    private String mLat = "";

    public PartBackBuyPresenter(PartBackBuyView view) {
        mView = view;
        mModel = new OrderApi();
        mAgreementQuery = new AgreementQuery();
    }

    private static String yuan(double fen) {
        return StringUtil.formatAmount(fen / 100);
    }

    public void requestOrderDetail(String orderNo) {
        mOrderNo = orderNo;
        mModel.loadOrderDetail(orderNo, new FinishableCallback<LoanProductBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(LoanProductBean product, String code) {
                mProduct = product;
                mView.hideNetworkError();
                showOrder(product);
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
            }
        });
    }

    /**
     * Fills the page from the order as OrderApi keeps it: the merchant's picture in remark, the
     * order time in productId, the order amount in interestRate, the reduction in feeRate, the
     * amount to pay in serviceRate and the show-agreement flag in detailUrl.
     */
    private void showOrder(LoanProductBean product) {
        mView.showProductImage(product.getRemark());
        mView.setMerchantName(product.getMerchantName());
        mView.showMerchandiseName(product.getProductName());
        mView.showProductAmount(yuan(product.getInterestRate()));
        mView.showAmountTitle(yuan(product.getInterestRate()));
        mView.showOrderDate(product.getProductId());
        mView.showOrderNumber();
        if (product.getFeeRate() == 0) {
            mView.hideTip();
        }
        int status = product.getStatusCode();
        if (status >= PAY_STATUS_FIRST && status <= PAY_STATUS_LAST) {
            mView.showPayBar();
            mView.showPayAgreement();
            mView.showAmount(yuan(product.getServiceRate()));
            mView.showInstalmentDetail(product.getTerm(), product.getTermAmt(), product.getExtraDesc());
        } else {
            mView.hidePaySection();
        }
        if ("1".equals(product.getDetailUrl())) {
            mView.showTopAgreementInfo();
        }
        List<RepayPlanBean> plans = product.getRepayPlans();
        if (plans != null && !plans.isEmpty()) {
            mView.showStageDetailIcon();
            mView.showItemList(plans, false);
        }
        mRecordFolded = true;
        mView.showRecordList(mRecordFolded, product.getStatusList());
        mView.setRecordFolded(mRecordFolded);
    }

    /**
     * Unfolds or folds the status record.
     */
    public void handleOrderStatusToggleClick() {
        mRecordFolded = !mRecordFolded;
        mView.setRecordFolded(mRecordFolded);
    }

    /**
     * The order amount's make-up: the original amount, what is paid, the reduction and what is
     * left to pay.
     */
    public void getRepayAmountTotal() {
        if (mProduct == null || mProduct.getFeeRate() == 0) {
            return;
        }
        double original = mProduct.getInterestRate();
        double reduction = mProduct.getFeeRate();
        double toPay = mProduct.getServiceRate();
        double paid = Math.max(0, original - reduction - toPay);
        mView.showAmountDetail(yuan(original), yuan(paid), yuan(reduction), yuan(toPay));
    }

    /**
     * Shows the term's amounts; a term with a penalty is shown as overdue.
     */
    public void handleRepayListClick(RepayPlanBean term, boolean splitTips) {
        mView.showItem(term, term.getPenalty() > 0);
    }

    /**
     * Shows the first term not repaid yet.
     */
    public void handleStageDetailClick() {
        if (mProduct == null || mProduct.getRepayPlans() == null) {
            return;
        }
        for (RepayPlanBean term : mProduct.getRepayPlans()) {
            if (!term.isRepaid()) {
                handleRepayListClick(term, false);
                return;
            }
        }
    }

    /**
     * Opens the agreements the order was signed with.
     */
    public void handleTopAgreementClick() {
        queryAgreements(true);
    }

    /**
     * Lists the agreements the user agrees to by paying.
     */
    public void handleBottomAgreementClick() {
        queryAgreements(false);
    }

    private void queryAgreements(final boolean signed) {
        mAgreementQuery.queryAgreement(mOrderNo, AGREEMENT_AFFIRM, null, new FinishableCallback<List<AgreementBean>>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(List<AgreementBean> agreements, String code) {
                if (signed) {
                    mView.showTopAgreementList(new ArrayList<>(agreements));
                } else {
                    mView.showAgreementList(agreements);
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
                mView.showNetworkErrorToast();
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }
        });
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    /**
     * Asks the user to confirm paying the order: its amount and its terms.
     */
    public void handleConfirmDialog(String amount, String periods) {
        mView.showPayConfirmDialog(amount, periods);
    }

    /**
     * Pays the order from the place the user is at; a paid order is loaded again, a refusal is
     * shown.
     */
    public void handleConfirm() {
        mModel.payOrder(mOrderNo, mLat, mLon, new FinishableCallback<PayResultBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(PayResultBean result, String code) {
                mView.reloadOrderDetail();
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showPayError(desc);
                }
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }
        });
    }

    @Override
    public void clear() {
        mModel.clearAll();
        mAgreementQuery.cancelAgreementRequests();
    }
}
