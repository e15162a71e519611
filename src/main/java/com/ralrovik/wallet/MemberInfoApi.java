/*
 * Loads and submits optional member details and an agreement through MmdJsonRequest, and keeps
 * four certification values in AppSettings. The three request methods take a map built by the
 * caller and add nothing to it. Each verifies the reply signature, then reads "code" and the JSON
 * string in "content". submitPedestrianAgreement shares the "submit_ui_data" tag with
 * submitUiData, so cancelUiDataRequests reaches all three kinds of request. The getters, the save
 * methods and clearCertifyCache call AppSettings directly.
 */
package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.apply.model.bean.ContractInfoBean;
import com.ralrovik.k12.apply.model.bean.SignStatusBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.Map;

import org.json.JSONObject;

public class MemberInfoApi {
    /**
     * Clears all four certification entries together, one AppSettings call each.
     */
    public static void clearCertifyCache() {
        AppSettings.clearZmCertifyData();
        AppSettings.clearEmailCertifyData();
        AppSettings.clearJdCertifyData();
        AppSettings.clearQqCertifyData();
    }

    /**
     * Each getter passes a fallback argument to AppSettings: null for the string entries and false
     * for the flags.
     */
    public String getEmailCertifyData() {
        return AppSettings.getEmailCertifyData(null);
    }

    public String getQqCertifyData() {
        return AppSettings.getQqCertifyData(null);
    }

    public boolean isJdCertifyData() {
        return AppSettings.isJdCertified(false);
    }

    public boolean isZmCertifyData() {
        return AppSettings.isZmCertified(false);
    }

    /**
     * The URL is built on AppConstants.userId, not on userToken as in the submit methods. The map
     * is copied into the request as given, so any timestamp or sign must already be in it.
     * setMethod receives 1, as in the other two request methods.
     */
    public void getUiData(Map<String, Object> paramsMap, final FinishableCallback<SignStatusBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userId + "v2/memberInfo/getMemberOptionalInfo", "get_ui_data");
        request.setMethod(1);
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError volleyError) {
                if (callback != null) {
                    callback.onCancel();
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

            // After the signature check, a "000" reply produces a SignStatusBean and any other
            // code goes to onCodeError.
            public void handleResponse(JSONObject object) {
                try {
                    if (!RequestSigner.verifySign(object)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String responseCode = object.optString("code");
                    if (responseCode.equals("000")) {
                        SignStatusBean bean = new SignStatusBean();
                        JSONObject contentObj = null;
                        // When StringUtil.isNull reports the content as null, the bean is passed
                        // on unfilled.
                        if (!StringUtil.isNull(object.optString("content"))) {
                            contentObj = new JSONObject(object.optString("content"));
                        }
                        // Fields are stored under the bean's setter names: "email" into
                        // setSignUrl, "qq" into setSignDate, "isJDToken" into setSigned and
                        // "isZhiMaToken" into setAgreed. Absent booleans read as false.
                        if (contentObj != null) {
                            bean.setSignUrl(contentObj.optString("email"));
                            bean.setSignDate(contentObj.optString("qq"));
                            bean.setSigned(contentObj.optBoolean("isJDToken"));
                            bean.setAgreed(contentObj.optBoolean("isZhiMaToken"));
                        }
                        if (callback != null) {
                            callback.onSuccess(bean, responseCode);
                            return;
                        }
                        return;
                    }
                    String errorMsg = object.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(errorMsg, responseCode);
                    }
                } catch (Throwable thrown) {
                    // A content string that is not a JSON object is rethrown unchecked, so it
                    // reaches neither onSuccess nor onCodeError.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            // Rethrows a checked exception without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * Posts the caller's map unchanged under the "submit_ui_data" tag and returns a
     * ContractInfoBean.
     */
    public void submitUiData(Map<String, Object> paramsMap, final FinishableCallback<ContractInfoBean> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "apply/memberExtraInfoSubmit", "submit_ui_data");
        request.setMethod(1);
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError volleyError) {
                if (callback != null) {
                    callback.onCancel();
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

            // The check order matches getUiData: signature first, then code, then the optional
            // content string.
            public void handleResponse(JSONObject object) {
                try {
                    if (!RequestSigner.verifySign(object)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String responseCode = object.optString("code");
                    if (responseCode.equals("000")) {
                        // An empty or missing "content" leaves the bean with default field values.
                        ContractInfoBean bean = new ContractInfoBean();
                        if (!StringUtil.isNull(object.optString("content"))) {
                            JSONObject contentObj = new JSONObject(object.optString("content"));
                            // The reply's "title" goes to setContractNo, and the nested "content"
                            // field goes to setContractUrl.
                            bean.setContractNo(contentObj.optString("title"));
                            bean.setContractUrl(contentObj.optString("content"));
                        }
                        if (callback != null) {
                            callback.onSuccess(bean, responseCode);
                            return;
                        }
                        return;
                    }
                    String errorMsg = object.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(errorMsg, responseCode);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            // Rethrows a checked exception without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * Uses the same "submit_ui_data" tag as submitUiData, so cancelling that tag stops whichever
     * of the two is in flight.
     */
    public void submitPedestrianAgreement(Map<String, Object> paramsMap, final FinishableCallback<String> callback) {
        MmdJsonRequest request = new MmdJsonRequest(AppConstants.userToken + "agreementNew/pedestrianAgreement", "submit_ui_data");
        request.setMethod(1);
        for (String key : paramsMap.keySet()) {
            request.addParam(key, paramsMap.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError volleyError) {
                if (callback != null) {
                    callback.onCancel();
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

            public void handleResponse(JSONObject object) {
                try {
                    if (!RequestSigner.verifySign(object)) {
                        if (callback != null) {
                            callback.onSignError();
                        }
                        return;
                    }
                    String code = object.optString("code");
                    if (code.equals("000")) {
                        // When content is present, the result joins name and ID number: name "X"
                        // with idNo "42" gives "X-42", and an empty idNo leaves just "X". Without
                        // content, the result is an empty string.
                        if (!StringUtil.isNull(object.optString("content"))) {
                            JSONObject content = new JSONObject(object.optString("content"));
                            if (callback != null) {
                                String name = content.optString("name");
                                String idNo = content.optString("idNo");
                                if (!TextUtils.isEmpty(idNo)) {
                                    name = name + "-" + idNo;
                                }
                                callback.onSuccess(name, code);
                            }
                        } else if (callback != null) {
                            callback.onSuccess("", code);
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            // Rethrows a checked exception without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * Two tags cover all three request methods here because two of the methods share a tag.
     */
    public void cancelUiDataRequests() {
        MmdJsonRequest.cancel("get_ui_data");
        MmdJsonRequest.cancel("submit_ui_data");
    }

    /**
     * Each save method hands its value straight to the matching AppSettings save call without
     * checking it.
     */
    public void saveEmailCertifyData2Preference(String email) {
        AppSettings.saveEmailCertifyData(email);
    }

    public void saveJdCertifyData2Preference(boolean jdCertified) {
        AppSettings.saveJdCertifyData(jdCertified);
    }

    public void saveQqCertifyData2Preference(String qq) {
        AppSettings.saveQqCertifyData(qq);
    }

    public void saveZmCertifyData2Preference(boolean zmCertified) {
        AppSettings.saveZmCertifyData(zmCertified);
    }
}
