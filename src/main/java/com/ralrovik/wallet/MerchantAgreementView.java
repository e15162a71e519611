/*
 * Contract for a merchant agreement and order screen. It declares thirteen letter-suffixed click
 * callbacks plus onVerify, setters that show order, amount, period, rate, date, title, content,
 * note and merchant text, lists of repayment plans, agreements, bolts and repayment options, and
 * five load-state hooks: start, fail, end, retry and cancel.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;
import com.ralrovik.k12.mine.model.bean.RepayPlanBean;
import com.ralrovik.k12.mine.model.bean.RepayStatusBean;

import java.util.List;

public interface MerchantAgreementView extends ActivityView {
    void onVerify();

    void onClickA();
    void onClickB();
    void onClickC();
    void onClickD();
    void onClickE();
    void onClickF();
    void onClickG();
    void onClickH();
    void onClickI();
    void onClickJ();
    void onClickK();
    void onClickM();
    void onClickN();

    /**
     * Takes RepayPlanBean items with a single flag, while showAgreementList and showTopAgreements
     * take AgreementBean items.
     */
    void showAgreements(List<RepayPlanBean> list, boolean single);

    void showDate(String date);

    void showRate(String rateText);

    void showOrder(SubmittingOrderBean bean);

    void showAgreement(RepayPlanBean bean, boolean isRefused);

    void showAmount(String amount);

    void showPeriod(String period);

    void showTitle(String titleLeft);

    void showContent(String content);

    void showLink(String btn_name_h);

    void showButtonText(String textE);

    void showNote(String note);

    void showBolts(List<PatchBoltBean> list, String userTitle);

    /**
     * The first argument is a String, despite its parameter name.
     */
    void setTextChecked(String patchBoltBean, boolean checked);

    void showOrderDetail(SubmittingOrderBean bean);

    void showOptions(boolean isPayCell, List<RepayStatusBean> list);

    void showProgress(int state, int weight, String str);

    void showTopAgreementInfo();

    void showAgreementList(List<AgreementBean> list);

    void showTopAgreements(List<AgreementBean> list);

    void setMerchantName(String merchantName);

    void setAgreementChecked(boolean checked);

    void onLoadStart();
    void onLoadFail();
    void onLoadEnd();
    void onLoadRetry();
    void onLoadCancel();
}
