/*
 * Shows the phone-and-password login form and forwards its input to a LoginMainPresenter. Each
 * text change in either field runs afterTextChanged, which strips disallowed characters from the
 * password and passes both raw values to the presenter's live check. The login button instead
 * sends trimmed values to the full rule check. The presenter's answers arrive through the
 * LoginMainView methods here, such as setButtonEnabled and onLoginSuccess, and moves to other
 * screens go through the host LoginView captured in onAttach.
 */
package com.ralrovik.k12.login.component.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.LoginMainPresenter;
import com.ralrovik.wallet.LoginMainView;
import com.ralrovik.wallet.LoginView;

public class LoginMainFragment extends BaseFragment<LoginMainPresenter, LoginMainView> implements TextWatcher, View.OnFocusChangeListener, LoginMainView {

    @BindView(R.id.normal_login_phone_edit)
    EditText mPhoneEdit;

    @BindView(R.id.normal_login_phone_line_img)
    ImageView mPhoneLineImg;

    @BindView(R.id.normal_login_pwd_edit)
    EditText mPwdEdit;

    @BindView(R.id.normal_login_pwd_line_img)
    ImageView mPwdLineImg;

    @BindView(R.id.normal_login_pwd_delete_img)
    ImageView mPwdDeleteImg;

    @BindView(R.id.normal_login_phone_delete_img)
    ImageView mPhoneDeleteImg;

    @BindView(R.id.normal_login_click_btn)
    TextView mConfirmTxt;

    /**
     * Set only in onAttach, and only when the host activity implements LoginView. back,
     * findPassword, registerUser and onLoginSuccess use it without a null check, so the host must
     * implement that interface.
     */
    private LoginView mLoginView;

    /**
     * Must run after ButterKnife.bind in onCreateView, since mPhoneEdit is null until then.
     */
    private void fillLastPhone(){
        mPhoneEdit.setText(presenter.getLastPhone());
    }

    /**
     * One listener object serves both fields, so afterTextChanged tells them apart by Editable
     * identity and onFocusChange by view id.
     */
    private void bindListeners(){
        mPhoneEdit.addTextChangedListener(this);
        mPhoneEdit.setOnFocusChangeListener(this);
        mPwdEdit.addTextChangedListener(this);
        mPwdEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected Class<LoginMainPresenter> getPresenterClass() {
        return LoginMainPresenter.class;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ignores edits that arrive while the fragment is not added to an activity.
        if (isAdded()) {
            // keep only the characters allowed by inputview_digits in the password field
            char[] pwdChars = s.toString().toCharArray();
            StringBuilder validInput = new StringBuilder("");
            // The filter also runs for edits to the phone field, but its result is applied only to
            // the password below.
            for (char pwdChar : pwdChars) {
                if (getInputDigits().contains("" + pwdChar)) {
                    validInput.append(pwdChar);
                }
            }

            // The reference comparison picks out the password field's Editable, and the text is
            // rewritten only when something was dropped, e.g. 5 typed characters with 1 disallowed
            // leaves 4. setText fires afterTextChanged again, but that pass drops nothing, so the
            // lengths match and there is no loop. The cursor is then put after the last kept
            // character.
            if (s == mPwdEdit.getText() && validInput.toString().length() != pwdChars.length) {
                mPwdEdit.setText(validInput.toString());
                Editable etext = mPwdEdit.getEditableText();
                Selection.setSelection(etext, etext.length());
            }
            // Both values go to the presenter untrimmed on every keystroke in either field, unlike
            // login, which trims them.
            String phone = mPhoneEdit.getText().toString();
            String password = mPwdEdit.getText().toString();
            presenter.checkAllInput(phone, password);
        }
    }

    /**
     * Reads the allowed password characters from the inputview_digits string resource; with no
     * activity attached, it returns an empty string.
     */
    public String getInputDigits() {
        String inputDigits = "";
        Activity activity = getActivity();
        if (activity != null) {
            inputDigits = activity.getString(R.string.inputview_digits);
        }
        return inputDigits;
    }

    @OnClick(R.id.normal_login_back_img)
    public void back(){
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_back);
        mLoginView.showFragment("fragment_dynamic_login_main", "back_fragment");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected Class<LoginMainView> getModelClass() {
        return LoginMainView.class;
    }

    @OnClick(R.id.normal_login_phone_delete_img)
    public void deletePhoneValue(){
        mPhoneEdit.setText("");
    }

    @OnClick(R.id.normal_login_pwd_delete_img)
    public void deletePwdValue(){
        mPwdEdit.setText("");
    }

    @Override
    public void showPhoneRuleError() {
        showToastById(R.string.common_phone_rule_error_tip);
    }

    @Override
    public void onLoginFailed() {
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_fail);
    }

