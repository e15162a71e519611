/*
 * Binds the forget-password fragment's twelve annotated fields from the inflated layout `source`.
 * Six of those views (close, get-code, confirm and the three delete icons) also get debounced
 * click listeners that call the fragment's handlers. The six clickable views are cached here so
 * that `unbind` can detach their listeners. Text watchers and focus listeners are not set up here,
 * because the fragment adds those itself in `onCreateView`. A single `unbind` clears every field
 * and listener; a second call throws.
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

public class WalletForgetPwdFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by the first `unbind`; a null value makes later `unbind` calls throw.
   */
  private WalletForgetPwdFragment target;

  /**
   * The clickable views are cached so `unbind` can remove their click listeners after the
   * fragment's fields are already null.
   */
  private View closeView;

  private View codeTxtView;

  private View confirmView;

  private View phoneDeleteView;

  private View codeDeleteView;

  private View pwdDeleteView;

  @UiThread
  public WalletForgetPwdFragment_ViewBinding(final WalletForgetPwdFragment target, View source) {
    this.target = target;

    View view;
    // The close image is both a field and a click source, so it is looked up once as a `View` and
    // then cast. A missing id or wrong type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.forget_pwd_back_img, "field 'mCloseImg' and method 'closePage'");
    target.mCloseImg = Utils.castView(view, R.id.forget_pwd_back_img, "field 'mCloseImg'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePage();
      }
    });
    // The line images and edit texts are bound as fields only, with no listeners, so none of them
    // is cached here.
    target.mPhoneLineImg = Utils.findRequiredViewAsType(source, R.id.forget_pwd_phone_line_img, "field 'mPhoneLineImg'", ImageView.class);
    target.mCodeLineImg = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code_line_img, "field 'mCodeLineImg'", ImageView.class);
    target.mPwdLineImg = Utils.findRequiredViewAsType(source, R.id.forget_pwd_pwd_line_img, "field 'mPwdLineImg'", ImageView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.forget_pwd_phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code_edit, "field 'mCodeEdit'", EditText.class);
    target.mPwdEdit = Utils.findRequiredViewAsType(source, R.id.forget_pwd_pwd_edit, "field 'mPwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_code_txt, "field 'mCodeTxt' and method 'handleCode'");
    target.mCodeTxt = Utils.castView(view, R.id.forget_pwd_code_txt, "field 'mCodeTxt'", TextView.class);
    codeTxtView = view;
    // Debouncing keeps a rapid double tap from requesting a code twice through `handleCode`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_click_btn, "field 'mConfirmTxt' and method 'handleLoginSubmit'");
    target.mConfirmTxt = Utils.castView(view, R.id.forget_pwd_click_btn, "field 'mConfirmTxt'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleLoginSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_phone_delete_img, "field 'mPhoneDeleteImg' and method 'deletePhoneValue'");
    target.mPhoneDeleteImg = Utils.castView(view, R.id.forget_pwd_phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    phoneDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePhoneValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_code_delete_img, "field 'mCodeDeleteImg' and method 'deleteCodeValue'");
    target.mCodeDeleteImg = Utils.castView(view, R.id.forget_pwd_code_delete_img, "field 'mCodeDeleteImg'", ImageView.class);
    codeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteCodeValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_pwd_delete_img, "field 'mPwdDeleteImg' and method 'deletePwdValue'");
    target.mPwdDeleteImg = Utils.castView(view, R.id.forget_pwd_pwd_delete_img, "field 'mPwdDeleteImg'", ImageView.class);
    pwdDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePwdValue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletForgetPwdFragment target = this.target;
    // `this.target` is cleared before the fields, so a repeated call throws here instead of
    // clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Only click listeners need removal here, because this class attached no focus listeners or
    // text watchers.
    closeView.setOnClickListener(null);
    closeView = null;
    codeTxtView.setOnClickListener(null);
    codeTxtView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    phoneDeleteView.setOnClickListener(null);
    phoneDeleteView = null;
    codeDeleteView.setOnClickListener(null);
    codeDeleteView = null;
    pwdDeleteView.setOnClickListener(null);
    pwdDeleteView = null;
  }
}
