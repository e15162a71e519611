package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.MerchandiseBean;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.common.model.bean.StageInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActiveView. It declares setters for the merchant fields and paired show/hide and
 * enable/disable calls.
 */
public interface MerchantDetailView extends ActiveView {
    void setMerchantName(String merchantName);

    void setMerchantPhone(String phone);

    void setMerchantAddress(String address);

    void setMerchantLogo(String imgUrl);

    void setMerchantCategory(String category);

    void setMerchantCode(String code);

    void showAmountHint(double minAmount, int maxCount);

    void showWelcome(String merchantName, WalletWelcomeBean welcomeBean, String totalPayment);

    /**
     * mGrandAmount is an int while payment and rate are strings, and stageList must be an
     * ArrayList.
     */
    void showStagePlan(String payment, String rate, String payDay,
                       int mGrandAmount, String applyType, ArrayList<StageInfoBean> stageList);

    void showNetworkErrorPage();

    void hideLoading();

    void showInputError();

    void hideInputError();

    void showSubmitButton();

    void hideSubmitButton();

    void enableSubmit();

    void disableSubmit();

    void showDatePicker();

    void showAmountErrorToast();

    void showStageList();

    void hideStageList();

    void showEmptyView();

    void hideEmptyView();

    void refreshView();

    void showMerchandise(String applyType, ArrayList<MerchandiseBean> merchandise);

    void clearAmount();

    void showProjectTypeList(List<MerchantInfoBean.ProjectType> projectTypeList);

    void setStageIndex(int index);
}
