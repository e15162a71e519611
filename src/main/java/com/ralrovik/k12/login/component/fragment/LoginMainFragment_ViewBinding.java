/*
 * Binds the login fragment's views and click handlers by resource id, then releases them in
 * unbind. The constructor looks up each view and casts it into the matching field of the target
 * fragment. For clickable views it installs a click listener that calls a fragment method and
 * keeps the view, so unbind can detach that listener. unbind may run only once per binding.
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

public class LoginMainFragment_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind, which uses that null state to reject a second call.
   */
  private LoginMainFragment target;

  /**
   * Each View field here keeps a clicked view only so that unbind can remove its listener. Five of
   * these are also stored in fragment fields, while the back, register and forget-password views
   * are held only here.
   */
  private View phoneEditView;

  private View pwdEditView;

  private View confirmView;

  private View backView;

  private View forgetPwdView;

  private View registerView;

  private View phoneDeleteView;

  private View pwdDeleteView;

  @UiThread
  public LoginMainFragment_ViewBinding(final LoginMainFragment target, View source) {
    this.target = target;

    View view;
    // If the layout lacks the id, findRequiredView throws an exception whose message includes this
    // description, and castView does the same when the view has the wrong type. The same view then
    // serves as both the fragment field and the click target.
    view = Utils.findRequiredView(source, R.id.normal_login_phone_edit, "field 'mPhoneEdit' and method 'inputPhoneNumber'");
    target.mPhoneEdit = Utils.castView(view, R.id.normal_login_phone_edit, "field 'mPhoneEdit'", EditText.class);
    phoneEditView = view;
    // The debouncing listener filters rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.inputPhoneNumber();
      }
    });
    // Views with no click handler are found and cast in one step and are not kept for unbind.
    target.mPhoneLineImg = Utils.findRequiredViewAsType(source, R.id.normal_login_phone_line_img, "field 'mPhoneLineImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.normal_login_pwd_edit, "field 'mPwdEdit' and method 'inputPwd'");
    target.mPwdEdit = Utils.castView(view, R.id.normal_login_pwd_edit, "field 'mPwdEdit'", EditText.class);
    pwdEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.inputPwd();
      }
    });
    target.mPwdLineImg = Utils.findRequiredViewAsType(source, R.id.normal_login_pwd_line_img, "field 'mPwdLineImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.normal_login_pwd_delete_img, "field 'mPwdDeleteImg' and method 'deletePwdValue'");
    target.mPwdDeleteImg = Utils.castView(view, R.id.normal_login_pwd_delete_img, "field 'mPwdDeleteImg'", ImageView.class);
    pwdDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deletePwdValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_login_phone_delete_img, "field 'mPhoneDeleteImg' and method 'deletePhoneValue'");
    target.mPhoneDeleteImg = Utils.castView(view, R.id.normal_login_phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    phoneDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deletePhoneValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_login_click_btn, "field 'mConfirmTxt' and method 'login'");
    target.mConfirmTxt = Utils.castView(view, R.id.normal_login_click_btn, "field 'mConfirmTxt'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_login_back_img, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_normal_login_register_txt, "method 'registerUser'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.registerUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_normal_login_forget_pwd_txt, "method 'findPassword'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.findPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMainFragment target = this.target;
    // Nulling target first makes a second unbind throw IllegalStateException instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting these fields drops the fragment's references to the bound views.
    target.mPhoneEdit = null;
    target.mPhoneLineImg = null;
    target.mPwdEdit = null;
    target.mPwdLineImg = null;
    target.mPwdDeleteImg = null;
    target.mPhoneDeleteImg = null;
    target.mConfirmTxt = null;

    // Each stored view has its listener removed before the reference is dropped, so no listener
    // keeps the fragment reachable through the view.
    phoneEditView.setOnClickListener(null);
    phoneEditView = null;
    pwdEditView.setOnClickListener(null);
    pwdEditView = null;
    pwdDeleteView.setOnClickListener(null);
    pwdDeleteView = null;
    phoneDeleteView.setOnClickListener(null);
    phoneDeleteView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
