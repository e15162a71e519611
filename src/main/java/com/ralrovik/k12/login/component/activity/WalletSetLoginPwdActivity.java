/*
 * Screen where a signed-in user sets or changes the login password using an SMS verification code
 * and a new password. onCreate binds the views. initViews then fills in the account phone and
 * picks set or modify texts from the where_from_key extra, and initKeyboard attaches the custom
 * keyboard. The presenter drives the screen through the view methods: it toggles the submit and
 * resend buttons, updates the countdown text, stores the serial number and closes the screen on
 * success. Submitting runs local checks on the code and password before handing everything to the
 * presenter.
 */
package com.ralrovik.k12.login.component.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.lib.widget.keyboard.KeyboardManager;
import cn.caltelio.lib.widget.keyboard.KeyboardTouchListener;
import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.WalletSetLoginPwdPresenter;
import com.ralrovik.wallet.WalletSetLoginPwdView;
import com.ralrovik.k12.login.component.widget.PwdCheckBox;
import com.ralrovik.wallet.UserManager;

public class WalletSetLoginPwdActivity extends BaseActivity<WalletSetLoginPwdPresenter, WalletSetLoginPwdView> implements
        WalletSetLoginPwdView {

    @BindView(R.id.set_login_pwd_phone_textinputlayout)
    TextInputLayout mPhoneTextInputLayout;

    @BindView(R.id.set_login_pwd_code_textinputlayout)
    TextInputLayout mCodeTextInputLayout;

    @BindView(R.id.set_login_pwd_pwd_textinputlayout)
    TextInputLayout mPwdTextInputLayout;

    @BindView(R.id.set_login_pwd_phone_edit)
    EditText mPhoneEdit;

    @BindView(R.id.set_login_pwd_code_edit)
    EditText mCodeEdit;

    @BindView(R.id.set_login_pwd_pwd_edit)
    EditText mPwdEdit;

    /**
     * mPwdEdit clear.
     */

    @BindView(R.id.set_login_pwd_pwd_clear_img)
    ImageView mPwdClearImg;

    /**
     * code resend.
     */

    @BindView(R.id.set_login_pwd_code_txt)
    TextView mCodeTxt;

    /**
     * submit.
     */

    @BindView(R.id.set_login_pwd_confirm_btn)
    TextView mConfirmBtn;

    /**
     * mPwdEdit check view.
     */

    @BindView(R.id.set_login_pwd_status_check)
    PwdCheckBox mStatusPwdCheckBox;

    /**
     * rootview.
     */
    @BindView(R.id.root_view_layout)
    KeyBoardLinearLayout mRootViewLayout;

    /**
     * root scroll view.
     */
    @BindView(R.id.root_scrollview)
    KeyBoardScrollView mRootScrollView;

    /**
     * serial no.
     */
    private String mSerialNo;

    /**
     * keyboard manager.
     */
    private KeyboardManager keyBoardHelper;

    /**
     * phone.
     */
    private String phone;

    /**
     * initViews.
     */
    private void initViews() {
        // init view.
        if (getIntent().getIntExtra("where_from_key", 0) == 17) {
            // 修改登录密码
            setCenterTitle(R.string.set_login_pwd_modify_pwd_title);
            // A where_from_key value of 17 selects the modify-password title and hint. Any other
            // value, including 0 when the extra is absent, falls to the set-password texts below.
            mPwdTextInputLayout.setHint(getString(R.string.set_login_pwd_modify_pwd));
        } else {
            // 设置登录密码
            setCenterTitle(R.string.set_login_pwd_set_pwd_title);
            mPwdTextInputLayout.setHint(getString(R.string.set_login_pwd_set_pwd));
        }

        // The phone comes from the signed-in user, not from input. It is kept in the phone field
        // for getCode and submitRequest, and the edit box only displays it, disabled so it cannot
        // be changed.
        phone = UserManager.getInstance().getUserInfo().getPhone();
        mPhoneEdit.setText(phone);
        mPhoneEdit.setEnabled(false);

        // watcher
        presenter.addClickWatcher(mPhoneEdit, mPwdEdit);

        // Masks the typed password by using the text class with the password variation.
        mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mStatusPwdCheckBox.bindEditText(mPwdEdit, true);
        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the password box has focus and holds text; for
                // example, focus with empty text gives GONE.
                mPwdClearImg.setVisibility(hasFocus && !TextUtils.isEmpty(mPwdEdit.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshState() {
        String pwd = mPwdEdit.getText().toString();
        // Uses the same rule as the focus listener in initViews: the icon is visible only for
        // non-empty text while the box has focus.
        mPwdClearImg.setVisibility(pwd.length() > 0 && mPwdEdit.hasFocus() ? View.VISIBLE : View.GONE);
    }

    /**
     * @param keyCode
     * @param event
     * @return back click
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats from a held key (repeat count above 0) go
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the custom keyboard is showing, back closes the soft input and the custom
            // keyboard and returns false without calling super, so the default back handling in
            // super is skipped.
            if (keyBoardHelper != null && keyBoardHelper.keyboardShowing) {
                // 隐藏键盘
                keyBoardHelper.hideSoftInput();
                keyBoardHelper.dismissKeyboard();
                keyBoardHelper.closeKeyboard();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Class<WalletSetLoginPwdPresenter> getPresenterClass() {
        return WalletSetLoginPwdPresenter.class;
    }

    @Override
    protected Class<WalletSetLoginPwdView> getModelClass() {
        return WalletSetLoginPwdView.class;
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {

        // The enabled state and the background change together, while the text colour is set to
        // white in both states.
        mConfirmBtn.setEnabled(isEnabled);
        if(isEnabled){
            mConfirmBtn.setBackgroundResource(R.drawable.btn_common_selector);
        }else{
            mConfirmBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        mConfirmBtn.setTextColor(ContextCompat.getColor(this,R.color.color_text_white));
    }

    @Override
    public void setResendEnabled(boolean isEnabled) {
        mCodeTxt.setEnabled(isEnabled);
        if(isEnabled){
            mCodeTxt.setBackgroundResource(R.drawable.btn_common_selector);
        }else{
            mCodeTxt.setBackgroundResource(R.drawable.btn_regist_send_shape);
        }
    }

    @Override
    public void updateCountdown(String interfaceId, long time) {
        String countdownTemplate;
        // For id "0x01" the time is divided by 1000 before formatting, so 59500 becomes 59 by
        // integer division. Any other id shows the request-again text instead of a number.
        if ("0x01".equals(interfaceId)) {
            countdownTemplate = getResources().getString(R.string.login_regist_countdown, time / 1000);
        } else {
            countdownTemplate = getResources().getString(R.string.set_login_pwd_get_verify_code_again);
        }
        mCodeTxt.setText(countdownTemplate);
    }

    /**
     * @param nextStep
     */
    @Override
    public void showSuccessAndFinish(int nextStep) {
        // nextStep 0 shows the set-success message and any other value shows the modify-success
        // message; the screen then closes.
        showToastById(nextStep == 0 ? R.string.set_login_pwd_set_success : R.string.set_login_pwd_modify_success);
        finish();
    }

    @Override
    public void setSerialNo(String serialno) {
        // validateCode requires this serial number, and it is sent with the submission; until it
        // is set, submitting stops at the code error tip.
        mSerialNo = serialno;
    }

    /**
     * Returns whether a network connection exists. getCode and submitRequest silently do nothing
     * when it is false.
     */
    public boolean checkNetwork() {
        return NetworkUtil.isNetworkConnected(this);
    }

    @Override
    public String getAllowedChars() {
        return getActivity().getString(R.string.inputview_digits);
    }

    @OnClick(R.id.set_login_pwd_code_txt)
    public void getCode() {
        // Requests the code for the account phone read in initViews, not the edit box text.
        if (checkNetwork()) {
            //获取短信验证码
            presenter.handleGetCode(phone);
        }
    }

    @OnClick(R.id.set_login_pwd_confirm_btn)
    public void submitRequest() {
        // The local phone holds the trimmed verification code and shadows the field, so the
        // account phone is passed below as WalletSetLoginPwdActivity.this.phone.
        String phone = mCodeEdit.getText().toString().trim();
        String pwd = mPwdEdit.getText().toString().trim();
        // Both validators return true on error. Because of &&, a code error stops evaluation, so
        // the password is not checked and only one toast appears; the request goes out only when
        // both checks pass.
        if (!validateCode(phone) && !validatePassword(pwd)) {
            if (checkNetwork()) {
                // Passes the where_from_key mode, account phone, serial number, code and password
                // to the presenter, which carries on with the submission.
                presenter.getPublicKey(getIntent().getIntExtra("where_from_key", 0), WalletSetLoginPwdActivity.this.phone, mSerialNo, phone, pwd);
            }
        }

    }

    @OnClick(R.id.set_login_pwd_pwd_clear_img)
    public void cleanPwdValue() {
        mPwdEdit.setText("");
    }

    /**
     * @param code
     * @return check code
     */
    private boolean validateCode(String code) {
        // Starts as an error and is cleared only when both checks pass. A missing serial number is
        // reported before an empty code.
        boolean errorCode = true;
        if (StringUtil.isNull(mSerialNo)) {
            showToastById(R.string.set_login_pwd_code_error_tip);
        } else if (StringUtil.isNull(code)) {
            showToastById(R.string.set_login_pwd_code_null_error_tip);
        } else {
            errorCode = false;
        }
        return errorCode;

    }

    /**
     * Returns true and shows one toast for the first rule that fails: empty, shorter than 8
     * characters, or not matching the character pattern.
     */
    private boolean validatePassword(String pwd) {
        boolean errorPassword = true;
        if (StringUtil.isNull(pwd)) {
            showToastById(R.string.set_login_pwd_pwd_null_error_tip);
        } else if (pwd.length() < 8) {
            // Length is measured on the trimmed password, so 7 characters fail here.
            showToast(getString(R.string.login_regist_pwd_incon_length));
        } else if (!pwd.matches("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?\\-_`=+,.;'<>|/\"(){}\\[\\]\\\\]+)$)^[\\w~!@#$%\\^&*?\\-_`=+,.;'<>|/\"(){}\\[\\]\\\\]+$")) {
            // Reached when the pattern fails. Its lookahead rejects passwords made only of digits,
            // only of letters, or only of the listed symbols, and its body allows word characters
            // plus those symbols. For example, 12345678 and abcdefgh fail, while abc12345 passes.
            showToast(getString(R.string.login_regist_pwd_incon_rule));
        } else {
            errorPassword = false;
        }
        return errorPassword;
    }

    /**
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_login_pwd);

        // Binding must come before initViews and initKeyboard, because both read the bound views,
        // including the root layout and scroll view.
        ButterKnife.bind(this);
        initViews();
        initKeyboard();
    }

    private void initKeyboard() {
        // Kept in keyBoardHelper so onKeyDown can check and close the custom keyboard.
        keyBoardHelper = new KeyboardManager(this, mRootViewLayout, mRootScrollView);
        // regist edit view
        keyBoardHelper.showForEditText(mPwdEdit);
        final int keyboardCode = 1;
        // The phone and code edits open the keyboard with code 1 on touch; the password edit is
        // registered above through showForEditText.
        mPhoneEdit.setOnTouchListener(new KeyboardTouchListener(keyBoardHelper, keyboardCode, -1));
        mCodeEdit.setOnTouchListener(new KeyboardTouchListener(keyBoardHelper, keyboardCode, -1));

        mRootViewLayout.setSelfKeyBoard(keyBoardHelper);
        mRootScrollView.setSelfKeyBoard(keyBoardHelper);
    }
}
