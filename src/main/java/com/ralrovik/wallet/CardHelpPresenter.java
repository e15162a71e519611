/*
 * Fetches the bank card limit list through CardHelpModel with a timestamp-signed request and
 * passes the result, errors and loading state to a CardListView; clear() cancels the model's
 * requests.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.BankItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardHelpPresenter implements Clearable{

    private final CardListView mCardHelpView;
    private final CardHelpModel mCardHelpModel;

    public CardHelpPresenter(CardListView cardHelpView) {
        mCardHelpView = cardHelpView;
        mCardHelpModel = new CardHelpModel();
    }

    @Override
    public void clear() {
        // Cancels the model's pending requests.
        mCardHelpModel.cancelRequests();
    }
    public void loadData() {
        Map<String, Object> verifySign = new HashMap();
        verifySign.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign value is computed from the timestamp-only map and then put back into it.
        verifySign.put("sign", RequestSigner.signParams(verifySign));
        mCardHelpModel.queryBankCardLimit(verifySign, new FinishableCallback<ArrayList<BankItemBean>>() {

            @Override
            public void onCodeError(String s, String s1) {
                // Only s reaches the view as a toast; s1 is ignored.
                mCardHelpView.showToast(s);
            }

            @Override
            public void onSignError() {
                mCardHelpView.showSignErrorToast();
            }

            @Override
            public void onFinish() {
                // Ends the loading state begun in onStart on every outcome.
                mCardHelpView.dismissLoading();
            }

            @Override
            public void onSuccess(ArrayList<BankItemBean> bankItemBeans, String s) {
                mCardHelpView.showCardList(bankItemBeans);
            }

            @Override
            public void onCancel() {
                mCardHelpView.showNetworkErrorToast();
            }

            @Override
            public void onStart() {
                mCardHelpView.showLoading();
            }
        });

    }


}
