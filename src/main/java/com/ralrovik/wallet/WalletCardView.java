package com.ralrovik.wallet;

import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.List;

public interface WalletCardView extends ActiveView {
    /**
     * The list may be null. showProgress is passed unchanged from
     * WalletCardPresenter.requestPageCardList.
     */
    public void showCardList(List<WalletBankCardBean> bankCardList, boolean showProgress);                  //显示钱包卡列表

    public void showEmpty();                    //显示数据为空

    public void showListLoading();

    public void showDeleteSuccess();

    public void showAutoRepay(AutoRepayBean autoRepayBean);

    public void showAddItem();        //显示列表添加的操作
}
