/*
 * Runs the account registration screen: a phone field, a verification code field, a password
 * field, a get-code button with a countdown, a confirm button and two agreement links. ButterKnife
 * binds the views and click handlers in onCreateView. The handlers check input and then call the
 * inherited presenter: handleGetCode for a code and getPublicKey for the full form. The presenter
 * reports back through the RegisterAccountView methods, such as setSerialNo, updateCountdown,
 * setButtonEnabled, setResendEnabled and the success and failure callbacks. Closing the page and
 * finishing a registration both go through the host activity, which must implement LoginView.
 */
package com.ralrovik.k12.login.component.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FraudHelper;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.WalletRegisterPresenter;
import com.ralrovik.wallet.LoginView;
import com.ralrovik.wallet.RegisterAccountView;

/**
 * 用户登录注册入口页面
 */
public class WalletRegisterAccountFragment extends BaseFragment<WalletRegisterPresenter, RegisterAccountView> implements View.OnFocusChangeListener, RegisterAccountView {
    /**
     * Gives this page the host's back handling and its login presenter, which finishes the flow
     * after a successful registration.
     */
    private LoginView mLoginView;
    @BindView(R.id.register_account_back_img)
    ImageView mCloseImg; //关闭注册页面
    @BindView(R.id.register_account_phone_line_img)
    ImageView mPhoneLineImg; //手机号下引导线
    @BindView(R.id.register_account_code_line_img)
    ImageView mCodeLineImg; //验证码下引导线
    @BindView(R.id.register_account_pwd_line_img)
    ImageView mPwdLineImg; //密码下引导线
    @BindView(R.id.register_account_phone_edit)
    EditText mPhoneEdit; //手机号编辑
    @BindView(R.id.register_account_code_edit)
    EditText mCodeEdit; //验证码编辑
    @BindView(R.id.register_account_pwd_edit)
    EditText mPwdEdit; //密码编辑
    @BindView(R.id.register_account_code_txt)
    TextView mCodeTxt; //验证码文本
    @BindView(R.id.register_account_click_btn)
    TextView mConfirmTxt; //确认按钮
    @BindView(R.id.register_account_phone_delete_img)
    ImageView mPhoneDeleteImg;
    @BindView(R.id.register_account_code_delete_img)
    ImageView mCodeDeleteImg;
    @BindView(R.id.register_account_pwd_delete_img)
    ImageView mPwdDeleteImg;
    @BindView(R.id.register_account_service_protocol_txt)
    TextView mServiceProtocolTxt;
    @BindView(R.id.register_account_privacy_protocol_txt)
    TextView mPrivacyProtocolTxt;

    /**
     * Filled only by setSerialNo. isCodeInvalid rejects every submit while this is empty, so a code
     * must be requested before submitting.
     */
    private String mSerialNo;

    /**
     * BaseFragment receives this type, and the presenter field used by the handlers below comes
     * from it; this class does not declare that field.
     */
    @Override
    protected Class<WalletRegisterPresenter> getPresenterClass() {
        return WalletRegisterPresenter.class;
    }

    /**
     * The value stored here is the one handleLoginSubmit sends as the last argument of
     * getPublicKey.
     */
    @Override
    public void setSerialNo(String phone) {
        mSerialNo = phone;
    }

    @Override
    protected Class<RegisterAccountView> getModelClass() {
        return RegisterAccountView.class;
    }

    /**
     * 倒计时展示
     */
    @Override
    public void updateCountdown(String type, long time) {
        String content;
        // The countdown shows only when type is exactly "0x01", and the equals call is null-safe.
        // Its number is time / 1000 in integer division, so 59999 shows 59 and 999 shows 0. Any
        // other type, null included, shows the get-code-again text.
        content = ("0x01".equals(type)) ? getResources().getString(R.string.login_regist_countdown, time / 1000)
                : getResources().getString(R.string.set_login_pwd_get_verify_code_again);
        mCodeTxt.setText(content);
    }

    /**
     * 关闭当前页面
     */
    @OnClick(R.id.register_account_back_img)
    public void closePage() {
        // mLoginView is set only in onAttach when the host implements LoginView, so this and
        // onRegisterSuccess need such a host.
        mLoginView.onBackPressed();
    }

    /**
     * 删除验证码输入框的值
     */
    @OnClick(R.id.register_account_code_delete_img)
    public void deleteCodeValue() {
        mCodeEdit.setText("");
    }

    /**
     * 删除电话号码输入框的值
     */
    @OnClick(R.id.register_account_phone_delete_img)
    public void deletePhoneValue() {
        mPhoneEdit.setText("");
    }

    /**
     * 删除密码框的值
     */
    @OnClick(R.id.register_account_pwd_delete_img)
    public void deletePwdValue() {
        mPwdEdit.setText("");
    }

