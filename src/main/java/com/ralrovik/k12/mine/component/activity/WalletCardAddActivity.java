/*
 * Collects a bank card number, holder name, ID number, phone and SMS verification code, checks
 * them, and passes them to CardAddPresenter to request a code and then bind the card. initLayout
 * binds the views with ButterKnife. initViews then attaches one shared TextWatcher, which
 * recomputes the submit button state and clear icons on every edit, plus focus listeners that log
 * stats events. The presenter reports back through the CardAddView callbacks: a scanned card
 * number, a prefilled and locked name or ID, countdown text for the resend button, and
 * openNextStepAfterBind, which posts a BankCardBoundEvent and opens the next screen.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.lib.widget.keyboard.KeyboardTouchListener;
import cn.caltelio.lib.widget.keyboard.KeyboardManager;
import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.activity.WalletNewPatchBoltActivity;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.BankCardBoundEvent;
import com.ralrovik.wallet.CheckUtil;
import com.ralrovik.wallet.CardAddPresenter;
import com.ralrovik.wallet.CardAddView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the presenter and view types so that subclasses can reuse the screen, overriding
 * the protected hooks such as isExtraValid, isSubmitBlocked, getExtraParams and openCardScan.
 */
public class WalletCardAddActivity<T extends CardAddPresenter, K extends CardAddView> extends BaseActivity<T, K> implements CardAddView {
    /**
     * Set only by openNextStepAfterBind, where it picks which screen to open after a successful
     * bind.
     */
    private boolean fromFace;

    @Override
    protected Class<T> getPresenterClass() {
        // The double cast through the raw Class type lets CardAddPresenter.class be returned as
        // Class<T>; the conversion is unchecked at runtime.
        return (Class<T>) (Class) CardAddPresenter.class;
    }

    @Override
    protected Class<K> getModelClass() {
        return (Class<K>) (Class) CardAddView.class;
    }

    @BindView(R.id.toolbar_center_title_txt)
    public TextView mTitleTxt;
    @BindView(R.id.toolbar_right_title_txt)
    TextView mRightTxt;
    @BindView(R.id.card_add_account_edittext)
    EditText mCardAddAccountEditText;
    @BindView(R.id.card_add_account_clear_img)
    ImageView mCardAddAccountClearImg;
    @BindView(R.id.card_add_name_edittext)
    EditText mCardAddNameEditText;
    @BindView(R.id.card_add_name_imageview)
    ImageView mCardAddNameImageView;
    @BindView(R.id.card_add_id_edittext)
    EditText mCardAddIdEditText;
    @BindView(R.id.card_add_id_imageview)
    ImageView mCardAddIdImageView;
    @BindView(R.id.card_add_phone_edittext)
    EditText mCardAddPhoneEditText;
    @BindView(R.id.card_add_phone_imageview)
    ImageView mCardAddPhoneImageView;
    @BindView(R.id.card_add_verfiy_code_edittext)
    EditText mCardAddVerifyCodeEditText;
    @BindView(R.id.card_add_code_clear_img)
    ImageView mCardAddCodeClearImg;
    @BindView(R.id.card_add_get_verfiy_code_txt)
    TextView mCardAddGetVerifyCodeTxt;
    @BindView(R.id.card_add_click_btn)
    public TextView mCardAddClickBtn;
    @BindView(R.id.card_add_layout)
    KeyBoardLinearLayout mWalletApplyRootViewLayout;
    @BindView(R.id.wallet_apply_scroll_view)
    KeyBoardScrollView mWalletApplyScrollView;
    /**
     * Created in initKeyBoard; onKeyDown checks it for null because a back key press could arrive
     * before initViews has run.
     */
    private KeyboardManager keyboardUtil;

    @Override
    public void showScannedCardNo(String message) {
        String idNo = message;
        mCardAddAccountEditText.setText(idNo);
        // Moves the cursor to the end of the scanned number so that further typing appends to it.
        mCardAddAccountEditText.setSelection(message.length());
    }

