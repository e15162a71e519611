/*
 * Shows the phone-and-verification-code login form and hands its checks to a
 * WalletDynamicLoginPresenter. Each text change in either field updates that field's delete icon
 * and sends both raw values to the presenter's live rule check, while the submit button sends
 * trimmed values to the full check. startCodeCountdown disables the code button and runs a
 * 61-second timer; when it finishes, the button is re-enabled and a voice-code offer appears, and
 * showVoiceCodeDialog restarts that countdown behind a notice dialog. The single timer is shared
 * state that onDestroy cancels.
 */
package com.ralrovik.k12.login.component.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.WalletDynamicLoginPresenter;
import com.ralrovik.wallet.LoginView;
import com.ralrovik.wallet.WalletDynamicLoginView;
import com.ralrovik.wallet.CommonDialog;

public class WalletDynamicLoginFragment extends BaseFragment<WalletDynamicLoginPresenter, WalletDynamicLoginView> implements WalletDynamicLoginView {

    @BindView(R.id.dynamic_login_phone_edit)
    EditText mPhoneEdit;

    @BindView(R.id.dynamic_login_phone_line_img)
    ImageView mPhoneLineImg;

    @BindView(R.id.dynamic_login_code_edit)
    EditText mCodeEdit;

    @BindView(R.id.dynamic_login_code_line_img)
    ImageView mCodeLineImg;

    @BindView(R.id.dynamic_login_phone_delete_img)
    ImageView mPhoneDeleteImg;

    @BindView(R.id.dynamic_login_code_txt)
    TextView mCodeTxt;

    @BindView(R.id.wallet_login_service_protocol_txt)
    TextView mServiceProtocolTxt;

    @BindView(R.id.wallet_login_privacy_protocol_txt)
    TextView mPrivacyProtocolTxt;

    @BindView(R.id.dynamic_login_click_btn)
    TextView mConfirmTxt;

    @BindView(R.id.dynamic_login_phone_code_img)
    ImageView mCodeDeleteImg;

    @BindView(R.id.voice_verification_code_notice)
    TextView notice;

    /**
     * Set only when the host activity implements LoginView. closePage, onLoginSuccess and
     * skipToNormalLogin use it without a check, so the host must implement that interface.
     */
    private LoginView mLoginView;

    /**
     * Kept in a field so the dialog's own button listener can dismiss it; reassigned on each
     * showVoiceCodeDialog call.
     */
    private CommonDialog voiceCodeDialog;

    /**
     * Counts down 61 seconds in one-second steps. Each tick shows the whole seconds left by
     * integer division, e.g. 45,500 ms shows 45. The timer is created once with the fragment, so
     * every countdown reuses it.
     */
    private final CountDownTimer mCountDownTimer = new CountDownTimer(61 * 1000, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            mCodeTxt.setText(getResources().getString(R.string.login_regist_countdown, millisUntilFinished / 1000L));
        }

