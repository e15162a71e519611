/*
 * Runs the pay step as two requests. handleNext submits activation through ActivateApi, shows
 * loading until it finishes, and on any success calls the view's checkCanPay. isCanPay sends a
 * signed can-pay query for one order and passes a Boolean to openNextStep. handleCanPayRequest
 * builds that query itself: it signs the parameters, checks the response signature and unpacks the
 * flag before any callback method runs, so the callbacks in isCanPay see only results already
 * checked. handleBack restores the camera state only while the fail flag is set.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.model.bean.LoanProductBean;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Drives WalletFaceView from the activate and can-pay requests. The callbacks only forward to
 * the view and store no result. The one piece of state is the fail flag.
 */
public class OrderPayPresenter implements Clearable {

    /**
     * Tag set on the can-pay request.
     */
    private static final String ORDER_CONTRACT_TAG = "order_is_upload_contract";

    /**
     * Path appended to AppConstants.userToken to form the can-pay URL.
     */
    private static final String ORDER_IS_UPLOAD_URL = "contract/isUploadContract";

    private final WalletFaceView mView;

    private final ActivateApi mModel;

    private final OrderApi orderModel;

    /**
     * Cleared by resetFailFlag; while true, handleBack resets the camera image, result text and
     * next button.
     */
    private boolean isFailFlag;

    private LoanProductBean mWalletOrderDetailBean;

    public OrderPayPresenter(WalletFaceView view) {
        mView = view;
        mModel = new ActivateApi();
        orderModel = new OrderApi();
    }

    @Override
    public void clear() {
    }

    public void handleBack() {
        if (isFailFlag) {
            resetFailFlag();
            mView.showCameraImage();
            mView.clearResultText();
            mView.disableNextButton();
        }
    }

    public void handleNext() {
        // Loading shown at start is dismissed in onFinish; signature errors, cancellations and
        // error codes each show a toast, and any success triggers checkCanPay whatever its
        // content.
        mModel.submitActivate(new FinishableCallback() {
            @Override
            public void onSuccess(Object object, String code) {
                handleSuccess((String) object, code);
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
                mView.showToast(desc);
            }

            public void handleSuccess(String msg, String code) {
                mView.checkCanPay();
            }
        });
    }

    public void resetFailFlag() {
        isFailFlag = false;
    }

    public void isCanPay(String orderNo) {
        // Loading is left alone at start and finish here; it is dismissed only on cancellation or
        // an error code.
        handleCanPayRequest(orderNo, new FinishableCallback() {
            @Override
            public void onSuccess(Object object, String code) {
                handleSuccess((String) object, code);
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
                mView.dismissLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onCodeError(String desc, String code) {
                mView.dismissLoading();
            }

            public void handleSuccess(String canPay, String code) {
                // handleCanPayRequest calls onSuccess only for code 000, so this check repeats
                // that rule. A canPayFlag of "2" opens the next step with true; any other value,
                // including a missing one, gives false.
                if ("000".equals(code)) {
                    boolean canPayFlag = "2".equals(canPay);
                    mView.openNextStep(canPayFlag);
                }
            }
        });
    }

    /**
     * The callback may be null; each listener event checks it before forwarding.
     */
    private void handleCanPayRequest(String orderNo, final FinishableCallback<String> callback) {
        HashMap params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("orderNo", orderNo);
        // signParams receives the map holding timestamp and orderNo; a parameter put after this
        // line is not in the map when the sign is computed.
        params.put("sign", RequestSigner.signParams(params));

        MmdJsonRequest jsonStringRequest = new MmdJsonRequest.Builder()
                .setUrl(AppConstants.userToken + ORDER_IS_UPLOAD_URL)
                .setTag(ORDER_CONTRACT_TAG)
                .addParams(params)
                .setListener(new ApiRequest.SimpleListener(){

                    // Listener events map onto the callback: a network error goes to onCancel,
                    // finish goes to onFinish, and a bad response signature goes to onSignError.
                    @Override
                    public void onError(VolleyError error) {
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

                    // SneakyThrows lets a JSONException from parsing content escape without a
                    // throws clause or catch.
                    @SneakyThrows
                    public void handleResponse(JSONObject response) {
                        // An unverified response reaches only onSignError; its code and content
                        // are never read.
                        if (!RequestSigner.verifySign(response)) {
                            if (callback != null) {
                                callback.onSignError();
                            }
                            return;
                        }
                        String code = response.optString("code");
                        if (code.equals("000")) {
                            // content holds the result as a JSON string that is parsed a second
                            // time; a missing canPayFlag yields an empty value from optString.
                            String content = response.optString("content");
                            JSONObject jsonObject = new JSONObject(content);
                            String canPayFlag = jsonObject.optString("canPayFlag");
                            if (callback != null) {
                                callback.onSuccess(canPayFlag, code);
                            }
                        } else {
                            String desc = response.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(desc, code);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((JSONObject) response);
                    }
                })
                .build();
        jsonStringRequest.execute();
    }


}
