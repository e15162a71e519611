package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.MerchandiseBean;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.common.model.bean.StageInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActiveView. The merchandise apply form: its fields and their clearing, the forms of the
 * two loan modes, the stage and the next screens.
 */
public interface ApplyMerchandiseView extends ActiveView {
    void setProjectType(String projectType);

    void setMerchantTitle(String displayName);

    void setMerchandiseName(String merchandiseName);

    void setAmountText(String amount);

    void setAvailableAmountText(String availableAmount);

    void showMessageDialog(String message);

    void showSelectedStage(double stageAmount, int stageCount);

    void showWelcome(String merchantName, WalletWelcomeBean welcomeBean, String totalPayment);

    /**
     * mGrandAmount is an int while payment and rate are strings, and stageList must be an
     * ArrayList.
     */
    void showStagePlan(String payment, String rate, String payDay,
                       int mGrandAmount, String applyType, ArrayList<StageInfoBean> stageList);

    void showNetworkErrorPage();

    void resetAvailableAmountText();

    void hideClearAmountButton();

    void showClearAmountButton();

    void clearProjectType();

    void clearAmountEdit();

    void clearStage();

    void clearInputFocus();

    void updateApplyButton();

    void showAmountErrorToast();

    void showChildPhone();

    void hideChildPhone();

    void showLoanObjectForm();

    void showProjectTypeForm();

    void showMerchandiseRequired();

    void showMerchandise(String applyType, ArrayList<MerchandiseBean> merchandise);

    void clearAmount();

    void showProjectTypeList(List<MerchantInfoBean.ProjectType> projectTypeList);

    void restrictLoanType(int loanType);
}
