package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;

import java.util.List;

/**
 * List, selection and error display, plus the xjd navigation steps; all of them take
 * WalletDictSearchBean values.
 */
public interface DictSearchView extends ActivityView {
    void onItemClick(WalletDictSearchBean bean);
    void showList(List<WalletDictSearchBean> list);

    void showHint(String hint);

    void showItem(WalletDictSearchBean item);

    /**
     * Receives the chosen item together with a second bean passed as its parent.
     */
    void showSelection(WalletDictSearchBean selected, WalletDictSearchBean parent);

    void goBackToCity(WalletDictSearchBean address);

    void showError(String code, String message);

    void selectItemAndFinish(int position, WalletDictSearchBean bean);

    void setTitle(String total);

    void xjdGoBackFromAreaToCity(WalletDictSearchBean param);

    void xjdJustSelectProvinceAndFinish(WalletDictSearchBean address);

    void xjdJustSelectCityAndGoBackToProvince(WalletDictSearchBean address);

    void xjdSkipFromProvinceToCity(WalletDictSearchBean address);
}
