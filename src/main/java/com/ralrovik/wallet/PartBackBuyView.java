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

	void showTip();

	void showTitle(String title);

	void showSubtitle(String people);

	void showHeader();

	void showFooter();

	void showProgress(int progress, int total, String pro);

	void showBankName(String bankName);

	void showAmount(String priceTotal);

	void showDate(String receiveDate);

	void showStatus(String status);

	void showRemark(String remark);

	void showReference(String formartSn);

	void showRecordList(boolean isShowProgress, List<RepayStatusBean> status);

	void hideTip();

	void hideHeader();

	void showNextButton();

	void hideNextButton();

	void showCloseButton();

	void hideCloseButton();

	void showAgreement(String name, String pdfUrl);

	void setRefreshing(boolean show);

	void showDetail(String repayBankName, String formatRepayBank, String repayDate, String onlyDate);
}