    /**
     * 注册成功
     */
    @Override
    public void onRegisterSuccess() {
        // The statistic is recorded first, and then the host's login presenter finishes the flow.
        // A host that is not a LoginView leaves mLoginView null here.
        StatHelper.getInstance().onEventRes(R.string.td_event_register_success);
        mLoginView.getLoginPresenter().loginCompleted();
    }

    /**
     * 注册失败
     */
    @Override
    public void onRegisterFail() {
        // Records the failure statistic and nothing else, so the form keeps its contents for
        // another try.
        StatHelper.getInstance().onEventRes(R.string.td_event_register_fail);
    }

    @Override
    public void reportFraud() {
        // A new FraudHelper is built on the hosting activity for each call, always with the
        // argument 1.
        FraudHelper fh = new FraudHelper(getActivity());
        fh.reportFraud(1);
    }

    /**
     *获取验证码
     */
    @OnClick(R.id.register_account_code_txt)
    public void handleCode() {
        // The event is logged before validation, so every tap counts, even when the phone is
        // rejected.
        StatHelper.getInstance().onEventRes(R.string.td_event_register_get_code);
        String phone = mPhoneEdit.getText().toString().trim();
        // isPhoneInvalid has already shown its own toast on failure. The network is checked only
        // after the phone passes, and a missing connection shows the disconnect error instead of
        // calling the presenter.
        if (!isPhoneInvalid(phone)) {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                showDisconnectError();
                return;
            }
            presenter.handleGetCode(phone);
        }
    }

    /**
     * 提交登录
     */
    @OnClick(R.id.register_account_click_btn)
    public void handleLoginSubmit() {
        // As in handleCode, the tap is logged whether or not the form is accepted.
        StatHelper.getInstance().onEventRes(R.string.td_event_register_confirm);
        String phone = mPhoneEdit.getText().toString().trim();
        String code = mCodeEdit.getText().toString().trim();
        // The password is trimmed but not checked here, so an empty password still reaches the
        // presenter.
        String pwd = mPwdEdit.getText().toString().trim();
        // The && short-circuits, so a bad phone shows one toast and skips the code check. When the
        // network check fails, nothing happens and no message is shown, unlike in handleCode.
        if (!isPhoneInvalid(phone) && !isCodeInvalid(code) && NetworkUtil.isNetworkAvailable(getContext())) {
            presenter.getPublicKey(phone, pwd, code, mSerialNo);
        }
    }

    /**
     * 校验手机号码格式
     */
    private boolean isPhoneInvalid(String phone) {
        // Returns true for invalid input after showing the matching toast, so callers negate the
        // result. The null-error toast appears when StringUtil.isNull accepts the value.
        if (StringUtil.isNull(phone)) {
            showToastById(R.string.card_add_phone_null_error_tip);
            return true;
        } else if (!phone.startsWith("1") || phone.length() != 11) {
            showToastById(R.string.card_add_phone_error_tip);
            return true;
        }
        return false;
    }

    /**
     * 校验验证码格式
     */
    private boolean isCodeInvalid(String code) {
        // The serial number is checked first, so a typed code is still rejected until setSerialNo
        // has stored a serial.
        if (StringUtil.isNull(mSerialNo)) {
            showToastById(R.string.set_login_pwd_code_error_tip);
            return true;
        } else if (StringUtil.isNull(code)) {
            showToastById(R.string.set_login_pwd_code_null_error_tip);
            return true;
        }
        return false;
    }

    /**
     * 用户点击手机输入框
     **/
    @OnClick(R.id.register_account_phone_edit)
    public void inputPhoneNumber() {
        StatHelper.getInstance().onEventRes(R.string.td_event_register_phone_number);
    }

    /**
     * 用户点击验证码输入框
     **/
    @OnClick(R.id.register_account_code_edit)
    public void inputPhonecode() {
        StatHelper.getInstance().onEventRes(R.string.td_event_register_input_code);
    }

    /**
     * 用户点击密码输入框
     **/
    @OnClick(R.id.register_account_pwd_edit)
    public void inputPwd() {
        StatHelper.getInstance().onEventRes(R.string.td_event_register_input_pwd);
    }

    /**
     * 跳转到服务协议
     */
    @OnClick(R.id.register_account_service_protocol_txt)
    public void skipToServiceProtocol() {
        StatHelper.getInstance().onEventRes(R.string.td_event_register_protocol_service);
        // WebActivity receives the page title and URL as extras under "title" and "web_url". The
        // URL string resource is formatted with AppConstants.channelCode.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.login_regist_desc2));
        bundle.putString("web_url", getString(R.string.login_regist_desc2_url, AppConstants.channelCode));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到隐私权协议
     */
    @OnClick(R.id.register_account_privacy_protocol_txt)
    public void skipToPrivacyProtocol() {
        StatHelper.getInstance().onEventRes(R.string.td_event_register_protocol_privacy);
        // Same steps as skipToServiceProtocol; only the statistic event and the two string
        // resources differ.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.login_regist_desc3));
        bundle.putString("web_url", getString(R.string.login_regist_desc3_url, AppConstants.channelCode));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 按钮状态变化
     */
    @Override
    public void setButtonEnabled(boolean nextButtonState) {
        mConfirmTxt.setEnabled(nextButtonState);
        // The background changes together with the enabled flag, so the disabled look always
        // matches the real state.
        if (nextButtonState) {
            mConfirmTxt.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mConfirmTxt.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        // Each delete icon is checked again with the rule onFocusChange uses: visible only while
        // its field has focus and is not empty. This lets the icons follow text changes as well as
        // focus changes.
        mPhoneDeleteImg.setVisibility(mPhoneEdit.hasFocus() && !TextUtils.isEmpty(mPhoneEdit.getText().toString()) ? View.VISIBLE : View.GONE);
        mCodeDeleteImg.setVisibility(mCodeEdit.hasFocus() && !TextUtils.isEmpty(mCodeEdit.getText().toString()) ? View.VISIBLE : View.GONE);
        mPwdDeleteImg.setVisibility(mPwdEdit.hasFocus() && !TextUtils.isEmpty(mPwdEdit.getText().toString()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置获取验证码按钮是否可用
     */
    @Override
    public void setResendEnabled(boolean enable) {
        // Only the clickable state changes here; updateCountdown sets the text on the same view.
        mCodeTxt.setEnabled(enable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host is accepted without error but leaves mLoginView null.
        if (context instanceof LoginView) {
            mLoginView = (LoginView) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_account, container, false);
        // Must run before the lines below, because the @BindView fields are null until the bind.
        ButterKnife.bind(this, view);
        // The presenter receives the three fields in phone, code, password order.
        presenter.addClickWatcher(mPhoneEdit, mCodeEdit, mPwdEdit);
        mPhoneEdit.setOnFocusChangeListener(this);
        mCodeEdit.setOnFocusChangeListener(this);
        mPwdEdit.setOnFocusChangeListener(this);
        // setFlags replaces the whole flag set with underline only, so the next line turns
        // anti-aliasing back on; the privacy link repeats the same pair.
        this.mServiceProtocolTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mServiceProtocolTxt.getPaint().setAntiAlias(true);
        this.mPrivacyProtocolTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mPrivacyProtocolTxt.getPaint().setAntiAlias(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // The null check covers a presenter that was never created; clear runs before
        // super.onDestroy.
        if (presenter != null) {
            presenter.clear();
        }
        super.onDestroy();
    }

    /**
     * 输入框焦点变化响应
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // This listener is registered only on the three edit fields in onCreateView, so the
        // default case is just a guard.
        switch (view.getId()) {
            //焦点在电话号码输入框
            case R.id.register_account_phone_edit:
                // The statistic is logged only when focus is gained; losing focus only restyles
                // the underline and hides the delete icon.
                if (hasFocus) {
                    StatHelper.getInstance().onEventRes(R.string.td_event_register_phone_number);
                }
                mPhoneLineImg.setBackgroundResource(hasFocus ? R.drawable.login_line_shape_has_focus : R.drawable.login_line_shape_no_focus);
                mPhoneDeleteImg.setVisibility(hasFocus && !TextUtils.isEmpty(mPhoneEdit.getText().toString()) ? View.VISIBLE : View.GONE);
                break;
            // 焦点在验证码输入框
            case R.id.register_account_code_edit:
                if (hasFocus) {
                    StatHelper.getInstance().onEventRes(R.string.td_event_register_input_code);
                }
                mCodeLineImg.setBackgroundResource(hasFocus ? R.drawable.login_line_shape_has_focus : R.drawable.login_line_shape_no_focus);
                mCodeDeleteImg.setVisibility(hasFocus && !TextUtils.isEmpty(mCodeEdit.getText().toString()) ? View.VISIBLE : View.GONE);
                break;
            // 焦点在密码输入框
            case R.id.register_account_pwd_edit:
                if (hasFocus) {
                    StatHelper.getInstance().onEventRes(R.string.td_event_register_input_pwd);
                }
                mPwdLineImg.setBackgroundResource(hasFocus ? R.drawable.login_line_shape_has_focus : R.drawable.login_line_shape_no_focus);
                mPwdDeleteImg.setVisibility(hasFocus && !TextUtils.isEmpty(mPwdEdit.getText().toString()) ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}
