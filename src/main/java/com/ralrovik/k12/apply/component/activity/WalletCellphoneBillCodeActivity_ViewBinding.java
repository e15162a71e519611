/*
 * Connects the views of the phone bill code screen to a WalletCellphoneBillCodeActivity. The
 * constructor looks up each view by id in the source view, stores it in the activity's fields and
 * installs listeners that forward clicks, focus changes and text edits to the activity's methods.
 * Views that get a listener are also kept in this object's fields, so unbind can detach exactly
 * what was attached. unbind may run once after the constructor: it clears the activity's fields
 * and then removes the listeners.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletCellphoneBillCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private WalletCellphoneBillCodeActivity target;

  private View codeEditView;

  /**
   * Held so unbind can remove this same watcher instance, because removeTextChangedListener needs
   * the listener object that was added.
   */
  private TextWatcher codeEditTextWatcher;

  private View getCodeView;

  private View confirmBtnView;

  private View skipLayoutView;

  private View codeInputLayoutView;

  @UiThread
  public WalletCellphoneBillCodeActivity_ViewBinding(WalletCellphoneBillCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every view bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.modify_verfiy_code_edittext, "field 'mCodeEdit', method 'inputCode', method 'onFocusChange', and method 'afterTextChanged'");
    target.mCodeEdit = Utils.castView(view, R.id.modify_verfiy_code_edittext, "field 'mCodeEdit'", EditText.class);
    codeEditView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // does not run inputCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputCode();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(hasFocus);
      }
    });
    // Only afterTextChanged is forwarded, and without the Editable, so the activity has to read
    // the text from mCodeEdit itself.
    codeEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(codeEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_get_verfiy_code_txt, "field 'mGetCodeTxt' and method 'handleGetCode'");
    target.mGetCodeTxt = Utils.castView(view, R.id.modify_get_verfiy_code_txt, "field 'mGetCodeTxt'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name_certify_code_click_btn, "field 'mConfirmBtn' and method 'handleSubmit'");
    target.mConfirmBtn = Utils.castView(view, R.id.real_name_certify_code_click_btn, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSubmit();
      }
    });
    // These two views get no listener, so they are only assigned to the activity and not kept in
    // this object.
    target.mRootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view_layout, "field 'mRootViewLayout'", LinearLayout.class);
    target.mCertifyPhoneSkipTxt = Utils.findRequiredViewAsType(source, R.id.real_name_certify_phone_skip, "field 'mCertifyPhoneSkipTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.real_name_certify_phone_skip_layout, "field 'skipLayout' and method 'skipAndFinish'");
    target.skipLayout = Utils.castView(view, R.id.real_name_certify_phone_skip_layout, "field 'skipLayout'", RelativeLayout.class);
    skipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipAndFinish();
      }
    });
    // The surrounding input layout also routes taps to inputCode, so a tap beside the field acts
    // like a tap on the field.
    view = Utils.findRequiredView(source, R.id.code_edittextt_textinputlayout, "method 'inputCode'");
    codeInputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletCellphoneBillCodeActivity target = this.target;
    // A second call throws, because this.target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeEdit = null;
    target.mGetCodeTxt = null;
    target.mConfirmBtn = null;
    target.mRootViewLayout = null;
    target.mCertifyPhoneSkipTxt = null;
    target.skipLayout = null;

    codeEditView.setOnClickListener(null);
    codeEditView.setOnFocusChangeListener(null);
    ((TextView) codeEditView).removeTextChangedListener(codeEditTextWatcher);
    codeEditTextWatcher = null;
    codeEditView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    skipLayoutView.setOnClickListener(null);
    skipLayoutView = null;
    codeInputLayoutView.setOnClickListener(null);
    codeInputLayoutView = null;
  }
}
