package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import cn.caltelio.okhttp.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementQuery {
    /**
     * couponId is optional. When it is null it is left out of both the sent params and the signed
     * map.
     */
    public void queryAgreement(String orderNo, int registerOrAffirm, String couponId, final FinishableCallback<List<AgreementBean>> cb) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("timestamp", String.valueOf(System.currentTimeMillis()));
        request.put("orderNo", orderNo);
        request.put("registerOrAffirm", registerOrAffirm);
        if (couponId != null) {
            request.put("couponId", couponId);
        }
        // The sign is computed over the map as it stands before "sign" is added. It must stay
        // after every other put: a param added later would be sent but not covered by the
        // signature.
        request.put("sign", RequestSigner.signParams(request));

        MmdJsonRequest.Builder builder = new MmdJsonRequest.Builder();
        builder.setUrl(AppConstants.userToken + "agreement/queryAgreement").setTag("query_agreement_tag")
                .addParams(request)
                .setListener(new ApiRequest.SimpleListener() {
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
                        try {
                            boolean success = RequestSigner.verifySign(response);
                            if (!success) {
                                if (cb != null) {
                                    cb.onSignError();
                                }
                            } else {
                                String code = response.optString("code");
                                if (code.equals("000")) {
                                    String content = response.optString("content");
                                    // "content" arrives as JSON text, not an array node, so it is
                                    // parsed a second time. An empty array gives an empty list to
                                    // onSuccess.
                                    JSONArray contentArr = new JSONArray(content);
                                    List<AgreementBean> agreementBeanList = new ArrayList<>();
                                    for (int i = 0; i < contentArr.length(); i++) {
                                        // getJSONObject throws if any element is not an object,
                                        // and that drops the whole list, not just the bad item.
                                        JSONObject json = contentArr.getJSONObject(i);
                                        AgreementBean agreementBean = new AgreementBean();
                                        agreementBean.setTitle(json.optString("agreementName"));
                                        agreementBean.setDesc(json.optString("agreement"));
                                        agreementBeanList.add(agreementBean);
                                    }
                                    if (cb != null) {
                                        cb.onSuccess(agreementBeanList, code);
                                    }
                                } else {
                                    String desc = response.optString("desc");
                                    if (cb != null) {
                                        cb.onCodeError(desc, code);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // The JSONException escapes the listener unchecked and never reaches
                            // cb.
                            throw rethrow(e);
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

                    // 不经包装地重新抛出原异常
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
        builder.build().execute();
    }

    public void cancelAgreementRequests() {
        // Cancels both agreement tags, including "get_agreement_tag" as well as the one used by
        // queryAgreement.
        HttpManager.cancelTag("query_agreement_tag");
        HttpManager.cancelTag("get_agreement_tag");
    }
}
