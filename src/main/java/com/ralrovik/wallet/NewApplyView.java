/*
 * Contract for the apply screen. It shows a submitting order, product items, message records, an
 * order card and bolts, opens part-back-buy and order-detail pages by order id, hides the card,
 * and prompts or starts card repayment with an int amount and repay id. Unlike the other views, it
 * extends ActiveView.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.ralrovik.k12.login.model.bean.MessageInfo;
import com.ralrovik.k12.login.model.bean.OrderInfo;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.util.ArrayList;
import java.util.List;

public interface NewApplyView extends ActiveView {
    void showOrder(SubmittingOrderBean bean);
    void showItems(ArrayList<ProductItemBean> list);
    void showRecords(ArrayList<MessageInfo> list);
    void showOrderCard(OrderInfo orderInfo);
    void showBolts(List<PatchBoltBean> list, String orderNo);
    void openPartBackBuyPage(String orderId);
    void openOrderDetail(String orderId);
    void hideOrderCard();
    void showCardRepayPrompt(int amount, String repayId);
    void repayWithCard(int amount, String repayId);
}
