/*
 * Fetches the list of banks with their limit descriptions and delivers it to a FinishableCallback
 * as BankItemBean items. queryBankCardLimit is static and needs no instance, while cancelRequests
 * is an instance method that cancels by the same tag. A reply is signature-checked first; on code
 * "000" its content array is turned into beans, and any other code goes to onCodeError with the
 * reply's desc.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.BankItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardHelpModel {
    public CardHelpModel() {
    }

    /**
     * Every key in params must be a String because of the cast in the loop; the values are added
     * unchanged, and the request method is set to 1 before it is sent.
     */
    public static void queryBankCardLimit(Map<String, Object> params, final FinishableCallback<ArrayList<BankItemBean>> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "bankCard/getBankCardLimit", "request_card_help_list");
        Iterator iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            request.addParam(key, params.get(key));
        }

        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            public void handleResponse(JSONObject response) {
                try {
                    // A signature failure produces only onSignError.
                    if (!RequestSigner.verifySign(response)) {
                        if (callback != null) {
                            callback.onSignError();
                        }

                        return;
                    }

                    String code = response.optString("code");
                    if (code.equals("000")) {
                        ArrayList list = new ArrayList();
                        // Content is read as a string and parsed into a JSONArray. An empty or
                        // malformed string throws JSONException, which sneakyThrow rethrows
                        // unchecked, so no result callback fires. An empty array gives onSuccess
                        // an empty list.
                        JSONArray array = new JSONArray(response.optString("content"));

                        for (int index = 0; index < array.length(); ++index) {
                            JSONObject item = array.getJSONObject(index);
                            BankItemBean bean = new BankItemBean();
                            // Bean fields hold values under other names: the logo URL goes into
                            // bankAccount and the limit text into bankCode, and screens that read
                            // these beans have to use the same mapping.
                            bean.setBankAccount(item.optString("bankLogoImgUrl"));
                            bean.setBankName(item.optString("bankName"));
                            bean.setBankCode(item.optString("bankLimitDesc"));
                            // Every item gets item type 0.
                            bean.setItemType(0);
                            list.add(bean);
                        }

                        if (callback != null) {
                            callback.onSuccess(list, code);
                        }
                    } else {
                        String desc = response.optString("desc");
                        if (callback != null) {
                            callback.onCodeError(desc, code);
                        }
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }

            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }

            }

            @Override
            public void onSuccess(Object response) {
                this.handleResponse((JSONObject) response);
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }

            }

            // Rethrows checked exceptions (e.g. JSONException) without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * Uses the same tag string as queryBankCardLimit; if one is changed without the other, the
     * request can no longer be cancelled.
     */
    public void cancelRequests() {
        MmdJsonRequest.cancelByTag("request_card_help_list");
    }
}
