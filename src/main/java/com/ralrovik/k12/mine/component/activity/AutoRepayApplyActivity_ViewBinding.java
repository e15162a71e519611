/*
 * Wires AutoRepayApplyActivity's views for ButterKnife. The constructor looks up each view in the
 * source tree, stores it in the activity's field and attaches debounced click listeners that call
 * the activity's handlers. The four clickable views are also kept here so unbind can detach their
 * listeners. unbind clears every field it set and can run only once per binding.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class AutoRepayApplyActivity_ViewBinding implements Unbinder {
  private AutoRepayApplyActivity target;

  private View getVerifyCodeView;

  private View submitView;

  private View codeClearView;

  private View applyBookView;

  /**
   * Runs on the UI thread during ButterKnife.bind. A missing view, or one of the wrong type, fails
   * at once with a message naming the field or method that needed it.
   */
  @UiThread
  public AutoRepayApplyActivity_ViewBinding(final AutoRepayApplyActivity target, View source) {
    this.target = target;

    View view;
    target.mCardnumEdittext = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_cardnum_edittext, "field 'mCardnumEdittext'", EditText.class);
    target.mPhoneEdittext = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_phone_edittext, "field 'mPhoneEdittext'", EditText.class);
    target.mNameEdittext = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_name_edittext, "field 'mNameEdittext'", EditText.class);
    target.mAutoRepayApplyVerfiyCodeEdittext = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_verfiy_code_edittext, "field 'mAutoRepayApplyVerfiyCodeEdittext'", EditText.class);
    target.mAutoRepayApplyIdEdittext = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_id_edittext, "field 'mAutoRepayApplyIdEdittext'", EditText.class);
    // This view backs both a field and a click method, so it is looked up once and then cast, and
    // the error text names both.
    view = Utils.findRequiredView(source, R.id.auto_repay_apply_get_verfiy_code_txt, "field 'mAutoRepayApplyGetVerifyCodeTxt' and method 'handleGetCode'");
    target.mAutoRepayApplyGetVerifyCodeTxt = Utils.castView(view, R.id.auto_repay_apply_get_verfiy_code_txt, "field 'mAutoRepayApplyGetVerifyCodeTxt'", TextView.class);
    getVerifyCodeView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap makes a single handleGetCode call.
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.handleGetCode();
      }

    } );
    target.mAutoRepayAapplyCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_repay_apply_img, "field 'mAutoRepayAapplyCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.auto_repay_apply_submit_btn, "field 'mCardAddClickBtn' and method 'autoRepayApplySubmit'");
    target.mCardAddClickBtn = Utils.castView(view, R.id.auto_repay_apply_submit_btn, "field 'mCardAddClickBtn'", TextView.class);
    submitView = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.autoRepayApplySubmit();
      }

    } );
    view = Utils.findRequiredView(source, R.id.auto_repay_apply_code_clear_img, "field 'mAutoRepayCodeClearImg' and method 'cleanVerifyCodeValue'");
    target.mAutoRepayCodeClearImg = Utils.castView(view, R.id.auto_repay_apply_code_clear_img, "field 'mAutoRepayCodeClearImg'", ImageView.class);
    codeClearView = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.cleanVerifyCodeValue();
      }

    } );
    // The agreement link is needed only for its click method, so no activity field stores it.
    view = Utils.findRequiredView(source, R.id.auto_repay_apply_book_txt, "method 'openAutoRepayApplyBook'");
    applyBookView = view;
    view.setOnClickListener( new DebouncingOnClickListener()
    {
      @Override
      public void doClick( View p0 )
      {
        target.openAutoRepayApplyBook();
      }

    } );
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRepayApplyActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's bound view fields are null.
    target.mCardnumEdittext = null;
    target.mPhoneEdittext = null;
    target.mNameEdittext = null;
    target.mAutoRepayApplyVerfiyCodeEdittext = null;
    target.mAutoRepayApplyIdEdittext = null;
    target.mAutoRepayApplyGetVerifyCodeTxt = null;
    target.mAutoRepayAapplyCheckBox = null;
    target.mCardAddClickBtn = null;
    target.mAutoRepayCodeClearImg = null;

    // Detaching each listener drops the activity reference it holds through the final target
    // parameter; the stored views are then released.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    codeClearView.setOnClickListener(null);
    codeClearView = null;
    applyBookView.setOnClickListener(null);
    applyBookView = null;
  }
}
