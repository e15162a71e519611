/*
 * ButterKnife binding for WalletRegisterAccountFragment. The constructor looks up each required
 * view in the inflated source by id, type-checks it and stores it in the fragment's
 * package-visible field. For clickable views it also installs a debouncing click listener that
 * calls the matching fragment handler. unbind undoes this once: it nulls the fragment fields,
 * detaches every listener and drops its own references, and a second call throws.
 */
package com.ralrovik.k12.login.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletRegisterAccountFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind; the null check there rejects a repeated call.
     */
    private WalletRegisterAccountFragment target;

    /**
     * These fields keep each view that has a listener, because unbind has already nulled the
     * fragment's fields when it detaches the listeners.
     */
    private View closeImgView;
    private View phoneEditView;
    private View codeEditView;
    private View pwdEditView;
    private View codeTxtView;
    private View confirmTxtView;
    private View phoneDeleteImgView;
    private View codeDeleteImgView;
    private View pwdDeleteImgView;
    private View serviceProtocolTxtView;
    private View privacyProtocolTxtView;

    @UiThread
    public WalletRegisterAccountFragment_ViewBinding(final WalletRegisterAccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted
        // description names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.register_account_back_img, "field 'mCloseImg' and method 'closePage'");
        // castView checks that the view found is an ImageView before it is assigned to the
        // fragment.
        target.mCloseImg = Utils.castView(view, R.id.register_account_back_img, "field 'mCloseImg'", ImageView.class);
        closeImgView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled, so closePage cannot run twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePage();
            }
        });
        // The underline images are fields only, with no click handler, so no view reference is
        // kept for unbind.
        target.mPhoneLineImg = Utils.findRequiredViewAsType(source, R.id.register_account_phone_line_img, "field 'mPhoneLineImg'", ImageView.class);
        target.mCodeLineImg = Utils.findRequiredViewAsType(source, R.id.register_account_code_line_img, "field 'mCodeLineImg'", ImageView.class);
        target.mPwdLineImg = Utils.findRequiredViewAsType(source, R.id.register_account_pwd_line_img, "field 'mPwdLineImg'", ImageView.class);
        // A click on the phone field only logs a statistic; the fragment handles focus changes
        // itself through onFocusChange.
        view = Utils.findRequiredView(source, R.id.register_account_phone_edit, "field 'mPhoneEdit' and method 'inputPhoneNumber'");
        target.mPhoneEdit = Utils.castView(view, R.id.register_account_phone_edit, "field 'mPhoneEdit'", EditText.class);
        phoneEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputPhoneNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_account_code_edit, "field 'mCodeEdit' and method 'inputPhonecode'");
        target.mCodeEdit = Utils.castView(view, R.id.register_account_code_edit, "field 'mCodeEdit'", EditText.class);
        codeEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputPhonecode();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_account_pwd_edit, "field 'mPwdEdit' and method 'inputPwd'");
        target.mPwdEdit = Utils.castView(view, R.id.register_account_pwd_edit, "field 'mPwdEdit'", EditText.class);
        pwdEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputPwd();
            }
        });
        // The get-code text view both receives the countdown text and starts the code request
        // through handleCode.
        view = Utils.findRequiredView(source, R.id.register_account_code_txt, "field 'mCodeTxt' and method 'handleCode'");
        target.mCodeTxt = Utils.castView(view, R.id.register_account_code_txt, "field 'mCodeTxt'", TextView.class);
        codeTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleCode();
            }
        });
        // The confirm view runs handleLoginSubmit; the fragment's setButtonEnabled can disable it,
        // and a disabled view does not deliver clicks.
        view = Utils.findRequiredView(source, R.id.register_account_click_btn, "field 'mConfirmTxt' and method 'handleLoginSubmit'");
        target.mConfirmTxt = Utils.castView(view, R.id.register_account_click_btn, "field 'mConfirmTxt'", TextView.class);
        confirmTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleLoginSubmit();
            }
        });
        // The three delete icons each clear only their own field.
        view = Utils.findRequiredView(source, R.id.register_account_phone_delete_img, "field 'mPhoneDeleteImg' and method 'deletePhoneValue'");
        target.mPhoneDeleteImg = Utils.castView(view, R.id.register_account_phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
        phoneDeleteImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deletePhoneValue();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_account_code_delete_img, "field 'mCodeDeleteImg' and method 'deleteCodeValue'");
        target.mCodeDeleteImg = Utils.castView(view, R.id.register_account_code_delete_img, "field 'mCodeDeleteImg'", ImageView.class);
        codeDeleteImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteCodeValue();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_account_pwd_delete_img, "field 'mPwdDeleteImg' and method 'deletePwdValue'");
        target.mPwdDeleteImg = Utils.castView(view, R.id.register_account_pwd_delete_img, "field 'mPwdDeleteImg'", ImageView.class);
        pwdDeleteImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deletePwdValue();
            }
        });
        // The two agreement links open WebActivity through their fragment handlers.
        view = Utils.findRequiredView(source, R.id.register_account_service_protocol_txt, "field 'mServiceProtocolTxt' and method 'skipToServiceProtocol'");
        target.mServiceProtocolTxt = Utils.castView(view, R.id.register_account_service_protocol_txt, "field 'mServiceProtocolTxt'", TextView.class);
        serviceProtocolTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skipToServiceProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_account_privacy_protocol_txt, "field 'mPrivacyProtocolTxt' and method 'skipToPrivacyProtocol'");
        target.mPrivacyProtocolTxt = Utils.castView(view, R.id.register_account_privacy_protocol_txt, "field 'mPrivacyProtocolTxt'", TextView.class);
        privacyProtocolTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skipToPrivacyProtocol();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        WalletRegisterAccountFragment target = this.target;
        // The target is checked and cleared before any other step, so a second unbind throws
        // before it touches any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy, so later
        // code must not use them until a new bind.
        target.mCloseImg = null;
        target.mPhoneLineImg = null;
        target.mCodeLineImg = null;
        target.mPwdLineImg = null;
        target.mPhoneEdit = null;
        target.mCodeEdit = null;
        target.mPwdEdit = null;
        target.mCodeTxt = null;
        target.mConfirmTxt = null;
        target.mPhoneDeleteImg = null;
        target.mCodeDeleteImg = null;
        target.mPwdDeleteImg = null;
        target.mServiceProtocolTxt = null;
        target.mPrivacyProtocolTxt = null;

        // Each anonymous listener holds the final target parameter, so removing the listeners
        // stops the views from keeping the fragment reachable.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        phoneEditView.setOnClickListener(null);
        phoneEditView = null;
        codeEditView.setOnClickListener(null);
        codeEditView = null;
        pwdEditView.setOnClickListener(null);
        pwdEditView = null;
        codeTxtView.setOnClickListener(null);
        codeTxtView = null;
        confirmTxtView.setOnClickListener(null);
        confirmTxtView = null;
        phoneDeleteImgView.setOnClickListener(null);
        phoneDeleteImgView = null;
        codeDeleteImgView.setOnClickListener(null);
        codeDeleteImgView = null;
        pwdDeleteImgView.setOnClickListener(null);
        pwdDeleteImgView = null;
        serviceProtocolTxtView.setOnClickListener(null);
        serviceProtocolTxtView = null;
        privacyProtocolTxtView.setOnClickListener(null);
        privacyProtocolTxtView = null;
    }
}
