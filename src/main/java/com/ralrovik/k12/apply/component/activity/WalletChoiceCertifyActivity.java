/*
 * Drives a certification form where the user can enter an email address and a QQ number and sees
 * whether the JD step is certified. onCreate binds the views. init then wires the focus listeners,
 * asks the presenter for data and starts a location request that fills lon and lat, and
 * initKeyBoard attaches the custom keyboard. The presenter calls back through the
 * ChoiceCertifyView methods: showCertifyData fills the form, and showAgreementDialog checks the
 * inputs locally and then passes them with the coordinates to handlePreSubmit. openSubmitResult
 * moves on to the result screen with orderNo.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.ralrovik.wallet.ChoiceCertifyView;
import com.ralrovik.wallet.ChoiceCertifyPresenter;
import com.ralrovik.wallet.LocationCallback;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.apply.component.widget.LoanAgreementDialog;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.k12.apply.model.bean.SignStatusBean;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;
import com.ralrovik.k12.common.model.bean.LocationBean;
import com.ralrovik.k12.common.model.helper.LocationHelper;
import com.ralrovik.k12.common.model.helper.StatHelper;

import org.greenrobot.eventbus.EventBus;

public class WalletChoiceCertifyActivity extends BaseActivity<ChoiceCertifyPresenter, ChoiceCertifyView>
    implements ChoiceCertifyView {
    /**
     * Custom keyboard controller; onKeyDown checks its keyboardShowing flag before the normal back
     * handling.
     */
    private KeyboardManager keyBoardHelper;
    private LoanAgreementDialog certifyDialog;
    /**
     * The coordinates stay empty strings until the location callback fires, so a submit made
     * before a fix, or after a location error, sends empty lon and lat.
     */
    private String lon = "";
    private String lat = "";
    private LocationHelper locationHelper;
    /**
     * Read from the launch intent in init, so it is null when the extra is absent; it is passed
     * both to getRenhangInfo and to the result screen.
     */
    private String orderNo;
    @BindView(R.id.choice_certify_sweet_tip_txt)
    TextView mChoiceCertifySweetTipTxt;
    @BindView(R.id.choice_certify_jd_imageview)
    ImageView mChoiceCertifyJdImageView;
    @BindView(R.id.choice_certify_jd_arrow_imageview)
    ImageView mChoiceCertifyJdArrowImageView;
    @BindView(R.id.choice_certify_jd_textview)
    TextView mChoiceCertifyJdTxt;
    @BindView(R.id.choice_certify_jd_edittext)
    EditText mChoiceCertifyJdEdit;
    @BindView(R.id.choice_certify_email_edittext)
    EditText mChoiceCertifyEmailEdit;
    @BindView(R.id.choice_certify_email_imageview)
    ImageView mChoiceCertifyEmailImageView;
    @BindView(R.id.choice_certify_qq_edittext)
    EditText mChoiceCertifyQqEdit;
    @BindView(R.id.choice_certify_qq_imageview)
    ImageView mChoiceCertifyQqImageView;
    @BindView(R.id.choice_certify_click_btn)
    TextView mChoiceCertifyClickBtn;
    @BindView(R.id.root_view_layout)
    KeyBoardLinearLayout mRootViewLayout;
    @BindView(R.id.root_scrollview)
    KeyBoardScrollView mRootScrollView;

    /**
     * Adds the current coordinates to the form values so the presenter receives everything in one
     * call.
     */
    private void submitCertify(boolean isCertifyFlag, boolean isJdCertified, String email, String qq) {
        presenter.handlePreSubmit(isCertifyFlag, isJdCertified, email, qq, lon, lat);
    }

    /**
     * The JD and email fields are bound to the keyboard manager directly, while the QQ field gets
     * only a touch listener built on it. The root layout and scroll view also receive the manager.
     */
    private void initKeyBoard() {
        keyBoardHelper = new KeyboardManager(this, mRootViewLayout, mRootScrollView);
        keyBoardHelper.bindEditTexts(mChoiceCertifyJdEdit, mChoiceCertifyEmailEdit);
        mChoiceCertifyQqEdit.setOnTouchListener(new KeyboardTouchListener(keyBoardHelper, 1, -1));
        mRootViewLayout.setSelfKeyBoard(keyBoardHelper);
        mRootScrollView.setSelfKeyBoard(keyBoardHelper);
    }

    private void init() {
        // Hands both editable fields to the presenter's click watcher before the focus listeners
        // below are set.
        presenter.addClickWatcher(mChoiceCertifyEmailEdit, mChoiceCertifyQqEdit);

        // onCertifyInputChanged runs on every focus change, gained or lost, so the clear icon and the stored
        // value follow the field. The stat event fires only on gaining focus and is labelled by
        // whether the trimmed text is empty.
        mChoiceCertifyEmailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onCertifyInputChanged();
                if (hasFocus) {
                    StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_choice_certify_email,
                            StringUtil.isNull(mChoiceCertifyEmailEdit.getText().toString().trim()) ? R.string.td_event_choice_certify_email_empty
                                    : R.string.td_event_choice_certify_email_have);
                }
            }
        });
        mChoiceCertifyQqEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onCertifyInputChanged();
                if (hasFocus) {
                    StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_choice_certify_qq,
                            StringUtil.isNull(mChoiceCertifyQqEdit.getText().toString().trim()) ? R.string.td_event_choice_certify_qq_empty
                                    : R.string.td_event_choice_certify_qq_have);
                }
            }
        });
        presenter.getUiData();

        // The location result is stored as text through String.valueOf, and an error leaves lon
        // and lat unchanged.
        locationHelper = new LocationHelper(this, 20, new LocationCallback() {
            @Override
            public void onLocationResult(LocationBean locationBean) {
                lon = String.valueOf(locationBean.getLongitude());
                lat = String.valueOf(locationBean.getLatitude());
            }

            @Override
            public void onLocationError(int errorCode, String errorMsg) {

            }
        });
        locationHelper.startLocation();

        orderNo = this.getIntent().getStringExtra("orderNo");
    }


    @Override
    protected Class<ChoiceCertifyPresenter> getPresenterClass() {
        return ChoiceCertifyPresenter.class;
    }

    /**
     * Each setter writes straight to a view. setJdCertified also stores the flag through the
     * presenter, so the JD state is saved to the preferences every time data is shown.
     */
    @Override
    public void showCertifyData(SignStatusBean signStatus) {
        setCertifyFlag(signStatus.isAgreed());
        setJdCertified(signStatus.isSigned());
        setQq(signStatus.getSignDate());
        setEmail(signStatus.getSignUrl());
    }


    public void setEmail(String email) {
        mChoiceCertifyEmailEdit.setText(email);
    }

    public void setQq(String qq) {
        mChoiceCertifyQqEdit.setText(qq);
    }

    public void setCertifyFlag(boolean flag) {
    }

    /**
     * The visibility of mChoiceCertifyJdTxt doubles as the JD state: showAgreementDialog and the
     * JD click handlers read it back instead of keeping a separate flag. The uncertified branch
     * leaves the JD edit text as it was.
     */
    public void setJdCertified(boolean isCertified) {
        presenter.saveJdCertifyData2Preference(isCertified);
        if (isCertified) {
            mChoiceCertifyJdTxt.setVisibility(View.VISIBLE);
            mChoiceCertifyJdImageView.setVisibility(View.VISIBLE);
            mChoiceCertifyJdArrowImageView.setVisibility(View.GONE);
            mChoiceCertifyJdEdit.setText(R.string.choice_certify_success);
        } else {
            mChoiceCertifyJdTxt.setVisibility(View.GONE);
            mChoiceCertifyJdImageView.setVisibility(View.GONE);
            mChoiceCertifyJdArrowImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAgreementDialog(String status) {
        // Each call builds a new dialog and replaces certifyDialog, so onCancel dismisses the most
        // recently created one.
        LoanAgreementDialog.LoanAgreementBuilder builder = new LoanAgreementDialog.LoanAgreementBuilder(this);
        builder.setAgreementName(status);
        builder.setListener(new LoanAgreementDialog.LoanAgreementListener() {
            @Override
            public void onConfirm() {
                boolean isJdCertified = mChoiceCertifyJdTxt.getVisibility() == View.VISIBLE;
                String strEmail = mChoiceCertifyEmailEdit.getText().toString().trim();
                String strQQ = mChoiceCertifyQqEdit.getText().toString().trim();
                // Empty fields pass both checks. A non-empty email must pass StringUtil.isEmail,
                // and a non-empty QQ needs at least five characters: "1234" shows apply_qq_error
                // while "12345" goes on to submit. Only the first failing check shows a toast.
                if (!TextUtils.isEmpty(strEmail) && !StringUtil.isEmail(strEmail)) {
                    showToastById(R.string.apply_email_error);
                } else if (!TextUtils.isEmpty(strQQ) && strQQ.length() < 5) {
                    showToastById(R.string.apply_qq_error);
                } else {
                    // Passes false as the certify flag, together with the JD state read from the
                    // view.
                    submitCertify(false, isJdCertified, strEmail, strQQ);
                }
            }

            @Override
            public void onCancel() {
                certifyDialog.dismiss();
            }
        });
        certifyDialog = builder.create();
        certifyDialog.show();
    }

    @Override
    public void onCertifyInputChanged() {
        String strEmail = mChoiceCertifyEmailEdit.getText().toString().trim();
        String strQQ = mChoiceCertifyQqEdit.getText().toString().trim();
        // A clear icon needs both text and focus, so only the focused field can show one.
        mChoiceCertifyEmailImageView.setVisibility(strEmail.length() > 0 && mChoiceCertifyEmailEdit.hasFocus() ? View.VISIBLE : View.GONE);
        mChoiceCertifyQqImageView.setVisibility(strQQ.length() > 0 && mChoiceCertifyQqEdit.hasFocus() ? View.VISIBLE : View.GONE);
        presenter.saveEmailCertifyData2Preference(strEmail);
        presenter.saveQqCertifyData2Preference(strQQ);
    }

    @OnClick(R.id.choice_certify_jd_relativelayout)
    void skipToJdCertifyLayout() {
        if (mChoiceCertifyJdTxt.getVisibility() == View.VISIBLE) {
        }
    }

    @OnClick(R.id.choice_certify_jd_edittext)
    void skipToJdCertifyEdit() {
        if (mChoiceCertifyJdTxt.getVisibility() == View.VISIBLE) {
        }
    }

    @OnClick(R.id.choice_certify_email_imageview)
    public void cleanEmailValue() {
        mChoiceCertifyEmailEdit.setText("");
    }

    @OnClick(R.id.choice_certify_qq_imageview)
    public void cleanQqValue() {
        mChoiceCertifyQqEdit.setText("");
    }

    /**
     * No input checks happen here; the email and QQ checks run only in the agreement dialog's
     * onConfirm.
     */
    @OnClick(R.id.choice_certify_click_btn)
    public void handleSubmit() {
        StatHelper.getInstance().onEventRes(R.string.td_event_choice_certify_confirm);
        presenter.getRenhangInfo(orderNo);
    }

    /**
     * Tapping the field or its input layout logs the same event as gaining focus, so a tap that
     * also focuses the email field can log it twice.
     */
    @OnClick({R.id.choice_certify_email_edittext, R.id.choice_certify_email_textinputlayout})
    void inputEmail() {
        StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_choice_certify_email,
                StringUtil.isNull(mChoiceCertifyEmailEdit.getText().toString().trim()) ? R.string.td_event_choice_certify_email_empty
                        : R.string.td_event_choice_certify_email_have);
    }

    @OnClick({R.id.choice_certify_qq_edittext, R.id.choice_certify_qq_textinputlayout})
    void inputQQ() {
        StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_choice_certify_qq,
                StringUtil.isNull(mChoiceCertifyQqEdit.getText().toString().trim()) ? R.string.td_event_choice_certify_qq_empty
                        : R.string.td_event_choice_certify_qq_have);
    }

    /**
     * Posts the string event on the default EventBus before starting the result screen. That
     * screen receives a ResultStatusBean built from title and desc, plus orderNo under
     * key_order_id.
     */
    @Override
    public void openSubmitResult(String title, String desc) {
        EventBus.getDefault().post("commited");
        StatHelper.getInstance().onEventRes(R.string.td_event_apply_result_success);
        ResultStatusBean bean = new ResultStatusBean(getString(R.string.apply_result_title), R.drawable.result_status_ok, title,
                getString(R.string.wallet_order_ok), 1, desc, null);
        bean.setStatusTipDesc(desc);
        Intent intent = new Intent(this, WalletApplyResultStatusActivity.class);
        intent.putExtra("result_type_key", bean);
        intent.putExtra("key_order_id", orderNo);
        startActivity(intent);
    }

    @Override
    public void trackApplyFailEvent() {
        StatHelper.getInstance().onEventRes(R.string.td_event_apply_result_fail);
    }

    /**
     * Swaps the background drawable to match the enabled state; the text stays white in both
     * states.
     */
    public void setSubmitEnabled(boolean isEnabled) {
        mChoiceCertifyClickBtn.setEnabled(isEnabled);
        if (isEnabled) {
            mChoiceCertifyClickBtn.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mChoiceCertifyClickBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        mChoiceCertifyClickBtn.setTextColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 2 carries the JD certification result
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_choice_certify_jd,
                        R.string.td_event_choice_certify_jd_success);
                // Marks the JD step as certified both in the UI and in the preferences through
                // setJdCertified. A failed result only logs the event and keeps the current state.
                setJdCertified(true);
            } else {
                StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_choice_certify_jd,
                        R.string.td_event_choice_certify_jd_fail);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_certify);
        // Binding must follow setContentView and come before init and initKeyBoard, which both use
        // the bound fields.
        ButterKnife.bind(this);
        setCenterTitle(R.string.choice_certify_title_des);
        setSubmitEnabled(true);
        init();
        initKeyBoard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key first closes the custom keyboard if it is showing
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The repeat count check limits this to the first event of a held key. The keyboard is
            // closed only while it is showing; otherwise back falls through to the activity.
            if (keyBoardHelper != null && keyBoardHelper.keyboardShowing) {
                keyBoardHelper.hideSoftInput();
                keyBoardHelper.dismissKeyboard();
                keyBoardHelper.closeKeyboard();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            // After the keyboard is closed, super.onKeyDown is skipped, so this press does not
            // start the activity's default back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Class<ChoiceCertifyView> getModelClass() {
        return ChoiceCertifyView.class;
    }

}
