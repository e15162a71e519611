/*
 * Contract for a dictionary search screen that shows WalletDictSearchBean lists, sets a title and
 * moves between province, city, area and school levels, stepping forward, going back or finishing
 * with a selection; the xjd-prefixed methods are a second set of such moves.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;

import java.util.List;

public interface DictSearchView extends ActivityView {
    void goBackToApply(WalletDictSearchBean bean);
    void showList(List<WalletDictSearchBean> list);

    void skipFromProvinceToCity(String province);

    void goBackToProvince(WalletDictSearchBean item);

    /**
     * Takes both the province and the city beans, where skipFromCityToSchool takes plain strings.
     */
    void xjdSkipFromCityToArea(WalletDictSearchBean province, WalletDictSearchBean city);

    void goBackToCity(WalletDictSearchBean address);

    void skipFromCityToSchool(String province, String city);

    void selectItemAndFinish(int position, WalletDictSearchBean bean);

    void setTitle(String total);

    void xjdGoBackFromAreaToCity(WalletDictSearchBean param);

    void xjdJustSelectProvinceAndFinish(WalletDictSearchBean address);

    void xjdJustSelectCityAndGoBackToProvince(WalletDictSearchBean address);

    void xjdSkipFromProvinceToCity(WalletDictSearchBean address);
}
