/*
 * Sends a signed activation POST and translates the HTTP library's callbacks into the caller's
 * FinishableCallback. The body holds only a timestamp and a signature computed over it. The reply
 * is checked with RequestSigner.verifySign before its code is read, and code "000" counts as
 * success. A transport error is reported as onCancel and a JsonCallback failure as onFinish, so
 * the caller sees different events here than in the MmdJsonRequest-based classes of this package,
 * where onFinish comes from the request's own finish event.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Requests account activation through HttpManager rather than MmdJsonRequest.
 */
public class ActivateApi {

    public void submitActivate(final FinishableCallback<String> callback) {
        Map map = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("timestamp", timestamp);
        // The signature is computed while the map holds only the timestamp, and is then stored
        // under "sign" in the same map. Signing after this put would feed the signature into its
        // own input.
        map.put("sign", RequestSigner.signParams(map));
        // Tagged "submit_activate" so that the request can be cancelled by that tag.
        HttpManager.post(AppConstants.userToken + "activate/activate")
                .tag("submit_activate")
                .timeout(60000L)
                .params(map)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(BaseRequest request) {
                        super.onStart(request);
                        if (callback != null) callback.onStart();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) callback.onCancel();
                    }

                    @Override
                    public void onFailure(JSONObject response, Exception e) {
                        super.onFailure(response, e);
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onSuccess(JSONObject response, Call call, Response httpResponse) {
                        // A reply that fails verification ends with onSignError only. On success
                        // the caller gets the literal "success", not the server's text.
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) callback.onSignError();
                            return;
                        }
                        // optString yields an empty string when "code" is absent, so such a reply
                        // falls through to onCodeError.
                        String codeStr = response.optString("code");
                        if ("000".equals(codeStr)) {
                            if (callback != null) callback.onSuccess("success", codeStr);
                        } else {
                            String msg = response.optString("desc");
                            if (callback != null) callback.onCodeError(msg, codeStr);
                        }
                    }
                });
    }
}
