package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.mine.model.bean.RepayPlanBean;
import com.ralrovik.k12.mine.model.bean.RepayStatusBean;

import java.util.List;

/**
 * Display contract of the order detail screens (PartBackBuyActivity, WalletOrderDetailActivity):
 * agreements, repayment plan and repayment record. Sections are shown and hidden through
 * separate paired methods, so each visible section needs its matching hide call.
 */
public interface PartBackBuyView extends ActivityView {

	void showTopAgreementList(List<AgreementBean> subAgreement);

	void setMerchantName(String merchant);

	void showTopAgreementInfo();

	void showAgreementList(List<AgreementBean> subAgreement);

	void showItem(RepayPlanBean bean, boolean isTail);

	void showItemList(List<RepayPlanBean> data, boolean isTail);

	void reloadOrderDetail();

	void showProductAmount(String amount);

	void showOrderDate(String date);

	void showNetworkError();

	void showPayBar();

	void showInstalmentDetail(int term, int termAmount, String agingRate);

	void showPayError(String message);

	void showAmount(String priceTotal);

	void showFeeDialog(String fee);

	void showProductImage(String url);

	void showMerchandiseName(String name);

	void showAmountTitle(String amount);

	void showRecordList(boolean isShowProgress, List<RepayStatusBean> status);

	void hideTip();

	void hideNetworkError();

	void showStageDetailIcon();

	void showOrderNumber();

	void showPayAgreement();

	void hidePaySection();

	void showPayConfirmDialog(String amount, String periods);

	void setRecordFolded(boolean folded);

	void showAmountDetail(String originalAmount, String paidAmount, String reductionAmount, String amountToPay);
}