    protected void initViews() {
        mTitleTxt.setText(R.string.bank_card_add);
        mRightTxt.setText(R.string.card_title_right);
        ((CardAddPresenter) this.presenter).addBankNoTextWatcher(this.mCardAddAccountEditText);
        // Starts the button disabled, because the shared watcher only re-enables it after an edit.
        setSubmitEnabled(false);
        // The verification code field gets the shared watcher, so it counts toward the submit
        // state, but it is left out of setFocusListeners below because its focus event logs a
        // different stats event.
        addTextWatchers(new EditText[]{this.mCardAddAccountEditText, this.mCardAddNameEditText, this.mCardAddIdEditText, this.mCardAddPhoneEditText, this.mCardAddVerifyCodeEditText});
        setFocusListeners(new EditText[]{this.mCardAddAccountEditText, this.mCardAddNameEditText, this.mCardAddIdEditText, this.mCardAddPhoneEditText});
        this.mCardAddVerifyCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    WalletCardAddActivity.this.trackInputCodeEvent();
                }
            }
        });
        initKeyBoard();
    }

    protected void trackInputCodeEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_input_code);
    }

    protected void trackCodeEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_code);
    }

    protected void trackNoPhoneEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_no_phone);
    }

    protected void trackNoIdEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_no_id);
    }

    protected void trackNameEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_name);
    }

    protected void trackNoCardEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_no_card);
    }

    protected void trackBindCardBackEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_back);
    }

    protected void trackScanEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_scan);
    }

    protected void trackBindEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_bind);
    }

    protected void initLayout() {
        setContentView(R.layout.activity_wallet_card_add);
        ButterKnife.bind(this);
    }

    protected void trackPageStart() {
        StatHelper.getInstance().onPageStartRes(R.string.td_page_bind_bankcard);
        StatHelper.getInstance().onEventRes(R.string.td_page_bind_bankcard);
    }

    @OnClick({2131755276})
    public void backClick() {
        onBackPressed();
    }

    protected void trackPageStop() {
        StatHelper.getInstance().onPageEndRes(R.string.td_page_bind_bankcard);
    }

    private void initData() {
        Intent intentScan = getIntent();
        ((CardAddPresenter) this.presenter).loadCardScanResultData(intentScan.getStringExtra("scan_name"), intentScan.getStringExtra("scan_bank_name"));
        ((CardAddPresenter) this.presenter).loadWhereFromValue(intentScan.getStringExtra("where_from_key"));
    }

    /**
     * Every field passed here shares one focusListener, which branches on the view id to choose
     * the stats event.
     */
    protected void setFocusListeners(EditText... editTexts) {
        for (EditText e : editTexts) {
            e.setOnFocusChangeListener(this.focusListener);
        }
    }

    private void initKeyBoard() {
        // The manager is given both the root layout and the scroll view, and each of them gets a
        // reference back to it below.
        this.keyboardUtil = new KeyboardManager(this, this.mWalletApplyRootViewLayout, this.mWalletApplyScrollView);
        // The ID field uses a different keyboard mode argument from the card, phone and code
        // fields; the name field is not given a touch listener and is registered through
        // bindEditTexts instead.
        this.mCardAddIdEditText.setOnTouchListener(new KeyboardTouchListener(this.keyboardUtil, 4, -1));
        this.mCardAddAccountEditText.setOnTouchListener(new KeyboardTouchListener(this.keyboardUtil, 1, -1));
        this.mCardAddPhoneEditText.setOnTouchListener(new KeyboardTouchListener(this.keyboardUtil, 1, -1));
        this.mCardAddVerifyCodeEditText.setOnTouchListener(new KeyboardTouchListener(this.keyboardUtil, 1, -1));
        this.keyboardUtil.bindEditTexts(this.mCardAddNameEditText);
        this.mWalletApplyRootViewLayout.setSelfKeyBoard(this.keyboardUtil);
        this.mWalletApplyScrollView.setSelfKeyBoard(this.keyboardUtil);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both gaining and losing focus, so a field's clear icon hides as soon as it
            // loses focus, since updateClearIcons requires hasFocus.
            WalletCardAddActivity.this.updateClearIcons();
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.card_add_account_edittext:
                        WalletCardAddActivity.this.trackNoCardEvent();
                        return;
                    case R.id.card_add_name_edittext:
                        WalletCardAddActivity.this.trackNameEvent();
                        return;
                    case R.id.card_add_id_edittext:
                        WalletCardAddActivity.this.trackNoIdEvent();
                        return;
                    case R.id.card_add_phone_edittext:
                        WalletCardAddActivity.this.trackNoPhoneEvent();
                        return;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Hook for subclasses: returning false keeps the submit button disabled in updateSubmitState.
     */
    protected boolean isExtraValid() {
        return true;
    }

    /**
     * Hook for subclasses: returning true stops handleSubmit after all field checks pass, without
     * showing any message.
     */
    protected boolean isSubmitBlocked() {
        return false;
    }

    private void setSubmitEnabled(boolean enabled) {
        this.mCardAddClickBtn.setEnabled(enabled);
        if (enabled) {
            this.mCardAddClickBtn.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            this.mCardAddClickBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        // White in both states.
        this.mCardAddClickBtn.setTextColor(Color.WHITE);
    }

    /**
     * Only enables the button; handleSubmit still validates stricter rules such as ID length and
     * phone prefix. A one-letter name keeps it disabled through the length check below 2, and so
     * does any code that CheckUtil.isValidCode rejects.
     */
    protected void updateSubmitState() {
        String account = this.mCardAddAccountEditText.getText().toString();
        String name = this.mCardAddNameEditText.getText().toString();
        String id = this.mCardAddIdEditText.getText().toString();
        String phone = this.mCardAddPhoneEditText.getText().toString();
        String code = this.mCardAddVerifyCodeEditText.getText().toString();
        // The || chain stops at the first failing condition, so isExtraValid is only consulted
        // when the account and name have already passed.
        boolean enabled = (TextUtils.isEmpty(account) || TextUtils.isEmpty(name) || name.length() < 2 || !isExtraValid() || TextUtils.isEmpty(id) || TextUtils.isEmpty(phone) || !CheckUtil.isValidCode(code)) ? false : true;
        setSubmitEnabled(enabled);
        updateClearIcons();
    }

    public void updateClearIcons() {
        // Trimmed, so whitespace alone does not show the icon.
        String name = this.mCardAddNameEditText.getText().toString().trim();
        // An icon shows only when its field has non-blank text and currently holds focus.
        this.mCardAddNameImageView.setVisibility(name.length() > 0 && this.mCardAddNameEditText.hasFocus() ? View.VISIBLE : View.GONE);
        String id = this.mCardAddIdEditText.getText().toString().trim();
        this.mCardAddIdImageView.setVisibility(id.length() > 0 && this.mCardAddIdEditText.hasFocus() ? View.VISIBLE : View.GONE);
        String phone = this.mCardAddPhoneEditText.getText().toString().trim();
        this.mCardAddPhoneImageView.setVisibility(phone.length() > 0 && this.mCardAddPhoneEditText.hasFocus() ? View.VISIBLE : View.GONE);
        String account = this.mCardAddAccountEditText.getText().toString().trim();
        this.mCardAddAccountClearImg.setVisibility(account.length() > 0 && this.mCardAddAccountEditText.hasFocus() ? View.VISIBLE : View.GONE);
        String code = this.mCardAddVerifyCodeEditText.getText().toString().trim();
        // Written in negated form but gives the same result as the four lines above: the icon is
        // visible only for non-blank text in the focused field.
        this.mCardAddCodeClearImg.setVisibility(code.length() <= 0 || !this.mCardAddVerifyCodeEditText.hasFocus() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        this.mCardAddGetVerifyCodeTxt.setEnabled(enabled);
        if (enabled) {
            this.mCardAddGetVerifyCodeTxt.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            this.mCardAddGetVerifyCodeTxt.setBackgroundResource(R.drawable.btn_regist_send_shape);
        }
    }

    protected void addTextWatchers(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * Shared by all five fields; only afterTextChanged does work, so each edit, including setText
     * calls from the clear buttons and from presenter prefills, re-runs updateSubmitState.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            WalletCardAddActivity.this.updateSubmitState();
        }
    };

    @OnClick({2131755411})
    public void cleanVerifyCodeValue() {
        // Setting empty text fires the shared watcher, which disables submit and hides this icon.
        this.mCardAddVerifyCodeEditText.setText("");
    }

    @OnClick({2131755218})
    public void cleanAccountValue() {
        this.mCardAddAccountEditText.setText("");
    }

    @OnClick({2131755221})
    public void cleanNameValue() {
        this.mCardAddNameEditText.setText("");
    }

    @OnClick({2131755224})
    public void cleanIdValue() {
        this.mCardAddIdEditText.setText("");
    }

    @OnClick({2131755227})
    public void cleanPhoneValue() {
        this.mCardAddPhoneEditText.setText("");
    }

    @OnClick({2131755885})
    public void supportCardHelp() {
        StatHelper.getInstance().onEventRes(R.string.td_bind_bankcard_event_support);
        startActivity(new Intent(this, WalletAddCardHelpActivity.class));
    }

    @OnClick({2131755217})
    public void handleCameraScan() {
        trackScanEvent();
        openCardScan();
    }

    /**
     * Request code 1 is the value onActivityResult matches to recognise a returning scan result.
     */
    protected void openCardScan() {
        Intent intent = new Intent(this, WalletCardScanActivity.class);
        intent.putExtra("where_from_key", "card_add_activity");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // -1 is Activity.RESULT_OK, so a cancelled scan leaves the fields unchanged.
            case -1:
                if (1 == requestCode) {
                    ((CardAddPresenter) this.presenter).loadCardScanResultData(data.getStringExtra("scan_name"), data.getStringExtra("scan_bank_name"));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @OnClick({2131755412})
    public void handleSubmit() {
        trackBindEvent();
        String account = getAccount();
        String name = getName();
        String id = getID();
        String phone = getPhone();
        String code = getCode();
        // Falls back to an empty order id when no intent is present; openNextStepAfterBind repeats
        // the same lookup.
        String orderId = getIntent() != null ? getIntent().getStringExtra("orderId") : "";
        // Each validator returns true on failure after showing its own toast, and the || chain
        // stops at the first failure, so the user sees one message at a time in field order. An
        // empty account with an empty name only reports the account.
        if (validateAccount(account) || validateName(name) || validateId(id) || validatePhone(phone) || checkSerialNo() || validateCode(code) || isSubmitBlocked()) {
            return;
        }
        // Network availability is checked only after every field passes, so field errors take
        // priority over the offline toast.
        if (isNetworkAvailable()) {
            ((CardAddPresenter) this.presenter).submitRequest(account, name, id, phone, code, getExtraParams(), orderId);
        } else {
            showNetworkDisconnectToast();
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    /**
     * Returns a new empty map on each call; subclasses can override it to add fields to the submit
     * request.
     */
    protected Map<String, Object> getExtraParams() {
        return new HashMap<>();
    }

    private boolean validateAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            return false;
        }
        showToastById(R.string.card_add_account_null_error_tip);
        return true;
    }

    private String getAccount() {
        // Strips every space, not just the ends, so a card number typed or formatted in groups is
        // sent as one run of digits.
        return this.mCardAddAccountEditText.getText().toString().trim().replace(" ", "");
    }

    private boolean validateName(String name) {
        if (CheckUtil.isNull(name)) {
            showToastById(R.string.card_add_name_null_error_tip);
            return true;
        } else if (CheckUtil.isValidName(name) || ((CardAddPresenter) this.presenter).hasDefaultNameID()) {
            return false;
        } else {
            showToastById(R.string.wallet_apply_name_length);
            return true;
        }
    }

    @NonNull
    private String getName() {
        // Not trimmed, so validateName and the presenter receive the text exactly as entered.
        return this.mCardAddNameEditText.getText().toString();
    }

    private boolean validateId(String id) {
        if (CheckUtil.isNull(id)) {
            showToastById(R.string.card_add_id_null_error_tip);
            return true;
        } else if (id.length() == 15 || id.length() == 18) {
            return false;
        } else {
            showToastById(R.string.wallet_apply_idCard_length);
            return true;
        }
    }

    @NonNull
    private String getID() {
        return this.mCardAddIdEditText.getText().toString();
    }

    private boolean validatePhone(String phone) {
        if (CheckUtil.isNull(phone)) {
            showToastById(R.string.card_add_phone_null_error_tip);
            return true;
        } else if (phone.startsWith("1") && phone.length() == 11) {
            return false;
        } else {
            showToastById(R.string.card_add_phone_error_tip);
            return true;
        }
    }

    private String getPhone() {
        return this.mCardAddPhoneEditText.getText().toString().trim().replace(" ", "");
    }

    private boolean validateCode(String code) {
        if (CheckUtil.isNull(code)) {
            showToastById(R.string.card_add_code_null_error_tip);
            return true;
        } else if (code.length() >= 4) {
            return false;
        } else {
            showToastById(R.string.card_add_code_null_error_tip2);
            return true;
        }
    }

    @NonNull
    private String getCode() {
        return this.mCardAddVerifyCodeEditText.getText().toString();
    }

    /**
     * Returns true to block submission, following the same convention as the validate methods, and
     * reuses the short-code message.
     */
    private boolean checkSerialNo() {
        if (((CardAddPresenter) this.presenter).checkSerialNo()) {
            showToastById(R.string.card_add_code_null_error_tip2);
        }
        return ((CardAddPresenter) this.presenter).checkSerialNo();
    }

    @OnClick({2131755410})
    public void handleGetCode() {
        trackCodeEvent();
        String account = getAccount();
        String name = getName();
        String id = getID();
        String phone = getPhone();
        // The code field is not checked here because the code is what this request asks for; the
        // other four fields must pass the same checks as on submit.
        if (validateAccount(account) || validateName(name) || validateId(id) || validatePhone(phone)) {
            return;
        }
        if (isNetworkAvailable()) {
            ((CardAddPresenter) this.presenter).handleGetCode(getName(), getID(), getPhone(), getAccount());
        } else {
            showNetworkDisconnectToast();
        }
    }

    @Override
    public void showCountdown(String countDownType, long count) {
        // For the countdown type, the value is treated as milliseconds and shown in whole seconds
        // (59500 shows 59). Any other type shows the re-request text.
        String text = "0x01".equals(countDownType)
                ? getResources().getString(R.string.login_regist_countdown, Long.valueOf(count / 1000L))
                : getResources().getString(R.string.card_add_get_verify_code_again);
        this.mCardAddGetVerifyCodeTxt.setText(text);
    }

    @Override
    public void showVerifyPass() {
        showToastById(R.string.card_add_success_tip);
    }

    @Override
    public void showVerifyFail() {
    }

    @Override
    public void onBackPressed() {
        // Logged before calling super, because super.onBackPressed may finish the activity.
        trackBindCardBackEvent();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initLayout must bind the views before initViews uses them, and
        // initData runs last so that presenter callbacks find the views ready.
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        // Paired with trackPageStop in onStop; each resume also logs a separate page event.
        trackPageStart();
        super.onResume();
    }

    @Override
    protected void onStop() {
        trackPageStop();
        super.onStop();
    }

    // The back key first closes the custom keyboard when it is showing.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hideKeyBoard = false;
        // 4 is KeyEvent.KEYCODE_BACK; the repeat count check stops a held key from firing more
        // than once.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            if (this.keyboardUtil != null && this.keyboardUtil.keyboardShowing) {
                // The keyboard is hidden in three steps and the event is not passed to super, so
                // this press does not trigger onBackPressed.
                this.keyboardUtil.hideSoftInput();
                this.keyboardUtil.dismissKeyboard();
                this.keyboardUtil.closeKeyboard();
            } else {
                hideKeyBoard = super.onKeyDown(keyCode, event);
            }
        } else {
            hideKeyBoard = super.onKeyDown(keyCode, event);
        }
        return hideKeyBoard;
    }

    @Override
    public void setName(String name) {
        this.mCardAddNameEditText.setText(name);
        // Prefilled values are locked against editing and focus; validateName then accepts them
        // through the presenter's default name check.
        this.mCardAddNameEditText.setFocusable(false);
        this.mCardAddNameEditText.setEnabled(false);
    }

    @Override
    public void setIdNo(String idNo) {
        this.mCardAddIdEditText.setText(idNo);
        this.mCardAddIdEditText.setFocusable(false);
        this.mCardAddIdEditText.setEnabled(false);
    }

    @Override
    public void openNextStepAfterBind(boolean isFromFace) {
        this.fromFace = isFromFace;
        // Posted before either screen is opened, so subscribers learn of the bind whichever path
        // follows.
        EventBus.getDefault().post(new BankCardBoundEvent());
        Intent intent = new Intent();
        if (!this.fromFace) {
            // The order detail screen reads the id under "orderId", while the face path below
            // passes the same value under a different key together with two flags.
            intent.putExtra("orderId", getIntent() != null ? getIntent().getStringExtra("orderId") : "");
            intent.setClass(this, WalletOrderDetailActivity.class);
            startActivity(intent);
            finish();
        } else if (this.fromFace) {
            intent.putExtra("order_no_extra_key", getIntent() != null ? getIntent().getStringExtra("orderId") : "");
            intent.putExtra("where_from_type_key", "where_from_type_face");
            intent.putExtra("from_face", true);
            intent.setClass(this, WalletNewPatchBoltActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
