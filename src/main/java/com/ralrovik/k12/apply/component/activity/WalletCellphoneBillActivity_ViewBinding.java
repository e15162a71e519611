/*
 * Connects WalletCellphoneBillActivity's view fields and handler methods to views found under a
 * given root view, and undoes it in unbind. The constructor looks up each view by id, stores it in
 * the matching activity field where one exists, and attaches listeners that forward clicks, focus
 * changes and finished text edits to the activity's methods. Each view and the text watcher are
 * also kept here so unbind can detach exactly the listeners it added. unbind works once: a second
 * call throws IllegalStateException.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletCellphoneBillActivity_ViewBinding implements Unbinder {

    /**
     * Cleared to null in unbind, which is how a second unbind is detected.
     */
    private WalletCellphoneBillActivity target;

    private View pwdEditView;
    /**
     * Kept because removeTextChangedListener needs the same instance that was added.
     */
    private TextWatcher pwdTextWatcher;
    private View bindButtonView;
    private View skipView;
    private View pwdImageView;
    private View pwdLayoutView;
    private View modifyPwdView;

    @UiThread
    public WalletCellphoneBillActivity_ViewBinding(final WalletCellphoneBillActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the layout has no view
        // with this id.
        target.mCertifyNameEdit = Utils.findRequiredViewAsType(source, R.id.real_name_certify_name_edittext, "field 'mCertifyNameEdit'", EditText.class);

        // One lookup serves the password field and three handlers: click, focus change and
        // after-text-changed.
        View view = Utils.findRequiredView(source, R.id.real_name_certify_pwd_edittext, "field 'mCertifyPwdEdit', method 'inputPwd', method 'onFocusChange', and method 'afterTextChanged'");
        target.mCertifyPwdEdit = Utils.castView(view, R.id.real_name_certify_pwd_edittext, "field 'mCertifyPwdEdit'", EditText.class);
        pwdEditView = view;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // does not log twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputPwd();
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p1);
            }
        });
        // Only afterTextChanged forwards, matching the after-text-changed callback the activity
        // asked for; the other two callbacks do nothing.
        pwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(pwdTextWatcher);

        // The submit button's click goes to handleSubmit; its disabled state from setSubmitEnabled
        // stops clicks before they get here.
        view = Utils.findRequiredView(source, R.id.real_name_certify_click_btn, "field 'mCertifyBindBtn' and method 'handleSubmit'");
        target.mCertifyBindBtn = Utils.castView(view, R.id.real_name_certify_click_btn, "field 'mCertifyBindBtn'", TextView.class);
        bindButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleSubmit();
            }
        });

        view = Utils.findRequiredView(source, R.id.real_name_certify_phone_skip, "field 'mSkipTxt' and method 'skipAndFinish'");
        target.mSkipTxt = Utils.castView(view, R.id.real_name_certify_phone_skip, "field 'mSkipTxt'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipAndFinish();
            }
        });

        view = Utils.findRequiredView(source, R.id.real_name_certify_pwd_imageview, "field 'mCertifyPwdImg' and method 'cleanPwdValue'");
        target.mCertifyPwdImg = Utils.castView(view, R.id.real_name_certify_pwd_imageview, "field 'mCertifyPwdImg'", ImageView.class);
        pwdImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cleanPwdValue();
            }
        });

        // The layout has no field in the activity and gets only a click handler, so it is stored
        // just for unbind.
        view = Utils.findRequiredView(source, R.id.pwd_edittext_textinputlayout, "method 'inputPwd'");
        pwdLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputPwd();
            }
        });

        // Stored only so unbind can remove the forgot-password click listener.
        view = Utils.findRequiredView(source, R.id.real_name_certify_modify_pwd_textview, "method 'transToModifyPwdAct'");
        modifyPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.transToModifyPwdAct();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be cleared first, marking the bindings as gone
        // before the views are released.
        WalletCellphoneBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this the activity's view fields are null, so its handlers must not run once unbind
        // has been called.
        target.mCertifyNameEdit = null;
        target.mCertifyPwdEdit = null;
        target.mCertifyBindBtn = null;
        target.mSkipTxt = null;
        target.mCertifyPwdImg = null;

        // Every listener set in the constructor is removed, and each stored view reference is
        // dropped after its listener.
        pwdEditView.setOnClickListener(null);
        pwdEditView.setOnFocusChangeListener(null);
        ((TextView) pwdEditView).removeTextChangedListener(pwdTextWatcher);
        pwdTextWatcher = null;
        pwdEditView = null;
        bindButtonView.setOnClickListener(null);
        bindButtonView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        pwdImageView.setOnClickListener(null);
        pwdImageView = null;
        pwdLayoutView.setOnClickListener(null);
        pwdLayoutView = null;
        modifyPwdView.setOnClickListener(null);
        modifyPwdView = null;
    }
}