        @Override
        public void onFinish() {
            // On finish, the code button becomes tappable again with the retry text, and the
            // voice-code offer is shown.
            setCodeButtonEnabled(true);
            mCodeTxt.setText(getResources().getString(R.string.set_login_pwd_get_verify_code_again));
            showVoiceCodeNotice();
        }
    };

    /**
     * An icon shows only while its field is focused and non-empty, e.g. a focused empty field or
     * an unfocused filled one both hide it.
     */
    private void toggleDeleteButton(EditText inputView, ImageView deleteView) {
        String text = inputView.getText().toString();
        deleteView.setVisibility((inputView.isFocused() && !TextUtils.isEmpty(text)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Butter Knife attaches these listeners during bind, so any setText, including the prefill and
     * the delete icons, runs them.
     */
    @OnTextChanged(value = R.id.dynamic_login_code_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCodeTextChanged() {
        toggleDeleteButton(mCodeEdit, mCodeDeleteImg);
        checkInputRules();
    }

    @OnTextChanged(value = R.id.dynamic_login_phone_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneTextChanged() {
        toggleDeleteButton(mPhoneEdit, mPhoneDeleteImg);
        checkInputRules();
    }

    @Override
    protected Class<WalletDynamicLoginPresenter> getPresenterClass() {
        return WalletDynamicLoginPresenter.class;
    }

    @Override
    public void showCodeRuleError() {
        showToastById(R.string.common_verification_code_rule_error_tip);
    }

    @Override
    protected Class<WalletDynamicLoginView> getModelClass() {
        return WalletDynamicLoginView.class;
    }

    /**
     * Sends untrimmed text on every change, and is skipped while the fragment is not added to an
     * activity.
     */
    private void checkInputRules(){
        if (isAdded()) {
            String phoneNumber = mPhoneEdit.getText().toString();
            String code = mCodeEdit.getText().toString();
            presenter.checkPhoneAndCodeRules(phoneNumber, code);
        }
    }

    /**
     * Also undoes the greyed, unclickable state that startCodeCountdown leaves on a visible offer.
     */
    private void showVoiceCodeNotice() {
        notice.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString("收不到验证码？获取语音验证码");
        // highlight the clickable "get voice code" part
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_k12_bg));
        // Characters 9 to 13 of the 14-character text, the last five, get the accent colour; the
        // first nine keep the view's own colour.
        spannableString.setSpan(blueSpan, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notice.setText(spannableString);
        notice.setClickable(true);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a voice code for the current, untrimmed phone text.
                presenter.getVoiceVerificationCode(mPhoneEdit.getText().toString());
            }
        });
    }

    @OnClick(R.id.dynamic_login_close_img)
    public void closePage(){
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_back);
        mLoginView.onBackPressed();
    }

    @OnClick(R.id.dynamic_login_phone_code_img)
    public void deleteCodeValue(){
        mCodeEdit.setText("");
    }

    @OnClick(R.id.dynamic_login_phone_delete_img)
    public void deletePhoneValue(){
        mPhoneEdit.setText("");
    }

    @Override
    public void showPhoneRuleError() {
        showToastById(R.string.common_phone_rule_error_tip);
    }

    @Override
    public void onLoginFailed() {
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_fail);
    }

    @Override
    public void onLoginSuccess() {
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_success);
        mLoginView.getLoginPresenter().loginCompleted();
    }

    @Override
    public void startCodeCountdown() {
        mCodeTxt.setEnabled(false);
        mCountDownTimer.start();
        setCodeButtonEnabled(false);
        // While the offer is showing, the whole text (0 to 14) is repainted in the hint colour and
        // made unclickable, so no voice request can be sent during the countdown.
        if (notice.getVisibility() == View.VISIBLE) {
            SpannableString spannableString = new SpannableString("收不到验证码？获取语音验证码");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_wallet_login_edit_text_hint));
            spannableString.setSpan(blueSpan, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notice.setText(spannableString);
            notice.setClickable(false);
        }
    }

    @Override
    public void showVoiceCodeDialog() {
        // The countdown starts before the dialog is built, so the code button is already disabled
        // while the dialog is open.
        startCodeCountdown();
        // tell the user the code will come as a phone call
        voiceCodeDialog = DialogHelper.createDialogBuilder(getActivity())
                .setContent("我们将以电话的形式告知您验证码，请稍作等候并留意接听")
                .setTitle("语音验证码")
                .setButtonText((CharSequence) "知道了")
                .setContentGravity(Gravity.START)
                .setOnButtonClickListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick(CommonDialog commonDialog) {
                        super.onPositiveClick(commonDialog);
                        // By the time any click can arrive, the field holds this dialog, because
                        // the result of create() is assigned before show() runs.
                        voiceCodeDialog.dismiss();
                    }
                })
                .setButtonTextColor(ContextCompat.getColor(getActivity(), R.color.color_k12_bg))
                .create();

        voiceCodeDialog.show();
    }

    @OnClick(R.id.dynamic_login_code_txt)
    public void handleCode(){
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_get_code);
        // Only the trimmed phone number is checked here; the code field is not read until submit.
        String phoneNumber = mPhoneEdit.getText().toString().trim();
        presenter.checkPhoneNumberRule(phoneNumber);
    }

    @OnClick(R.id.dynamic_login_click_btn)
    public void handleLoginSubmit(){
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_login);
        String phoneNumber = mPhoneEdit.getText().toString().trim();
        String verifyCode = mCodeEdit.getText().toString().trim();
        presenter.checkAllInputRule(phoneNumber, verifyCode);
    }

    /**
     * Besides enabling the submit button and swapping its background, this recomputes both delete
     * icons with the same focus-and-text rule as toggleDeleteButton.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        mConfirmTxt.setEnabled(enabled);
        if (enabled) {
            mConfirmTxt.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mConfirmTxt.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        mPhoneDeleteImg.setVisibility(mPhoneEdit.hasFocus() && !TextUtils.isEmpty(mPhoneEdit.getText().toString())?View.VISIBLE:View.GONE);
        mCodeDeleteImg.setVisibility(mCodeEdit.hasFocus() && !TextUtils.isEmpty(mCodeEdit.getText().toString())?View.VISIBLE:View.GONE);
    }

    public void setCodeButtonEnabled(boolean enabled) {
        mCodeTxt.setEnabled(enabled);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginView) {
            mLoginView = (LoginView) context;
        }
    }

    @OnFocusChange(R.id.dynamic_login_code_edit)
    public void onCodeChanged(boolean focus) {
        // Logs only when focus is gained. Both directions swap the underline and recompute the
        // delete icon, so losing focus hides it.
        if(focus){
            StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_input_code);
        }
        mCodeLineImg.setBackgroundResource(focus?R.drawable.login_line_shape_has_focus:R.drawable.login_line_shape_no_focus);
        toggleDeleteButton(mCodeEdit, mCodeDeleteImg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_login, container, false);
        ButterKnife.bind(this, view);

        // bind has already attached the text listeners, so this prefill runs
        // afterPhoneTextChanged, and with it the presenter's rule check, once at start.
        mPhoneEdit.setText(presenter.getLastPhone());

        // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on right
        // after it for each protocol link.
        mServiceProtocolTxt.getPaint().setFlags(8);
        mServiceProtocolTxt.getPaint().setAntiAlias(true);
        mPrivacyProtocolTxt.getPaint().setFlags(8);
        mPrivacyProtocolTxt.getPaint().setAntiAlias(true);

        return view;
    }

    @Override
    public void onDestroy() {
        if(presenter != null){
            presenter.clear();
        }
        // Cancelling stops further ticks and onFinish from touching the views and resources of a
        // destroyed fragment.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @OnFocusChange(R.id.dynamic_login_phone_edit)
    public void onPhoneChanged(boolean focus) {
        if(focus){
            StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_phone_number);
        }
        mPhoneLineImg.setBackgroundResource(focus?R.drawable.login_line_shape_has_focus:R.drawable.login_line_shape_no_focus);
        toggleDeleteButton(mPhoneEdit, mPhoneDeleteImg);
    }

    @OnClick(R.id.dynamic_login_other_img)
    public void skipToNormalLogin(){
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_other_login);
        mLoginView.showFragment("fragment_login_main", "open_fragment");
    }

    @OnClick(R.id.wallet_login_privacy_protocol_txt)
    public void skipToPrivacyProtocol(){
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_protocol_privacy);
        // The URL resource is a format string filled with AppConstants.channelCode; the title
        // comes from a separate string resource.
        openWebPage(getString(R.string.login_regist_desc3), getString(R.string.login_regist_desc3_url, AppConstants.channelCode));
    }

    @OnClick(R.id.wallet_login_service_protocol_txt)
    public void skipToServiceProtocol(){
        StatHelper.getInstance().onEventRes(R.string.td_event_dynamic_login_protocol_service);
        openWebPage(getString(R.string.login_regist_desc2), getString(R.string.login_regist_desc2_url, AppConstants.channelCode));
    }

    private void openWebPage(String title, String url) {
        // Passes the title and URL to WebActivity as extras under the keys title and web_url.
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        Bundle bd = new Bundle();
        bd.putString("title", title);
        bd.putString("web_url", url);
        webIntent.putExtras(bd);
        startActivity(webIntent);
    }

}
