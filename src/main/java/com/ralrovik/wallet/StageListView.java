/*
 * Shows a network error page, a stage list layout, or a list of StageInfoBean entries.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.StageInfoBean;

import java.util.ArrayList;

public interface StageListView extends ActiveView {
    void showNetworkErrorPage();

    void showStageListLayout();

    void showStages(ArrayList<StageInfoBean> beans);
}
