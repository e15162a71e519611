package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.SignStatusBean;

/**
 * Adds submit, cancel and result display to the base ActivityView contract.
 */
public interface ApplyView extends ActivityView {
    void onSubmit();
    void trackApplyFailEvent();
    void showStatus(String msg);
    void showDialog(String title, String content);
    void showApplyResult(SignStatusBean bean);
}
