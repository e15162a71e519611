/*
 * Shows a form with the user's phone number and a service password, and works with
 * CellphoneBillPresenter, which calls back through the CellphoneBillView methods here to fill the
 * number, switch the submit button, show the skip link, open the code page or finish. Submitting
 * removes spaces from both fields and hands them to presenter.getPublicKey. When the presenter
 * calls openBillCodePage, WalletCellphoneBillCodeActivity opens with the phone, website, password
 * and origin type. Its result, or the skip marker, goes to presenter.checkWhereType. Most clicks
 * and page lifecycle steps log a statistics event, picking the cash-loan key or the plain key from
 * presenter.isWhereFromCashLoan().
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.CellphoneBillPresenter;
import com.ralrovik.wallet.CellphoneBillView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.CommonDialog;

/**
 * The presenter field used throughout is held by BaseActivity, and getPresenterClass and
 * getModelClass supply the two classes named in its type parameters.
 */
public class WalletCellphoneBillActivity extends BaseActivity<CellphoneBillPresenter, CellphoneBillView>
        implements CellphoneBillView {
    @BindView(R.id.real_name_certify_name_edittext)
    EditText mCertifyNameEdit;
    @BindView(R.id.real_name_certify_pwd_edittext)
    EditText mCertifyPwdEdit;
    @BindView(R.id.real_name_certify_click_btn)
    TextView mCertifyBindBtn;
    @BindView(R.id.real_name_certify_phone_skip)
    TextView mSkipTxt;
    @BindView(R.id.real_name_certify_pwd_imageview)
    ImageView mCertifyPwdImg;
    /**
     * Read from the launching intent at the end of onCreate, after loadInitialData has run, and
     * passed on only by openChoiceCertify; it is null when the extra is absent.
     */
    private String orderNo;
    /**
     * Built on the first forgot-password click and kept, so later clicks show the same dialog
     * instead of building a new one.
     */
    private CommonDialog dialog;

    private void setupTitle() {
        setCenterTitle(R.string.real_name_certify_title_phone);
    }

    /**
     * 加载初始化数据
     */
    private void loadInitialData() {
        // The origin type extra comes from the launching intent and may be null; openBillCodePage
        // forwards the same extra so the code page logs under the same origin.
        presenter.loadInitInfo(getIntent().getStringExtra("key_where_from_type"));
    }

    /**
     * Fills the phone field and locks it so the user cannot edit it. handleSubmit and openBillCodePage
     * both read the number from this field.
     */
    @Override
    public void showUserPhone(String cardNo) {
        mCertifyNameEdit.setText(cardNo);
        mCertifyNameEdit.setEnabled(false);
        mCertifyNameEdit.setFocusable(false);
        mCertifyNameEdit.setSelected(false);
    }

    @Override
    protected Class<CellphoneBillPresenter> getPresenterClass() {
        return CellphoneBillPresenter.class;
    }

    @Override
    public void openBillCodePage(String bankNamer) {
        Intent intent = new Intent(this, WalletCellphoneBillCodeActivity.class);
        // trim() drops only the outer whitespace, so inner spaces in the number are kept here,
        // while handleSubmit removes every space before sending.
        intent.putExtra("phone", mCertifyNameEdit.getText().toString().trim());
        intent.putExtra("website", bankNamer);
        intent.putExtra("pwd", mCertifyPwdEdit.getText().toString().trim());
        intent.putExtra("key_where_from_type", getIntent().getStringExtra("key_where_from_type"));
        // Request code 1000 is not checked in onActivityResult, which looks only at the result
        // code and the data.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void finishWithStatus(String phone) {
        Intent intent = new Intent();
        // The code page returns its status under this same key, so a caller can read either
        // screen's result the same way.
        intent.putExtra("extra_cellphone_bill_status_key", phone);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnTextChanged(value = R.id.real_name_certify_pwd_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged() {
        // Runs after every edit to the password, including the clear done by cleanPwdValue, and
        // passes the text untrimmed so the presenter sees exactly what was typed.
        presenter.checkAllInput(mCertifyPwdEdit.getText().toString());
    }

    @Override
    public void openChoiceCertify() {
        Intent intent = new Intent(this, WalletChoiceCertifyActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }

    @Override
    public void showSkipButton() {
        mSkipTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCertifySuccessToast() {
        showToast(R.string.real_name_certify_bind_success_tip);
    }

    @Override
    protected Class<CellphoneBillView> getModelClass() {
        return CellphoneBillView.class;
    }

    @OnClick(R.id.real_name_certify_pwd_imageview)
    public void cleanPwdValue() {
        // setText fires the text watcher, so afterTextChanged runs and the presenter rechecks the
        // now empty password.
        mCertifyPwdEdit.setText("");
    }

    @OnClick(R.id.real_name_certify_click_btn)
    void handleSubmit() {
        // Origin selects which statistics key is logged; every later handler here repeats this
        // branch for its own event.
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_bill_event_confirm);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_confirm);
        }

        // Removes only ASCII spaces, so "138 0013 8000" becomes "13800138000"; tabs and other
        // whitespace stay.
        String phone = mCertifyNameEdit.getText().toString().replace(" ", "");
        String pwd = mCertifyPwdEdit.getText().toString().replace(" ", "");
        // The keyboard is hidden before the presenter request so it does not cover what the
        // presenter shows next.
        hideSoftInputFromWindow(mCertifyPwdEdit);
        presenter.getPublicKey(phone, pwd);
    }

    /**
     * Bound to both the password field and its surrounding layout, and logs one event with no
     * cash-loan branch.
     */
    @OnClick({R.id.real_name_certify_pwd_edittext, R.id.pwd_edittext_textinputlayout})
    public void inputPwd() {
        StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_input_pwd);
    }

    @Override
    public void setSubmitEnabled(boolean isEnable) {
        mCertifyBindBtn.setEnabled(isEnable);
        if (isEnable) {
            mCertifyBindBtn.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mCertifyBindBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        // Text stays white in both states; only the background tells enabled from disabled.
        mCertifyBindBtn.setTextColor(Color.WHITE);
    }

    @Override
    public void setPwdClearIconVisible(boolean isSelected) {
        // The clear icon needs both the presenter's flag and focus: a true flag while focus is
        // elsewhere still hides it.
        mCertifyPwdImg.setVisibility((isSelected && mCertifyPwdEdit.hasFocus()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A back press on the code page finishes it without setResult, giving a cancelled result,
        // so nothing happens here.
        if (resultCode == RESULT_OK && data != null) {
            String phone = data.getStringExtra("extra_cellphone_bill_status_key");
            presenter.checkWhereType(phone);
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_bill_event_back);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_back);
        }

        // The back event is logged before the default handling closes the screen.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_certify_apply_wallet);
        // Views must be bound before setupTitle and loadInitialData, since the presenter may call
        // back into showUserPhone or the button setters.
        ButterKnife.bind(this);
        setupTitle();
        loadInitialData();

        orderNo = getIntent().getStringExtra("orderNo");
    }

    @OnFocusChange(R.id.real_name_certify_pwd_edittext)
    void onFocusChange(boolean hasFocus) {
        if (hasFocus) {
            if (presenter.isWhereFromCashLoan()) {
                StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_bill_event_pwd);
            } else {
                StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_input_pwd);
            }
        }
        // Runs on both gaining and losing focus, so the presenter can refresh the clear icon,
        // which depends on hasFocus.
        presenter.checkAllInput(mCertifyPwdEdit.getText().toString());
    }

    @Override
    protected void onResume() {
        if (presenter.isWhereFromCashLoan()) {
            // The page start logged here pairs with onPageEndRes in onStop, using the same key for
            // the same origin.
            StatHelper.getInstance().onPageStartRes(R.string.td_page_cl_cellphone_bill);
            StatHelper.getInstance().onEventRes(R.string.td_page_cl_cellphone_bill);
        } else {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_phone_bill);
            StatHelper.getInstance().onEventRes(R.string.td_page_phone_bill);
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_cl_cellphone_bill);
        } else {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_phone_bill);
        }

        super.onStop();
    }

    @OnClick(R.id.real_name_certify_phone_skip)
    void skipAndFinish() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_bill_event_skip);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_skip);
        }

        // The skip marker goes down the same path as a status returned from the code page.
        presenter.checkWhereType("cellphone_bill_status_skip");
    }

    @OnClick(R.id.real_name_certify_modify_pwd_textview)
    void transToModifyPwdAct() {
        if (presenter.isWhereFromCashLoan()) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_bill_event_forget_pwd);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_forget_pwd);
        }

        if (dialog == null) {
            // The positive button only logs a statistics event after the default close handling in
            // super.onPositiveClick.
            dialog = DialogHelper.createDialogBuilder(this)
                    .setMessage(R.string.real_name_certify_modify_pwd_tip)
                    .setPositiveText(getString(R.string.real_name_certify_phone_dialog_ok))
                    .setPositiveListener(new CommonDialog.ButtonListener() {
                        @Override
                        public void onPositiveClick(CommonDialog dialog) {
                            super.onPositiveClick(dialog);
                            if (presenter.isWhereFromCashLoan()) {
                                StatHelper.getInstance().onEventRes(R.string.td_cl_cellphone_bill_event_dialog_ok);
                            } else {
                                StatHelper.getInstance().onEventRes(R.string.td_event_phone_bill_dialog_ok);
                            }
                        }
                    })
                    .setPositiveTextColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .setNegativeTextColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .build();
        }
        dialog.show();
    }
}
