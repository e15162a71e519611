/*
 * Screen contract that receives an ArrayList of AgreementBean items to show.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.AgreementBean;

import java.util.ArrayList;

public interface AgreementListView extends ActivityView {
    void showAgreements(ArrayList<AgreementBean> list);
}
