package com.ralrovik.k12.notice.component.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.ContactBookSubmitter;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact page opened from a "contactPage" message link. The user picks a contact from the phone
 * book and submits it; a successful submission closes the page. It has no presenter.
 */
public class ContactActivity extends BaseActivity {
    private static final int REQUEST_PICK_CONTACT = 1;

    @BindView(R.id.select_contact_layout)
    RelativeLayout selectContactLayout;
    @BindView(R.id.select_contact_input_layout)
    TextInputLayout selectContactInputLayout;
    @BindView(R.id.select_contact_edit)
    EditText selectContactEdit;
    @BindView(R.id.wallet_upload_agreement_Txt)
    TextView next;

    private String contactName;
    private String contactPhone;

    @Override
    protected Class getPresenterClass() {
        return null;
    }

    @Override
    protected Class getModelClass() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        setCenterTitle(R.string.mine_contact_title);
        View.OnClickListener pickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        };
        // The field is not editable: a tap on it or on its row opens the phone book.
        selectContactLayout.setOnClickListener(pickListener);
        selectContactEdit.setOnClickListener(pickListener);
    }

    /**
     * Opens the system phone book on its phone numbers, so the picked row carries both name and
     * number.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String[] contact = readPickedContact(this, data.getData());
        if (contact != null) {
            contactName = contact[0];
            contactPhone = contact[1];
            selectContactEdit.setText(contactName + " " + contactPhone);
        }
    }

    /**
     * The name and number of a row picked from the phone book's phone numbers, or null when it
     * cannot be read. Spaces and dashes of the phone book's formatting are dropped from the number.
     */
    public static String[] readPickedContact(Context context, Uri contactUri) {
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String number = cursor.getString(1);
            return new String[]{cursor.getString(0), number == null ? null : number.replaceAll("[\\s-]", "")};
        } finally {
            cursor.close();
        }
    }

    /**
     * Submits the picked contact. Without one, the hint is shown instead.
     */
    @OnClick(R.id.wallet_upload_agreement_Txt)
    public void upload() {
        if (TextUtils.isEmpty(contactPhone)) {
            showToastById(R.string.mine_select_contact_hint);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("contactName", contactName);
        params.put("contactPhone", contactPhone);
        params.put("sign", RequestSigner.signParams(params));
        ContactBookSubmitter.submitContacts(null, 0, params, new FinishableCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String desc, String code) {
                if (!TextUtils.isEmpty(desc)) {
                    showToast(desc);
                }
                finish();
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
            public void onSignError() {
                showSignErrorToast();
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
}
