package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.repay.model.bean.RepayBillBean;
import com.ralrovik.k12.repay.model.bean.RepayItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The repay button of the repayment tab: enables it for a non-zero selection, creates the repay
 * order of the selected terms (or of whole orders, when clearing early) and leads to paying it
 * with a bank card.
 */
public class WechatRepayPresenter implements Clearable {
    private final RepayButtonView mView;
    private final RepaymentListModel mModel;

    public WechatRepayPresenter(RepayButtonView view) {
        mView = view;
        mModel = new RepaymentListModel();
    }

    public void judgeRepayBtnCanClick(int amount) {
        mView.setRepayButtonEnabled(amount > 0);
    }

    /**
     * Creates the repay order of the selected rows: their terms, grouped by order, or with
     * isClearing the whole orders they belong to. The server answers with the order's number and
     * amount, which the user then confirms paying by card.
     */
    public void canRepayByWechat(ArrayList<RepayItem> items, boolean isClearing) {
        mModel.createRepayOrder(buildOrderList(items, isClearing), isClearing ? 1 : 0, new FinishableCallback<RepayBillBean>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(RepayBillBean bill, String code) {
                mView.showCardRepayPrompt(bill.getAmount(), bill.getRepayOrderNo());
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                }
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }
        });
    }

    /**
     * [{"orderNo": .., "terms": [..]}, ..] for the selected term rows, or the order numbers of the
     * selected rows when clearing.
     */
    private JSONArray buildOrderList(ArrayList<RepayItem> items, boolean isClearing) {
        Map<String, JSONArray> terms = new LinkedHashMap<>();
        for (RepayItem item : items) {
            if (item.isSelected() && (isClearing || item.getItemType() == 1)) {
                if (!terms.containsKey(item.getOrderNo())) {
                    terms.put(item.getOrderNo(), new JSONArray());
                }
                if (item.getItemType() == 1) {
                    terms.get(item.getOrderNo()).put(item.getCurrentStage());
                }
            }
        }
        JSONArray orderList = new JSONArray();
        try {
            for (Map.Entry<String, JSONArray> order : terms.entrySet()) {
                if (isClearing) {
                    orderList.put(order.getKey());
                } else {
                    orderList.put(new JSONObject().put("orderNo", order.getKey()).put("terms", order.getValue()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return orderList;
    }

    public void repayByBankCard(int amount, String repayId) {
        mView.repayWithCard(amount, repayId);
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }
}
