package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;

import java.util.List;

/**
 * Extends ActiveView, so implementers also answer isNetworkConnected.
 */
public interface MerchantInfoView extends ActiveView {
    void showError(String errorMessage);

    void showProjectTypes(String pickerTitle, List<MerchantInfoBean.ProjectType> projectTypeList);

    void showOptions(List<String> merchantList, String title);

    void showEmptyState();

    void showRetry();

    void hideRetry();

    void showPickerItems(String title, List<String> items);

    void setTitle(String title);
}
