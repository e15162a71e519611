/*
 * Drives the password-reset screen, with a phone field, a verification-code field and a
 * new-password field, through a `ForgetPasswordPresenter`. Each finished edit filters the password
 * text against an allowed-character string and then sends all three values to the presenter for
 * checking. Focus changes restyle each field's underline and delete icon. Tapping the code text
 * asks the presenter to validate the phone. The presenter answers through the `PwdResetView`
 * callbacks here, which show errors, start a 61-second resend countdown, store the serial number
 * and report success. On submit, the password is checked locally against a pattern before the
 * presenter gets the phone, code, serial number and password. Views are bound in `onCreateView`,
 * and the host activity is taken as a `LoginView` in `onAttach`.
 */
package com.ralrovik.k12.login.component.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.ForgetPasswordPresenter;
import com.ralrovik.wallet.LoginView;
import com.ralrovik.wallet.PwdResetView;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.common.model.helper.StatHelper;

import java.util.regex.Pattern;

public class WalletForgetPwdFragment extends BaseFragment<ForgetPasswordPresenter, PwdResetView>
    implements TextWatcher, View.OnFocusChangeListener, PwdResetView {

  @BindView(R.id.forget_pwd_back_img)
  ImageView mCloseImg;

  @BindView(R.id.forget_pwd_phone_line_img)
  ImageView mPhoneLineImg;

  @BindView(R.id.forget_pwd_code_line_img)
  ImageView mCodeLineImg;

  @BindView(R.id.forget_pwd_pwd_line_img)
  ImageView mPwdLineImg;

  @BindView(R.id.forget_pwd_phone_edit)
  EditText mPhoneEdit;

  @BindView(R.id.forget_pwd_code_edit)
  EditText mCodeEdit;

  @BindView(R.id.forget_pwd_pwd_edit)
  EditText mPwdEdit;

  @BindView(R.id.forget_pwd_code_txt)
  TextView mCodeTxt;

  @BindView(R.id.forget_pwd_click_btn)
  TextView mConfirmTxt;

  @BindView(R.id.forget_pwd_phone_delete_img)
  ImageView mPhoneDeleteImg;

  @BindView(R.id.forget_pwd_code_delete_img)
  ImageView mCodeDeleteImg;

  @BindView(R.id.forget_pwd_pwd_delete_img)
  ImageView mPwdDeleteImg;

  /**
   * Non-null only when the host context implements `LoginView`; `closePage` and `showResetSuccess`
   * depend on it.
   */
  private LoginView mLoginView;
  /**
   * Runs for 61 s and ticks every 1 s, updating the resend label each tick; it is restarted by
   * `startCodeCountdown` and cancelled in `onDestroy`.
   */
  private final CountDownTimer mCountDownTimer = new CountDownTimer(61 * 1000, 1000) {
    @Override public void onFinish() {
      setCodeTxtEnabled(true);
      mCodeTxt.setText(getResources().getString(R.string.set_login_pwd_get_verify_code_again));
    }

    // Integer division truncates the remaining time, so 45800 ms left is shown as 45 seconds.
    @Override public void onTick(long millisUntilFinished) {
      mCodeTxt.setText(getResources().getString(R.string.login_regist_countdown,
          millisUntilFinished / 1000));
    }
  };

  /**
   * Set by the presenter through `setSerialNo`; it stays null until then and is passed on as-is at
   * submit.
   */
  private String mSerialNo;

  private void fillLastPhone() {
    mPhoneEdit.setText(presenter.getLastPhone());
  }

  private void addInputListeners() {
    mPhoneEdit.addTextChangedListener(this);
    mCodeEdit.addTextChangedListener(this);
    mPwdEdit.addTextChangedListener(this);
    mPhoneEdit.setOnFocusChangeListener(this);
    mCodeEdit.setOnFocusChangeListener(this);
    mPwdEdit.setOnFocusChangeListener(this);
  }

  @Override protected Class<ForgetPasswordPresenter> getPresenterClass() {
    return ForgetPasswordPresenter.class;
  }

  @Override public void afterTextChanged(Editable s) {
    // Returns early while the fragment is not attached, because the filtering below reads a string
    // resource through the activity.
    if (!isAdded()) return;
    final String allowedChars = getAllowedInputChars();
    String input = s.toString();
    char[] inputChars = input.toCharArray();
    // Keep only the characters allowed for the password field
    StringBuilder newInput = new StringBuilder("");
    // For example, if "a" is in the allowed string and "!" is not, "a!" leaves `newInput` as "a".
    // Each character is tested as a one-character substring of the allowed string. The filtered
    // text is built for edits to all three fields, but only the password field is ever rewritten.
    for (char inputChar : inputChars) {
      if (allowedChars.contains(inputChar + "")) {
        newInput.append(inputChar);
      }
    }

    // The password field is rewritten only when a character was dropped. setText fires this method again,
    // but that pass drops nothing and stops. The cursor is then moved to the end so typing
    // continues after the kept text.
    if (s == mPwdEdit.getText() && newInput.toString().length() != inputChars.length) {
      mPwdEdit.setText(newInput.toString());
      Editable edit = mPwdEdit.getEditableText();
      Selection.setSelection(edit, edit.length());
    }
    // Reads the full, untrimmed values of all three fields after any rewrite, so the presenter
    // always sees the filtered password.
    String phone = mPhoneEdit.getText().toString();
    String code = mCodeEdit.getText().toString();
    String pwd = mPwdEdit.getText().toString();
    presenter.checkAllInput(phone, code, pwd);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public String getAllowedInputChars() {
    Activity activity = getActivity();
    // Returns an empty string when there is no activity; every character would then count as
    // disallowed.
    return activity != null ? activity.getString(R.string.inputview_digits) : "";
  }

  @Override protected Class<PwdResetView> getModelClass() {
    return PwdResetView.class;
  }

  @OnClick(R.id.forget_pwd_back_img) public void closePage() {
    mLoginView.onBackPressed();
  }

  @OnClick(R.id.forget_pwd_pwd_delete_img) public void deletePwdValue() {
    // Clearing the text fires the watcher, so the presenter re-checks all input after each delete
    // icon tap.
    mPwdEdit.setText("");
  }

  @OnClick(R.id.forget_pwd_code_delete_img) public void deleteCodeValue() {
    mCodeEdit.setText("");
  }

  @OnClick(R.id.forget_pwd_phone_delete_img) public void deletePhoneValue() {
    mPhoneEdit.setText("");
  }

  @OnClick(R.id.forget_pwd_code_txt) public void handleCode() {
    // The phone is trimmed here but not in `afterTextChanged`. The presenter decides whether to
    // report `showPhoneRuleError` or continue.
    String phone = mPhoneEdit.getText().toString().trim();
    presenter.checkPhoneNumberRule(phone);
  }

  @OnClick(R.id.forget_pwd_click_btn) public void handleLoginSubmit() {
    // The stat event is recorded before validation, so taps rejected by the password check below
    // are counted too.
    StatHelper.getInstance().onEventRes(R.string.td_event_forget_pwd_confirm);
    String phone = mPhoneEdit.getText().toString().trim();
    String code = mCodeEdit.getText().toString().trim();
    String pwd = mPwdEdit.getText().toString().trim();
    // Requires 8 to 20 characters that are not all digits, not all Latin letters and not only `_`,
    // `#` or `@`. For example, "abcd1234" passes, while "12345678" and "abc12" fail. A failure
    // shows a fixed toast and never reaches the presenter.
    if (!Pattern.matches("(?!^\\d+$)(?!^[a-zA-Z]+$)(?!^[_#@]+$).{8,20}", pwd)) {
      Toast.makeText(getContext(), "\u5bc6\u7801\u8bf7\u5305\u542b\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u7279\u6b8a\u5b57\u7b26\u7684\u7ec4\u5408", Toast.LENGTH_SHORT).show();
    } else {
      // `mSerialNo` is still null here if no code request has stored one.
      presenter.checkAllInputRules(phone, code, mSerialNo, pwd);
    }
  }

  @Override public void showPhoneRuleError() {
      showToastById(R.string.common_phone_rule_error_tip);
  }

  @Override public void setButtonEnabled(boolean isEnable) {
    mConfirmTxt.setEnabled(isEnable);
    if (isEnable) {
      mConfirmTxt.setBackgroundResource(R.drawable.btn_common_selector);
    } else {
      mConfirmTxt.setBackgroundResource(R.drawable.btn_common_unenable_shape);
    }
    // The delete icons are refreshed with the same rule as in `onFocusChange`: an icon shows only
    // when its field has focus and is non-empty.
    mPhoneDeleteImg.setVisibility(mPhoneEdit.hasFocus() && !TextUtils.isEmpty(mPhoneEdit.getText().toString()) ? View.VISIBLE : View.GONE);
    mCodeDeleteImg.setVisibility(mCodeEdit.hasFocus() && !TextUtils.isEmpty(mCodeEdit.getText().toString()) ? View.VISIBLE : View.GONE);
    mPwdDeleteImg.setVisibility(mPwdEdit.hasFocus() && !TextUtils.isEmpty(mPwdEdit.getText().toString()) ? View.VISIBLE : View.GONE);
  }

  @Override public void showCodeRuleError() {
    showToastById(R.string.common_verification_code_rule_error_tip);
  }

  @Override public void startCodeCountdown() {
    // The code text stays disabled until the timer's `onFinish` re-enables it and switches the
    // label to the "again" string.
    mCountDownTimer.start();
    setCodeTxtEnabled(false);
  }

  @Override public void showResetSuccess() {
    showToastById(R.string.set_login_pwd_modify_success);
    // On success, the login-main fragment is shown under the "back_fragment" tag through the host
    // `LoginView`.
    mLoginView.showFragment("fragment_login_main", "back_fragment");
  }

  @Override public void setSerialNo(String serialNo) {
    mSerialNo = serialNo;
  }

  public void setCodeTxtEnabled(boolean isEnable) {
    mCodeTxt.setEnabled(isEnable);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof LoginView) {
      mLoginView = (LoginView) context;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with `attachToRoot` false, because the fragment manager adds the
    // returned view to `container` itself.
    View root = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
    ButterKnife.bind(this, root);
    // The last phone is filled in before the watchers are added, so the prefill does not trigger
    // `afterTextChanged` or a presenter check.
    fillLastPhone();
    addInputListeners();
    return root;
  }

  @Override public void onDestroy() {
    if (presenter != null) {
      presenter.clear();
    }
    // Cancelling the timer keeps `onTick` and `onFinish` from touching `mCodeTxt` or the resources
    // after the fragment is destroyed.
    mCountDownTimer.cancel();
    super.onDestroy();
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    // The three edits share this listener, so the view id picks which underline and delete icon to
    // update; any other id is ignored.
    switch (v.getId()) {
      case R.id.forget_pwd_phone_edit:
        mPhoneLineImg.setBackgroundResource(
            hasFocus ? R.drawable.login_line_shape_has_focus : R.drawable.login_line_shape_no_focus);
        mPhoneDeleteImg.setVisibility(
            hasFocus && !TextUtils.isEmpty(mPhoneEdit.getText().toString()) ? View.VISIBLE : View.GONE);
        break;
      case R.id.forget_pwd_code_edit:
        mCodeLineImg.setBackgroundResource(
            hasFocus ? R.drawable.login_line_shape_has_focus : R.drawable.login_line_shape_no_focus);
        mCodeDeleteImg.setVisibility(
            hasFocus && !TextUtils.isEmpty(mCodeEdit.getText().toString()) ? View.VISIBLE : View.GONE);
        break;
      case R.id.forget_pwd_pwd_edit:
        mPwdLineImg.setBackgroundResource(
            hasFocus ? R.drawable.login_line_shape_has_focus : R.drawable.login_line_shape_no_focus);
        mPwdDeleteImg.setVisibility(
            hasFocus && !TextUtils.isEmpty(mPwdEdit.getText().toString()) ? View.VISIBLE : View.GONE);
        break;
      default:
        break;
    }
  }

}
