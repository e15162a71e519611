/*
 * Connects WalletSetLoginPwdActivity's annotated fields to views found under a source view and
 * routes three clicks to its methods, in the pattern ButterKnife generates. The constructor looks
 * up each view by id, assigns it to the activity field, and keeps the three clickable views so
 * unbind can detach their listeners. unbind then nulls every field and listener, and it can
 * succeed only once per binding.
 */
package com.ralrovik.k12.login.component.activity;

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
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;
import com.ralrovik.k12.login.component.widget.PwdCheckBox;

/**
 * 设置钱包登录密码
 */

public class WalletSetLoginPwdActivity_ViewBinding implements Unbinder {
    private WalletSetLoginPwdActivity target;

    private View clearPwdView;
    private View codeTextView;
    private View confirmView;

    @UiThread
    public WalletSetLoginPwdActivity_ViewBinding(WalletSetLoginPwdActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view has another
        // type; the description string names the field in that error.
        target.mPhoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_phone_textinputlayout, "field 'mPhoneTextInputLayout'", TextInputLayout.class);
        target.mCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_code_textinputlayout, "field 'mCodeTextInputLayout'", TextInputLayout.class);
        target.mPwdTextInputLayout = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_pwd_textinputlayout, "field 'mPwdTextInputLayout'", TextInputLayout.class);
        target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_phone_edit, "field 'mPhoneEdit'", EditText.class);
        target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_code_edit, "field 'mCodeEdit'", EditText.class);
        target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_pwd_edit, "field 'mPwdEdit'", EditText.class);

        View view;
        // Lookup and cast are split so the same view both fills mPwdClearImg and receives the
        // click listener for cleanPwdValue.
        view = Utils.findRequiredView(source, R.id.set_login_pwd_pwd_clear_img, "field 'mPwdClearImg' and method 'cleanPwdValue'");
        target.mPwdClearImg = Utils.castView(view, R.id.set_login_pwd_pwd_clear_img, "field 'mPwdClearImg'", ImageView.class);
        clearPwdView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
        // released, so a fast double tap reaches cleanPwdValue once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cleanPwdValue();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_login_pwd_code_txt, "field 'mCodeTxt' and method 'getCode'");
        target.mCodeTxt = Utils.castView(view, R.id.set_login_pwd_code_txt, "field 'mCodeTxt'", TextView.class);
        codeTextView = view;
        // Uses the same pattern: clicks on the resend text go to getCode.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_login_pwd_confirm_btn, "field 'mConfirmBtn' and method 'submitRequest'");
        target.mConfirmBtn = Utils.castView(view, R.id.set_login_pwd_confirm_btn, "field 'mConfirmBtn'", TextView.class);
        confirmView = view;
        // Confirm clicks go to submitRequest, and debouncing keeps a fast double tap from calling
        // it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitRequest();
            }
        });

        // The remaining views have no click binding and are only assigned.
        target.mStatusPwdCheckBox = Utils.findRequiredViewAsType(source, R.id.set_login_pwd_status_check, "field 'mStatusPwdCheckBox'", PwdCheckBox.class);
        target.mRootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view_layout, "field 'mRootViewLayout'", KeyBoardLinearLayout.class);
        target.mRootScrollView = Utils.findRequiredViewAsType(source, R.id.root_scrollview, "field 'mRootScrollView'", KeyBoardScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletSetLoginPwdActivity target = this.target;
        // A second call fails here, because the first call clears target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the activity's references to its views.
        target.mPhoneTextInputLayout = null;
        target.mCodeTextInputLayout = null;
        target.mPwdTextInputLayout = null;
        target.mPhoneEdit = null;
        target.mCodeEdit = null;
        target.mPwdEdit = null;
        target.mPwdClearImg = null;
        target.mCodeTxt = null;
        target.mConfirmBtn = null;
        target.mStatusPwdCheckBox = null;
        target.mRootViewLayout = null;
        target.mRootScrollView = null;

        // Removing the listeners drops each view's reference to its anonymous listener, which
        // holds this binding and the captured activity.
        clearPwdView.setOnClickListener(null);
        clearPwdView = null;
        codeTextView.setOnClickListener(null);
        codeTextView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
