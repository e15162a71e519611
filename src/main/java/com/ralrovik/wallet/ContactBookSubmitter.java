package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.Map;

import org.json.JSONObject;

public class ContactBookSubmitter {
    /**
     * The cash-loan flow is checked before loginFrom, so it always uses the user-id prefix and the
     * v2 phone-book path. Login source 3 keeps the token prefix but submits contacts. Every other
     * caller submits the phone book. cb may be null, and every callback checks for that.
     */
    public static void submitContacts(String whereFromType, int loginFrom, Map<String, Object> request, final FinishableCallback<String> cb) {
        String prefix = AppConstants.userToken;
        String methodName = "activate/submitPhoneBook";
        if ("where_from_type_cash_loan".equals(whereFromType)) {
            prefix = AppConstants.userId;
            methodName = "v2/memberInfo/submitPhoneBook";
        } else if (loginFrom == 3) {
            methodName = "activate/submitContacts";
        }

        // No separator is inserted between prefix and method path, so the prefix has to carry the
        // trailing one.
        String url = prefix + methodName;

        // 创建请求
        MmdJsonRequest req = new MmdJsonRequest(url, "submit_contact_book_data");

        // 设置请求方式
        req.setMethod(1);

        // 请求参数
        for (String key : request.keySet()) {
            req.addParam(key, request.get(key));
        }

        // 返回
        req.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onStart() {
                if (cb != null) {
                    cb.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (cb != null) {
                    cb.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                // A response whose signature fails verification goes to onSignError and is never
                // checked for a code.
                boolean success = RequestSigner.verifySign(response);
                if (!success) {
                    if (cb != null) {
                        cb.onSignError();
                    }
                    return;
                }

                String code = response.optString("code");
                // Only "000" counts as success. Any other code, including a missing one (optString
                // gives ""), goes to onCodeError with the server's desc.
                if (code.equals("000")) {
                    String desc = response.optString("desc");
                    if (cb != null) {
                        cb.onSuccess(desc, code);
                    }
                } else {
                    String desc = response.optString("desc");
                    if (cb != null) {
                        cb.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            @Override
            public void onError(VolleyError error) {
                if (cb != null) {
                    cb.onCancel();
                }
            }
        });

        // 启动
        req.executeDefault();
    }

    public static void cancelContactRequests() {
        // Cancels every request still pending under this tag, which covers any submitContacts call
        // in flight.
        MmdJsonRequest.cancelByTag("submit_contact_book_data");
    }
}