    @Override
    public void onLoginSuccess() {
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_success);
        mLoginView.getLoginPresenter().loginCompleted();
    }

    @OnClick(R.id.wallet_normal_login_forget_pwd_txt)
    public void findPassword(){
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_forget_pwd);
        mLoginView.showFragment("fragment_wallet_forget_pwd", "open_fragment");
    }

    @OnClick(R.id.normal_login_phone_edit)
    public void inputPhoneNumber(){
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_phone_number);
    }

    @OnClick(R.id.normal_login_pwd_edit)
    public void inputPwd(){
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_pwd);
    }

    @OnClick(R.id.normal_login_click_btn)
    public void login(){
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_login);
        String phone = mPhoneEdit.getText().toString().trim();
        String password = mPwdEdit.getText().toString().trim();
        // Surrounding spaces are removed before the full rule check.
        presenter.checkAllInputRules(phone, password);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        mConfirmTxt.setEnabled(enabled);
        if (enabled) {
            mConfirmTxt.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mConfirmTxt.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        mPhoneDeleteImg.setVisibility(mPhoneEdit.hasFocus() && !TextUtils.isEmpty(mPhoneEdit.getText().toString())?View.VISIBLE:View.GONE);
        mPwdDeleteImg.setVisibility(mPwdEdit.hasFocus() && !TextUtils.isEmpty(mPwdEdit.getText().toString())?View.VISIBLE:View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginView) {
            mLoginView = (LoginView) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);

        // Must stay before bindListeners; swapping them would run afterTextChanged, and so the
        // presenter's check, on the prefilled number.
        fillLastPhone();

        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the presenter before the superclass tears down; the null check skips this when
        // the base class holds no presenter.
        if(presenter != null){
            presenter.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus logs an analytics event. Both focus states swap the underline drawable and
        // recompute the delete icon, so losing focus always hides it.
        switch (view.getId()) {
            case R.id.normal_login_phone_edit:
                if(hasFocus){
                    StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_phone_number);
                }
                mPhoneLineImg.setBackgroundResource(hasFocus?R.drawable.login_line_shape_has_focus:R.drawable.login_line_shape_no_focus);
                mPhoneDeleteImg.setVisibility(hasFocus && !TextUtils.isEmpty(mPhoneEdit.getText().toString()) ? View.VISIBLE : View.GONE);
                break;
            case R.id.normal_login_pwd_edit:
                if(hasFocus){
                    StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_pwd);
                }
                mPwdLineImg.setBackgroundResource(hasFocus?R.drawable.login_line_shape_has_focus:R.drawable.login_line_shape_no_focus);
                mPwdDeleteImg.setVisibility(hasFocus && !TextUtils.isEmpty(mPwdEdit.getText().toString()) ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @OnClick(R.id.wallet_normal_login_register_txt)
    public void registerUser(){
        StatHelper.getInstance().onEventRes(R.string.td_event_normal_login_register);
        mLoginView.showFragment("fragment_wallet_register", "open_fragment");
    }

}
