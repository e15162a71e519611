/*
 * Backs a screen where the user gives certification data before applying for a wallet: Zhima and
 * JD flags, an email and a QQ value. Values are stored and requests are sent through one
 * MemberInfoApi instance. Each request is a map with a millisecond timestamp and a sign that
 * RequestSigner computes over the entries already put. getUiData shows stored values when any
 * exist and otherwise fetches them from the server. handlePreSubmit saves both flags, submits the
 * form and, on success, marks any cached wallet status as existing. getRenhangInfo fetches a
 * String for the agreement dialog, and addClickWatcher cleans the phone field as the user types.
 */
package com.ralrovik.wallet;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralrovik.k12.apply.model.bean.ContractInfoBean;
import com.ralrovik.k12.apply.model.bean.SignStatusBean;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import cn.caltelio.utillib.CharChecker;

import java.util.HashMap;
import java.util.Map;

public class ChoiceCertifyPresenter implements Clearable {
    private ChoiceCertifyView mChoiceCertifyView;
    /**
     * Set only in handlePreSubmit's onSuccess and read right away in that callback.
     */
    private ContractInfoBean mApplyWalletResultBean;
    private MemberInfoApi mChoiceCertifyModel;

    public ChoiceCertifyPresenter(ChoiceCertifyView choicecertifyview) {
        this.mChoiceCertifyView = choicecertifyview;
        this.mChoiceCertifyModel = new MemberInfoApi();
    }

