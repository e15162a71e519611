/*
 * Drives a bank-card binding screen: it prefills name and ID number from a signed profile request,
 * sends an SMS verification code, submits the binding, then routes the user by where the screen
 * was opened from. handleGetCode must succeed before submitRequest, because its success stores the
 * returned serial number in mWalletCardAddModel, which the submit reads back into its request and
 * checkSerialNo tests. mWhereFrom, set by loadWhereFromValue, decides both the loading display in
 * loadUserData and the step taken after a successful bind. The nested watcher regroups a card
 * number field into blocks of four, steered by a static flag that loadCardScanResultData sets.
 */
package com.ralrovik.wallet;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.component.activity.WalletCardActivity;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class CardAddPresenter<T extends CardAddView> implements Clearable {

    protected static final String BUSINESS_MODEL_CASH_LAON = "cashloan";
    protected static final String BUSINESS_ACTION_CASH_LAON = "c_a001";
    protected static final String BUSINESS_MODEL_REPAY = "repayment";
    protected static final String BUSINESS_ACTION_REPAY = "r_a001";
    private static final String BUSINESS_MODEL_WALLET = "wallet";
    protected static final String BUSINESS_ACTION_WALLET = "wallet";
    /**
     * The countdown runs 61,000 ms with a tick every 1,000 ms, so the view is updated about once a
     * second until onFinish turns resend back on.
     */
    private static final int CODE_WAIT_TIME_LENGTH = 61000;
    private static final int CODE_WAIT_REFRESH_LENGTH = 1000;
    /**
     * Tags passed as the first argument of showCountdown: NUMBER goes with the remaining
     * milliseconds on each tick, RESEND goes with 0 when the wait is over.
     */
    public static final String VERIFY_CODE_TEXT_TYPE_NUMBER = "0x01";
    public static final String VERIFY_CODE_TEXT_TYPE_RESEND = "0x02";
    private static final String ORDER_IS_UPLOAD_URL = "contract/isUploadContract";
    private static final String ORDER_CONTRACT_TAG = "order_is_upload_contract";

    /**
     * Set true only when loadUserData receives both a name and an ID number; reset to false as
     * each such request starts, so it reads false while one is in flight or after one fails.
     */
    protected boolean isDefaultNameIDExist = false;
    protected final T mView;
    protected BankCardVerifyApi mWalletCardAddModel;

    protected String mCardId;

    protected static final int EDIT_BANK_NUMBER_STATUS_OTHER = 0;
    protected static final int EDIT_BANK_NUMBER_STATUS_INIT = 1;
    /**
     * Static, so the value is shared by every presenter and watcher in the process:
     * loadCardScanResultData sets INIT, and the next formatting pass of any watcher moves the
     * cursor to the end and sets it back to OTHER.
     */
    protected static int mEditBankNumberStatus = EDIT_BANK_NUMBER_STATUS_OTHER;

    protected String mWhereFrom;

    /**
     * One timer per presenter, started by a successful code request and cancelled in clear().
     */
    protected CountDownTimer mCountDownTimer = new CountDownTimer((long) CODE_WAIT_TIME_LENGTH, (long) CODE_WAIT_REFRESH_LENGTH) {

        @Override
        public void onFinish() {
            mView.setResendEnabled(true);
            mView.showCountdown(VERIFY_CODE_TEXT_TYPE_RESEND, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mView.showCountdown(VERIFY_CODE_TEXT_TYPE_NUMBER, millisUntilFinished);
        }
    };

    public CardAddPresenter(T view) {
        mView = view;
        mWalletCardAddModel = new BankCardVerifyApi();
    }

    @NonNull
    protected CardAddPresenter<T>.CardNumberTextWatcher getCardNumberTextWatcher(EditText editText) {
        return new CardNumberTextWatcher(editText);
    }

    /**
     * True while the model's stored serial number is null or empty; handleGetCode's success is the
     * only place in this class that stores one.
     */
    public boolean checkSerialNo() {
        return TextUtils.isEmpty(mWalletCardAddModel.getAddCardStatus());
    }

    @Override
    public void clear() {
        // Cancelling stops further tick and finish calls into mView; the model's card request
        // cache is dropped after that.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mWalletCardAddModel.clearCardRequestCache();
    }

    /**
     * Within this class it is called from the hand_id_card_activity route after a successful bind,
     * which passes its flowId as the order number. This request's onStart shows no loading
     * indicator.
     */
    public void isCanPay(String flowId) {
        handleCanPayRequest(flowId, new FinishableCallback<String>() {

            @Override
            public void onCodeError(String desc, String code) {
                // A non-000 code only hides the loading indicator; no message is shown.
                mView.dismissLoading();
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onSuccess(String flag, String code) {
                handleCanPayResult(flag, code);
            }

            // onFinish is empty here, so this hook has to hide loading itself.
            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
                mView.dismissLoading();
            }

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {
            }

            public void handleCanPayResult(String flag, String code) {
                // handleCanPayRequest calls onSuccess only for code 000, so this check holds for
                // every call made through it. A canPayFlag of "2" opens the next step with true;
                // any other value opens it with false.
                if ("000".equals(code)) {
                    BankCardListApi.clearDebitBankCardsCache();
                    mView.openNextStepAfterBind("2".equals(flag));
                }
            }
        });
    }

    /**
     * The signature is computed before the sign entry is added, so it covers timestamp, name,
     * idNo, cardNo, phone, verifyCode and serialNo. serialNo is read from the model at call time,
     * so a code request must have succeeded first.
     */
    public void submitRequest(String bankNo, String name, String idNo, String phone, String code,
                              Map<String, Object> params, String flowId) {
        Map<String, Object> postParams = new HashMap();
        postParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        postParams.put("name", name);
        postParams.put("idNo", idNo);
        postParams.put("cardNo", bankNo);
        postParams.put("phone", phone);
        postParams.put("verifyCode", code);
        postParams.put("serialNo", mWalletCardAddModel.getAddCardStatus());
        postParams.put("sign", RequestSigner.signParams(postParams));
        mWalletCardAddModel.bindBankCard(postParams, new FinishableCallback() {
            @Override
            public void onCodeError(String code, String errorCode) {
                // Error code 111 sends the user to login; any other error shows the first argument
                // as a toast. Every failure path ends in showVerifyFail.
                if (errorCode.equals("111")) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(code);
                }
                mView.showVerifyFail();
            }

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
                mView.showVerifyFail();
            }

            @Override
            public void onSuccess(Object bankName, String errorCode) {
                handleSubmitResult((String) bankName, errorCode);
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
                mView.showVerifyFail();
            }

            @Override
            public void onStart() {
                // Loading shown here is hidden in onFinish.
                mView.showLoading();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            // Runs after showVerifyPass. "dialog" caches a success marker and closes,
            // "my_fragment" opens WalletCardActivity and closes, "hand_id_card_activity" chains
            // into isCanPay, and "card_list_activity" closes. Any other value, null included,
            // leaves the screen open in the pass state. Each route clears the debit card cache
            // except the can-pay route, which clears it in its own success handler.
            public void handleSubmitResult(String bankName, String errorCode) {
                mView.showVerifyPass();
                if ("dialog".equals(mWhereFrom)) {
                    BankCardVerifyApi.cacheAddCardStatus("add_card_status_for_repay_detail_success");
                    mView.finish();
                    BankCardListApi.clearDebitBankCardsCache();
                } else if ("my_fragment".equals(mWhereFrom)) {
                    mView.getActivity().startActivity(new Intent(mView.getActivity(), WalletCardActivity.class));
                    mView.finish();
                    BankCardListApi.clearDebitBankCardsCache();
                } else if ("hand_id_card_activity".equals(mWhereFrom)) {
                    isCanPay(flowId);
                } else if ("card_list_activity".equals(mWhereFrom)) {
                    BankCardListApi.clearDebitBankCardsCache();
                    mView.finish();
                }
            }
        });
    }


    /**
     * Unlike submitRequest, neither verifyCode nor serialNo is sent; the serial number arrives in
     * this call's success. The signature covers timestamp, name, idNo, cardNo and phone.
     */
    public void handleGetCode(String name, String idNo, String phone, String bankNo) {
        Map<String, Object> postParams = new HashMap();
        postParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        postParams.put("name", name);
        postParams.put("idNo", idNo);
        postParams.put("cardNo", bankNo);
        postParams.put("phone", phone);
        postParams.put("sign", RequestSigner.signParams(postParams));
        mWalletCardAddModel.getVerifyCode(postParams, new FinishableCallback<String>() {
            @Override
            public void onCodeError(String desc, String code) {
                // Code 111 opens login instead of showing desc. No failure path starts the
                // countdown, so the resend state is left as it was.
                if (code.equals("111")) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(desc);
                }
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
            public void onSuccess(String serialNo, String code) {
                handleCodeSent(serialNo, code);
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            // Resend is disabled and the 61-second countdown starts, then the serial number is
            // stored for submitRequest to send and checkSerialNo to test.
            public void handleCodeSent(String serialNo, String code) {
                mView.setResendEnabled(false);
                mCountDownTimer.start();
                mWalletCardAddModel.setAddCardStatus(serialNo);
            }
        });
    }

    public void loadCardScanResultData(String bankNo, String sourceFlag) {
        // A bank number that StringUtil.isNull rejects is ignored. The INIT flag is set before the
        // number reaches the view, so the watcher's next formatting pass puts the cursor at the
        // end of the formatted number.
        if (!StringUtil.isNull(bankNo)) {
            mWalletCardAddModel.clearBankNameCache();
            mEditBankNumberStatus = EDIT_BANK_NUMBER_STATUS_INIT;
            mView.showScannedCardNo(bankNo);
        }
    }

    public void loadWhereFromValue(String whereFromValue) {
        // The value is stored even when the view is not active; the profile request is sent only
        // when it is.
        mWhereFrom = whereFromValue;
        if (mView.isActive()) {
            loadUserData();
        }
    }

    public void setModel(BankCardVerifyApi cardAddModel) {
        // Replacing the model also replaces where the serial number is kept, so a number stored in
        // the earlier model is no longer seen by submitRequest or checkSerialNo.
        mWalletCardAddModel = cardAddModel;
    }

    public boolean hasDefaultNameID() {
        return isDefaultNameIDExist;
    }

    public void loadUserData() {
        // Signed over the timestamp alone. Error codes are dropped without a message.
        Map<String, Object> params = new HashMap();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        mWalletCardAddModel.getIdCardInfo(params, new FinishableCallback<WalletBankCardBean>() {
            @Override
            public void onCodeError(String desc, String code) {}

            @Override
            public void onSignError() {
                mView.showSignErrorToast();
            }

            @Override
            public void onSuccess(WalletBankCardBean walletBankCardBean, String s) {
                String name = walletBankCardBean.getName();
                String idNo = walletBankCardBean.getIdNo();
                // Name and ID reach the view only when StringUtil.isNull accepts both; otherwise
                // the flag stays false.
                if (!StringUtil.isNull(name) && !StringUtil.isNull(idNo)) {
                    mView.setName(name);
                    mView.setIdNo(idNo);
                    isDefaultNameIDExist = true;
                }
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }

            @Override
            public void onStart() {
                // The cash-loan source skips the loading indicator, but onFinish still calls
                // dismissLoading.
                if (!isWhereFromCashLoan()) {
                    mView.showLoading();
                }
                isDefaultNameIDExist = false;
            }

            @Override
            public void onFinish() {
                mView.dismissLoading();
            }
        });
    }

    public boolean isWhereFromCashLoan() {
        // Null-safe, exact-case comparison with "cashLoan".
        return mWhereFrom != null && mWhereFrom.equals("cashLoan");
    }

    /**
     * Signed can-pay request. A transport error goes to onCancel, a failed signature check to
     * onSignError, and onFinish is passed on.
     */
    private void handleCanPayRequest(String orderNo, final FinishableCallback<String> callback) {
        Map<String, Object> params = new HashMap();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("orderNo", orderNo);
        params.put("sign", RequestSigner.signParams(params));
        // The URL is AppConstants.userToken plus the contract path; the request is tagged
        // ORDER_CONTRACT_TAG.
        new MmdJsonRequest.Builder().setUrl(AppConstants.userToken + ORDER_IS_UPLOAD_URL).setTag(ORDER_CONTRACT_TAG).addParams(params)
                .setListener(new ApiRequest.SimpleListener() {
                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    // SneakyThrows lets a JSONException from parsing content escape without a
                    // throws clause.
                    @SneakyThrows
                    public void handleResponse(JSONObject response) {
                        if (RequestSigner.verifySign(response)) {
                            String code = response.optString("code");
                            if (code.equals("000")) {
                                // content holds a JSON string that is parsed a second time to read
                                // canPayFlag; a missing key gives an empty string from optString.
                                String canPayFlag = new JSONObject(response.optString("content")).optString("canPayFlag");
                                if (callback != null) {
                                    callback.onSuccess(canPayFlag, code);
                                }
                            } else if (callback != null) {
                                callback.onCodeError(response.optString("desc"), code);
                            }
                        } else if (callback != null) {
                            callback.onSignError();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The raw response is cast to JSONObject before handleResponse checks its
                        // signature.
                        handleResponse((JSONObject) response);
                    }
                }).build().execute();
    }

    public void addBankNoTextWatcher(EditText bankNoInputView) {
        // A null view is ignored; each call attaches a separate watcher.
        if (bankNoInputView != null) {
            bankNoInputView.addTextChangedListener(getCardNumberTextWatcher(bankNoInputView));
        }
    }

    /**
     * Handles each edit in three steps. beforeTextChanged records the old text and its space
     * count. onTextChanged copies the new text into mDigitBuffer and decides whether to reformat.
     * afterTextChanged writes the regrouped text back and restores the cursor. Writing the text
     * back re-enters all three callbacks, and the toggle in onTextChanged keeps that nested pass
     * from formatting again.
     */
    protected class CardNumberTextWatcher implements TextWatcher {
        protected String mPrevText;
        protected String mCurrentText;
        int mPrevLength = 0;
        int mCurrentLength = 0;
        protected boolean mPendingFormat = false;
        protected int mCursorPosition = 0;
        int mSelectionEnd = 0;
        int mSpaceCount = 0;
        /**
         * Group size: the k-th space goes at index offset*(k+1)+k, that is 4, 9, 14 and so on.
         */
        private int mOffset = 4;
        /**
         * Reset in beforeTextChanged, refilled with the new text in onTextChanged, then stripped
         * and regrouped in formatCardNumber.
         */
        private StringBuffer mDigitBuffer = new StringBuffer();
        private char[] mChars;
        protected final EditText mEditText;

        public CardNumberTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mPendingFormat) {
                String formatted = formatCardNumber(editable);
                // setText re-enters the watcher while mPendingFormat is still true, so the nested
                // onTextChanged flips it to false and the nested afterTextChanged does nothing.
                mEditText.setText(formatted);
                Editable vEditable = mEditText.getText();
                // After a scan the cursor goes to the end, overriding the computed position, and
                // the shared flag is reset so later edits keep their own cursor.
                if (CardAddPresenter.mEditBankNumberStatus == EDIT_BANK_NUMBER_STATUS_INIT) {
                    mCursorPosition = formatted.length();
                    mEditBankNumberStatus = EDIT_BANK_NUMBER_STATUS_OTHER;
                }
                Selection.setSelection(vEditable, mCursorPosition);
                mPendingFormat = false;
            }
        }

        // Regroups the digits into blocks of four separated by spaces and works out the new cursor position
        @NonNull
        protected String formatCardNumber(Editable editable) {
            mCurrentText = editable.toString();
            mCursorPosition = mEditText.getSelectionEnd();
            mSelectionEnd = mEditText.getSelectionEnd();
            int i;
            // Strips every space (char code 32), so grouping starts from bare characters.
            for (i = 0; i < mDigitBuffer.length(); ) {
                if (mDigitBuffer.charAt(i) == 32) {
                    mDigitBuffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int insertCount = 0;
            // Example: "123456789" becomes "1234 56789" after the insert at 4, then "1234 5678 9"
            // after the insert at 9. With eight digits the loop stops at length 9, so no trailing
            // space is added.
            for (i = 0; i < mDigitBuffer.length(); i++) {
                if (i == ((mOffset * (insertCount + 1)) + insertCount)) {
                    mDigitBuffer.insert(i, ' ');
                    insertCount++;
                }
            }
            // When the new text needs more spaces than the old text had, the cursor moves right by
            // the difference; one old space and two new ones move it one place.
            if (insertCount > mSpaceCount) {
                mCursorPosition = (mCursorPosition + insertCount) - mSpaceCount;
            }
            mChars = new char[mDigitBuffer.length()];
            mDigitBuffer.getChars(0, mDigitBuffer.length(), mChars, 0);
            String formatted = mDigitBuffer.toString();
            // Clamps the cursor into the formatted text's range before Selection.setSelection uses
            // it.
            if (mCursorPosition > formatted.length()) {
                mCursorPosition = formatted.length();
            } else if (mCursorPosition < 0) {
                mCursorPosition = 0;
            }
            // When the text grows, a selection end of 5, 10, 15 and so on sits where a space now
            // goes, so it moves one further. Typing a fifth digit after "1234" gives selection 5,
            // moved to 6, which lands after the 5 in "1234 5".
            if (mCurrentText.length() > mPrevText.length()) {
                if (mSelectionEnd % 5 == 0) {
                    mSelectionEnd++;
                }
                mCursorPosition = Math.min(mSelectionEnd, formatted.length());
            }
            return formatted;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // mPrevText is what formatCardNumber compares against to detect growth. The buffer is
            // emptied so onTextChanged can refill it.
            mPrevText = s.toString();
            mPrevLength = s.length();
            if (mDigitBuffer.length() > 0) {
                mDigitBuffer.delete(0, mDigitBuffer.length());
            }
            mSpaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    mSpaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCurrentLength = s.length();
            mDigitBuffer.append(s.toString());
            // No reformat when the length is unchanged or at most 3 characters. If a format is
            // already pending, this call comes from the setText in afterTextChanged and clears the
            // flag instead, which ends the recursion.
            if (mCurrentLength == mPrevLength || mCurrentLength <= mOffset - 1 || mPendingFormat) {
                mPendingFormat = false;
            } else {
                mPendingFormat = true;
            }
        }
    }
}
