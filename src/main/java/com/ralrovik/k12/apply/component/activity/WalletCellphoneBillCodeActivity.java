/*
 * Shows the verification-code step for the phone number chosen on the previous screen. onCreate
 * passes the phone, website, password and origin type from the intent to
 * PhoneLoginPresenter.loadPhoneNumberValue and starts a countdown that keeps the get-code text
 * disabled. Submitting removes spaces from the code and sends it to presenter.checkAllInputRules.
 * The presenter then calls back through CellphoneBillCodeView: success finishes with a success
 * status, failure logs an event, and a rule error shows a toast. Both success and skip finish with
 * RESULT_OK and a status string under one key, and most actions log a statistics event keyed on
 * presenter.isWhereFromCashLoan().
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.PhoneLoginPresenter;
import com.ralrovik.wallet.CellphoneBillCodeView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.CommonDialog;

/**
 * The presenter field comes from BaseActivity, which gets its class from getPresenterClass.
 */
public class WalletCellphoneBillCodeActivity extends BaseActivity<PhoneLoginPresenter, CellphoneBillCodeView>
        implements CellphoneBillCodeView {
    @BindView(R.id.modify_verfiy_code_edittext)
    EditText mCodeEdit;
    @BindView(R.id.root_view_layout)
    LinearLayout mRootViewLayout;
    @BindView(R.id.real_name_certify_code_click_btn)
    TextView mConfirmBtn;
    @BindView(R.id.real_name_certify_phone_skip)
    TextView mCertifyPhoneSkipTxt;
    @BindView(R.id.real_name_certify_phone_skip_layout)
    RelativeLayout skipLayout;
    @BindView(R.id.modify_get_verfiy_code_txt)
    TextView mGetCodeTxt;
    /**
     * Built on the first showResendCodeDialog call and then shown again on later calls.
     */
    private CommonDialog resendDialog;
    /**
     * Runs 61,000 ms in 1,000 ms steps; onTick shows millisUntilFinished / 1000 rounded down, so
     * the first tick, near 60,999 ms, shows about 60. It touches bound views, so it must only
     * start after ButterKnife.bind.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000 + 1000, 1000) {

        @Override
        public void onFinish() {
            // When the countdown ends, the get-code text works again, the skip text is enabled and
            // the label asks to get the code again.
            setGetCodeEnabled(true);
            enableSkip();
            mGetCodeTxt.setText(getString(R.string.modify_phone_service_pwd_get_verify_code_again));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeTxt.setText(getString(R.string.login_regist_countdown, millisUntilFinished / 1000));
        }
    };

    private void setupTitle() {
        setCenterTitle(R.string.real_name_certify_title_phone);
        // The skip layout is shown here, but the skip text inside it is enabled only by enableSkip
        // when the countdown ends.
        skipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the key that WalletCellphoneBillActivity.onActivityResult reads back.
     */
    private void finishWithStatus(String status) {
        Intent intent = new Intent();
        intent.putExtra("extra_cellphone_bill_status_key", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * setGetCodeEnabled(false) disables the get-code text and starts the countdown as soon as the screen
     * opens.
     */
    private void loadInitialData() {
        Intent intent = getIntent();
        // Missing extras reach the presenter as null.
        presenter.loadPhoneNumberValue(getIntent().getStringExtra("key_where_from_type"), intent.getStringExtra
                        ("phone"), intent.getStringExtra("website"),
                intent.getStringExtra("pwd"));
        // A false value here disables the get-code text and starts the countdown as soon as the
        // screen opens.
        setGetCodeEnabled(false);
    }

    @Override
    protected Class<PhoneLoginPresenter> getPresenterClass() {
        return PhoneLoginPresenter.class;
    }

    @OnTextChanged(value = R.id.modify_verfiy_code_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged() {
        String code = mCodeEdit.getText().toString();
        // Sends the raw code after every edit, including the clear done when the resend dialog is
        // confirmed.
        presenter.checkAllInput(code);
    }

    @Override
    public void onCertifySuccess() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_success);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_success);
        }

        showToast(R.string.real_name_certify_bind_success_tip);
        // The result is set before finish, so the previous screen receives RESULT_OK with the
        // success status.
        finishWithStatus("cellphone_bill_status_success");
    }

    /**
     * Only the countdown's onFinish calls this here, and nothing in this class disables the skip
     * text again.
     */
    public void enableSkip() {
        mCertifyPhoneSkipTxt.setEnabled(true);
    }

    @Override
    public void showCodeRuleError() {
        showToast(R.string.common_verification_code_rule_error_tip);
    }

    @Override
    public void onCertifyFailed() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_fail);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_fail);
        }
    }

    @Override
    public void showResendCodeDialog() {
        if (resendDialog == null) {
            resendDialog = DialogHelper.createDialogBuilder(this)
                    .setMessage(R.string.real_name_certify_code_resend)
                    .setPositiveText(getString(R.string.text_confirm))
                    .setPositiveListener(new CommonDialog.ButtonListener() {
                        @Override
                        public void onPositiveClick(CommonDialog dialog) {
                            super.onPositiveClick(dialog);
                            // Clearing the field fires afterTextChanged with an empty code before
                            // the presenter asks for a new one.
                            mCodeEdit.setText("");
                            presenter.handleGetCode();
                        }
                    })
                    .setPositiveTextColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .setNegativeTextColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .build();
        }
        resendDialog.show();
    }

    @Override
    protected Class<CellphoneBillCodeView> getModelClass() {
        return CellphoneBillCodeView.class;
    }

    @OnClick(R.id.modify_get_verfiy_code_txt)
    public void handleGetCode() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_get_code);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_get_code);
        }

        // Whether the countdown restarts is left to the presenter through setGetCodeEnabled.
        presenter.handleGetCode();
    }

    @OnClick(R.id.real_name_certify_code_click_btn)
    public void handleSubmit() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_confirm);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_confirm);
        }

        // Removes spaces, so "12 34 56" is sent as "123456".
        String code = mCodeEdit.getText().toString().replace(" ", "");
        // The keyboard is hidden using the root layout before the presenter checks the code.
        hideSoftInputFromWindow(mRootViewLayout);
        presenter.checkAllInputRules(code);
    }

    @OnClick({R.id.modify_verfiy_code_edittext, 2131755358})
    public void inputCode() {
        // Logs one event with no cash-loan branch, on a click on the code field or the second
        // bound view.
        StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_input_code);
    }

    @Override
    public void setConfirmEnabled(boolean isOpen) {
        mConfirmBtn.setEnabled(isOpen);
        if (isOpen) {
            mConfirmBtn.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        // Text stays white in both states; only the background shows whether confirm is enabled.
        mConfirmBtn.setTextColor(Color.WHITE);
    }

    @Override
    public void setGetCodeEnabled(boolean isLoading) {
        // Despite the parameter name, true enables the get-code text, and false disables it and
        // starts the countdown again from 61 seconds.
        mGetCodeTxt.setEnabled(isLoading);

        if (isLoading) {
            mGetCodeTxt.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mCountDownTimer.start();
            mGetCodeTxt.setBackgroundResource(R.drawable.btn_regist_send_shape);
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_back);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_back);
        }

        // The back event is logged before the screen closes without setting a result.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_certify_code_apply_wallet);
        // Views are bound before loadInitialData, since that method starts the countdown, which
        // writes to mGetCodeTxt.
        ButterKnife.bind(this);
        setupTitle();
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Cancelling stops later ticks from writing to the views of a destroyed screen.
            mCountDownTimer.cancel();
        }

        super.onDestroy();
    }

    @OnFocusChange(R.id.modify_verfiy_code_edittext)
    public void onFocusChange(boolean hasFocus) {
        if (hasFocus) {
            if (presenter.isWhereFromCashLoan()) {
                StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_input_code);
            } else {
                StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_input_code);
            }
        }
    }

    @Override
    protected void onResume() {
        if (presenter.isWhereFromCashLoan()) {
            // The page start logged here pairs with onPageEndRes in onStop for the same origin.
            StatHelper.getInstance().onPageStartRes(R.string.td_page_cl_cellphone_code);
            StatHelper.getInstance().onEventRes(R.string.td_page_cl_cellphone_code);
        } else {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_phone_bill_code);
            StatHelper.getInstance().onEventRes(R.string.td_page_phone_bill_code);
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_cl_cellphone_code);
        } else {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_phone_bill_code);
        }

        super.onStop();
    }

    @OnClick(2131755362)
    public void skipAndFinish() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_code_event_skip);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_code_skip);
        }

        // Returns the same skip marker that the previous screen passes to presenter.checkWhereType
        // when its own skip is pressed.
        finishWithStatus("cellphone_bill_status_skip");
    }
}