    /**
     * Both flags are saved before the request is sent, so they persist even if the submit fails.
     * Email and QQ are sent but not saved by this method.
     */
    public void handlePreSubmit(final boolean zmCertifyData, final boolean jdCertifyData,
                                String emailCertifyData, String qqCertifyData, String lon, String lat) {
        this.mChoiceCertifyModel.saveZmCertifyData2Preference(zmCertifyData);
        this.mChoiceCertifyModel.saveJdCertifyData2Preference(jdCertifyData);

        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("qq",qqCertifyData);
        params.put("email", emailCertifyData);
        params.put("lon", lon);
        params.put("lat", lat);
        // signParams sees only the entries put before this line, so any new field has to be added
        // above it.
        params.put("sign", RequestSigner.signParams(params));
        mChoiceCertifyModel.submitUiData(params, new FinishableCallback<ContractInfoBean>() {
            @Override
            public void onSuccess(ContractInfoBean obj, String apakai) {
                mApplyWalletResultBean = obj;
                mChoiceCertifyView.openSubmitResult(mApplyWalletResultBean.getContractNo(), mApplyWalletResultBean.getContractUrl());
                //更新开通钱包状态
                WalletWelcomeBean cachedWalletStatus = WalletWelcomeApi.getCachedWalletStatus();
                // Only an existing cached status is updated: the flag is set and the same bean is
                // stored again, so later readers of the cache see the wallet as existing. When
                // there is no cache, nothing is created.
                if (cachedWalletStatus != null) {
                    cachedWalletStatus.setWalletExistedFlag(true);
                    WalletWelcomeApi.cacheWalletStatus(cachedWalletStatus);
                }

            }

            @Override
            public void onFinish() {
                // Loading is dismissed in onFinish rather than in each outcome handler; the other
                // callbacks in this class follow the same pattern.
                mChoiceCertifyView.dismissLoading();
            }

            @Override
            public void onStart() {
                mChoiceCertifyView.showLoading();
            }

            @Override
            public void onSignError() {
                mChoiceCertifyView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mChoiceCertifyView.showNetworkErrorToast();
            }


            @Override
            public void onCodeError(String msg, String code) {
                // trackApplyFailEvent runs for every code error, before either finishing or showing the
                // message. code must be non-null here because equals is called on it.
                mChoiceCertifyView.trackApplyFailEvent();
                if (code.equals("111")) {
                    mChoiceCertifyView.startLoginActivity();
                } else {
                    mChoiceCertifyView.showToast(msg);
                }
            }
        });

    }
    /**
     * phoneEdit is final because its anonymous watcher writes the cleaned text back into it.
     * verifyEdit's watcher only notifies the view.
     */
    public void addClickWatcher(final EditText phoneEdit, EditText verifyEdit) {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Drops spaces and every character CharChecker flags, checking one character at a
            // time. The text is written back only when the length changed. setText fires this
            // watcher again, and on that pass nothing is stripped, the lengths match and no second
            // write happens. Example: "138 0013" has length 8 and becomes "1380013" with length 7,
            // so it is written once. onCertifyInputChanged runs on both passes.
            @Override
            public void afterTextChanged(Editable s) {
                String edit = s.toString();
                int oldLen = edit.length();
                // 删除所有空格
                String newVal = edit.replaceAll(" ", "");
                StringBuilder sb = new StringBuilder("");
                // 过滤掉不允许的字符
                for (int i = 0; i < newVal.length(); i++) {
                    // substring(i, i + 1) takes one UTF-16 char, so each half of a surrogate pair
                    // is checked on its own.
                    String checkVal = newVal.substring(i, i + 1);
                    if (!CharChecker.isSpecialChar(checkVal)) {
                        sb.append(checkVal);
                    }
                }
                String replacedStr = sb.toString();
                int newLen = replacedStr.length();
                if (oldLen != newLen) {
                    // 回写新值
                    phoneEdit.setText(replacedStr);
                    // Puts the cursor at the end of the cleaned text after the rewrite.
                    phoneEdit.setSelection(replacedStr.length());
                }
                mChoiceCertifyView.onCertifyInputChanged();
            }
        });
        verifyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the verify field notifies the view, with no filtering.
                mChoiceCertifyView.onCertifyInputChanged();
            }
        });
    }
    /**
     * Each of these four methods saves one value through MemberInfoApi and sends no request;
     * getUiDataFromLocal later reads the same values back.
     */
    public void saveZmCertifyData2Preference(boolean zmCertifyData) {
        this.mChoiceCertifyModel.saveZmCertifyData2Preference(zmCertifyData);
    }
    public void saveJdCertifyData2Preference(boolean jdCertifyData) {
        this.mChoiceCertifyModel.saveJdCertifyData2Preference(jdCertifyData);
    }
    public void saveQqCertifyData2Preference(String qqCertifyData) {
        this.mChoiceCertifyModel.saveQqCertifyData2Preference(qqCertifyData);
    }
    public void saveEmailCertifyData2Preference(String emailCertifyData) {
        this.mChoiceCertifyModel.saveEmailCertifyData2Preference(emailCertifyData);
    }

    @Override
    public void clear() {
        mChoiceCertifyModel.cancelUiDataRequests();
    }
    public void getUiData() {

        // Delegates entirely; the choice between stored and fetched data is made in
        // getUiDataFromLocal.
        getUiDataFromLocal();
    }

    /**
     * The given id is sent as orderNo. The String result is handed to showAgreementDialog as is.
     */
    public void getRenhangInfo(String schannelid) {
        HashMap<String, Object> params = new HashMap<>();
        // orderNo and timestamp are put before the sign, for the same reason as in
        // handlePreSubmit.
        params.put("orderNo", schannelid);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        mChoiceCertifyModel.submitPedestrianAgreement(params, new FinishableCallback() {
            @Override
            public void onSuccess(Object obj, String apakai) {
                String ts = (String) obj;
                handleResult(ts, apakai);
            }

            @Override
            public void onFinish() {
                mChoiceCertifyView.dismissLoading();
            }

            @Override
            public void onStart() {
                mChoiceCertifyView.showLoading();
            }

            @Override
            public void onSignError() {
                mChoiceCertifyView.showSignErrorToast();
            }

            @Override
            public void onCancel() {
                mChoiceCertifyView.showNetworkErrorToast();
            }


            @Override
            public void onCodeError(String msg, String code) {
                if (code.equals("111")) {
                    mChoiceCertifyView.startLoginActivity();
                } else {
                    mChoiceCertifyView.showToast(msg);
                }
            }

            public void handleResult(String ts, String msg) {
                // ts is passed to the dialog as it arrived, and msg is not used.
                mChoiceCertifyView.showAgreementDialog(ts);
            }
        });
    }


    /**
     * Any one stored value is enough to skip the request. An empty string counts as absent, the
     * same as null. The stored values go into SignStatusBean as MemberInfoApi maps the server's
     * answer: signed is the JD flag, agreed the Zhima flag.
     */
    private void getUiDataFromLocal() {
        boolean isJdCertifyData = mChoiceCertifyModel.isJdCertifyData();
        boolean isZmCertifyData = mChoiceCertifyModel.isZmCertifyData();
        String emailCertifyData = mChoiceCertifyModel.getEmailCertifyData();
        String qqCertifyData = mChoiceCertifyModel.getQqCertifyData();

        // Example: both flags false, email empty and QQ "12345" still takes this branch, because
        // one text value is non-empty. Only when all four are absent or empty does the request
        // below run.
        if (isJdCertifyData || isZmCertifyData || !TextUtils.isEmpty(emailCertifyData) || !TextUtils.isEmpty(qqCertifyData)) {
            SignStatusBean applyResult = new SignStatusBean();
            // Email is carried in signUrl and QQ in signDate.
            applyResult.setSignUrl(emailCertifyData);
            applyResult.setSignDate(qqCertifyData);
            applyResult.setSigned(isJdCertifyData);
            applyResult.setAgreed(isZmCertifyData);
            this.mChoiceCertifyView.showCertifyData(applyResult);

        } else {
            Map<String, Object> params = new HashMap<>();
            // Only a timestamp and its sign are sent; no stored value goes with the request.
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("sign", RequestSigner.signParams(params));
            this.mChoiceCertifyModel.getUiData(params, new FinishableCallback<SignStatusBean>() {
                @Override
                public void onSuccess(SignStatusBean obj, String apakai) {
                    // The server's bean is shown as is and nothing is saved here, so the next call
                    // with all values still absent fetches again.
                    mChoiceCertifyView.showCertifyData(obj);

                }

                @Override
                public void onFinish() {

                    mChoiceCertifyView.dismissLoading();
                }

                @Override
                public void onStart() {
                    mChoiceCertifyView.showLoading();
                }

                @Override
                public void onSignError() {
                    mChoiceCertifyView.showSignErrorToast();
                }

                @Override
                public void onCancel() {
                    mChoiceCertifyView.showNetworkErrorToast();
                }


                @Override
                public void onCodeError(String msg, String code) {
                    if (code.equals("111")) {
                        mChoiceCertifyView.startLoginActivity();
                    } else {
                        mChoiceCertifyView.showToast(msg);
                    }
                }
            });

        }
    }
}
