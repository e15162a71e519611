package com.ralrovik.k12.apply.component.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.ApplyInfo;
import com.ralrovik.k12.apply.model.bean.CodeLabel;
import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.wallet.ApplyDataRepository;
import com.ralrovik.wallet.CheckUtil;
import com.ralrovik.wallet.DictSelectPresenter;
import com.ralrovik.wallet.ExtendedView;
import com.ralrovik.wallet.NoopClearable;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.notice.component.activity.ContactActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Applicant information, filled in after a merchandise order is submitted ("orderNo"): name and ID
 * number, an emergency contact when the server asks for one, industry and company, and education.
 * The server's saved values fill the form first. Next submits the form and goes on to the
 * phone-bill authorisation of the same order.
 */
public class WalletApplyActivity extends BaseActivity<NoopClearable, ExtendedView> implements ExtendedView {
    private static final int REQUEST_CONTACT = 0x101;
    private static final int REQUEST_TRADE = 0x102;
    private static final int REQUEST_EDUCATION = 0x103;
    /**
     * The ID number is 18 characters, the last one may be X.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("^[0-9]{17}[0-9xX]$");

    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mNameDeleteImg;
    @BindView(R.id.id_edit)
    EditText mIdCardEdit;
    @BindView(R.id.idcard_delete_img)
    ImageView mIdNoDeleteImg;
    @BindView(R.id.select_contact_layout)
    RelativeLayout mSelectContactLayout;
    @BindView(R.id.select_contact_edit)
    EditText mContactEdit;
    @BindView(R.id.wallet_apply_root_view_layout)
    KeyBoardLinearLayout mWalletApplyRootViewLayout;
    @BindView(R.id.wallet_apply_scroll_view)
    KeyBoardScrollView mWalletApplyScrollView;
    @BindView(R.id.next_tv)
    TextView mNextTxt;
    @BindView(R.id.status_work_layout)
    LinearLayout mWorkerViewLayout;
    @BindView(R.id.trade_edit)
    EditText mTradeEdit;
    @BindView(R.id.education_edit)
    EditText mEducationEdit;
    @BindView(R.id.company_edit)
    EditText mCompanyEdit;
    @BindView(R.id.company_delete_img)
    ImageView mCompanyDeleteImg;

    private final ApplyDataRepository repository = new ApplyDataRepository();
    private String orderNo;
    private String tradeValue;
    private String educationValue;
    private String contactName;
    private String contactPhone;

    @Override
    protected Class<NoopClearable> getPresenterClass() {
        return NoopClearable.class;
    }

    @Override
    protected Class<ExtendedView> getModelClass() {
        return ExtendedView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_apply);
        ButterKnife.bind(this);
        setCenterTitle(R.string.wallet_apply_title);
        orderNo = getIntent().getStringExtra("orderNo");
        updateNextButton();
        loadSavedInfo();
    }

    /**
     * Fills the form with what the server holds for this member and shows the contact row when
     * the server asks for a contact.
     */
    private void loadSavedInfo() {
        repository.queryMemberBaseInfo(new ResponseCallback<ApplyInfo>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(ApplyInfo info, String code) {
                fillIfEmpty(mNameEdit, info.getName());
                // The repository keeps the ID number in contactName and the company in
                // contactPhone.
                fillIfEmpty(mIdCardEdit, info.getContactName());
                fillIfEmpty(mCompanyEdit, info.getContactPhone());
                mSelectContactLayout.setVisibility(info.isShowSelectContact() ? View.VISIBLE : View.GONE);
                updateNextButton();
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    startLoginActivity();
                } else {
                    showToast(desc);
                }
            }

            @Override
            public void onCancel() {
                showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void fillIfEmpty(EditText edit, String value) {
        if (TextUtils.isEmpty(edit.getText().toString()) && !TextUtils.isEmpty(value)) {
            edit.setText(value);
        }
    }

    private void focusField(EditText edit) {
        edit.requestFocus();
        edit.setSelection(edit.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The clear button of a field shows while it has focus and text.
     */
    private void updateDeleteImg(EditText edit, ImageView deleteImg) {
        deleteImg.setVisibility(edit.hasFocus() && edit.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Next is enabled once every shown field is filled.
     */
    private void updateNextButton() {
        boolean filled = !TextUtils.isEmpty(mNameEdit.getText().toString())
                && !TextUtils.isEmpty(mIdCardEdit.getText().toString())
                && !TextUtils.isEmpty(mTradeEdit.getText().toString())
                && !TextUtils.isEmpty(mEducationEdit.getText().toString())
                && !TextUtils.isEmpty(mCompanyEdit.getText().toString())
                && (mSelectContactLayout.getVisibility() != View.VISIBLE
                || !TextUtils.isEmpty(mContactEdit.getText().toString()));
        mNextTxt.setEnabled(filled);
        mNextTxt.setBackgroundResource(filled ? R.drawable.btn_common_selector : R.drawable.btn_common_unenable_shape);
    }

    private void openSelect(int type, int titleRes, int requestCode) {
        Intent intent = new Intent(this, CommonSelectActivity.class);
        intent.putExtra(DictSelectPresenter.TYPE_KEY, type);
        intent.putExtra(DictSelectPresenter.TITLE_KEY, getString(titleRes));
        startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.name_edit, R.id.name_layout})
    public void inputName() {
        focusField(mNameEdit);
    }

    @OnFocusChange(R.id.name_edit)
    public void onCardNameFocusChanged(boolean hasFocus) {
        updateDeleteImg(mNameEdit, mNameDeleteImg);
    }

    @OnTextChanged(value = R.id.name_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCardNameTextChanged() {
        updateDeleteImg(mNameEdit, mNameDeleteImg);
        updateNextButton();
    }

    @OnClick(R.id.name_delete_img)
    public void deleteName() {
        mNameEdit.setText("");
    }

    @OnClick({R.id.id_edit, R.id.id_layout})
    public void inputIdNumber() {
        focusField(mIdCardEdit);
    }

    @OnFocusChange(R.id.id_edit)
    public void onCardIdFocusChanged(boolean hasFocus) {
        updateDeleteImg(mIdCardEdit, mIdNoDeleteImg);
    }

    @OnTextChanged(value = R.id.id_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCardIdTextChanged() {
        updateDeleteImg(mIdCardEdit, mIdNoDeleteImg);
        updateNextButton();
    }

    @OnClick(R.id.idcard_delete_img)
    public void deleteIdNo() {
        mIdCardEdit.setText("");
    }

    /**
     * Picks the emergency contact from the phone's contacts.
     */
    @OnClick({R.id.select_contact_edit, R.id.select_contact_input_layout})
    public void selectContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    @OnTextChanged(value = R.id.select_contact_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterContactTextChanged() {
        updateNextButton();
    }

    @OnClick({R.id.trade_edit, R.id.trade_layout})
    public void selectTrade() {
        openSelect(DictSelectPresenter.TYPE_TRADE, R.string.apply_trade_hint, REQUEST_TRADE);
    }

    @OnTextChanged(value = R.id.trade_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTradeTextChanged() {
        updateNextButton();
    }

    @OnClick({R.id.education_edit, R.id.education_layout})
    public void selectEducation() {
        openSelect(DictSelectPresenter.TYPE_EDUCATION, R.string.apply_education_hint, REQUEST_EDUCATION);
    }

    @OnTextChanged(value = R.id.education_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEducationTextChanged() {
        updateNextButton();
    }

    @OnClick({R.id.company_edit, R.id.company_layout})
    public void clickCompany() {
        focusField(mCompanyEdit);
    }

    @OnFocusChange(R.id.company_edit)
    public void onCompanyFocusChanged(boolean hasFocus) {
        updateDeleteImg(mCompanyEdit, mCompanyDeleteImg);
    }

    @OnTextChanged(value = R.id.company_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCompanyTextChanged() {
        updateDeleteImg(mCompanyEdit, mCompanyDeleteImg);
        updateNextButton();
    }

    @OnClick(R.id.company_delete_img)
    public void deleteCompany() {
        mCompanyEdit.setText("");
    }

    /**
     * Checks the name and ID number, then submits the form (signed, as every request) under the
     * order number.
     */
    @OnClick(R.id.next_tv)
    public void next() {
        String name = mNameEdit.getText().toString().trim();
        String idNo = mIdCardEdit.getText().toString().trim();
        if (!CheckUtil.isValidName(name)) {
            showToastById(R.string.wallet_apply_name_length);
            return;
        }
        if (!ID_PATTERN.matcher(idNo).matches()) {
            showToastById(R.string.wallet_apply_idCard_length);
            return;
        }
        hideSoftInputFromWindow(mNextTxt);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo == null ? "" : orderNo);
        params.put("name", name);
        params.put("idNo", idNo);
        params.put("industry", tradeValue == null ? "" : tradeValue);
        params.put("education", educationValue == null ? "" : educationValue);
        params.put("company", mCompanyEdit.getText().toString().trim());
        if (mSelectContactLayout.getVisibility() == View.VISIBLE) {
            params.put("contactName", contactName == null ? "" : contactName);
            params.put("contactMobile", contactPhone == null ? "" : contactPhone);
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        repository.submitMemberInfo(params, new ResponseCallback<CodeLabel>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(CodeLabel result, String code) {
                Intent intent = new Intent(WalletApplyActivity.this, WalletCellphoneBillActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    startLoginActivity();
                } else {
                    showToast(desc);
                }
            }

            @Override
            public void onCancel() {
                showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CONTACT) {
            readContact(data.getData());
        } else if (requestCode == REQUEST_TRADE || requestCode == REQUEST_EDUCATION) {
            WalletDictSearchBean item = (WalletDictSearchBean) data.getSerializableExtra("select_item");
            if (item == null) {
                return;
            }
            if (requestCode == REQUEST_TRADE) {
                tradeValue = item.getValue();
                mTradeEdit.setText(item.getName());
            } else {
                educationValue = item.getValue();
                mEducationEdit.setText(item.getName());
            }
        }
    }

    /**
     * Shows the picked contact as "name number".
     */
    private void readContact(Uri contactUri) {
        String[] contact = contactUri == null ? null : ContactActivity.readPickedContact(this, contactUri);
        if (contact != null) {
            contactName = contact[0];
            contactPhone = contact[1];
            mContactEdit.setText(contactName + " " + contactPhone);
        }
    }
}
