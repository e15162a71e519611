/*
 * Active view for the wallet card list: cards, network error page, delete success, auto-repay
 * details and card scan.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.List;

public interface WalletCardView extends ActiveView {
    /**
     * showProgress repeats the flag the presenter loaded with.
     */
    public void showCardList(List<WalletBankCardBean> bankCardList, boolean showProgress);                  //显示钱包卡列表

    public void showNetworkError();                    //显示网络错误页面

    public void hideNetworkError();

    public void showDeleteSuccess();

    public void showAutoRepay(AutoRepayBean autoRepayBean);

    public void openCardScan();        //打开扫描银行卡页面
}
