/*
 * Activity view that displays a given ArrayList of bank items.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.mine.model.bean.BankItemBean;

import java.util.ArrayList;

public interface CardListView extends ActivityView {
	void showCardList(ArrayList<BankItemBean> bankItemList);
}
