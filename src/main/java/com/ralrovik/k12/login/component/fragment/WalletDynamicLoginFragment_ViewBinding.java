/*
 * Binds the dynamic-login fragment's views from the inflated layout `source` into the fragment's
 * fields and routes UI events to its handler methods. Edit-text focus changes and finished text
 * edits go to the fragment's phone and code callbacks, and taps on seven views go through
 * debounced click listeners. Each view that gets a listener is kept here, along with the two text
 * watchers, so that `unbind` can detach exactly those listeners later. Binding happens once in the
 * constructor. After that, `unbind` may run once: it clears the fragment's fields and all
 * listeners, and a second call throws.
 */
package com.ralrovik.k12.login.component.fragment;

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

public class WalletDynamicLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on the first `unbind`; a null value is how a repeated
   * `unbind` is detected and rejected.
   */
  private WalletDynamicLoginFragment target;

  /**
   * The listener-bearing views are cached here so `unbind` can remove their listeners without
   * another id lookup, even after the fragment's own fields have been nulled.
   */
  private View phoneEditView;

  private View codeEditView;

  private View codeTxtView;

  private View confirmView;

  private View serviceProtocolView;

  private View privacyProtocolView;

  private View phoneDeleteView;

  private View codeDeleteView;

  private View otherLoginView;

  /**
   * Kept so `unbind` passes `removeTextChangedListener` the same instance that was added; a
   * freshly built watcher would not match and the old one would stay attached.
   */
  private TextWatcher phoneEditTextWatcher;

  private View closeView;

  private TextWatcher codeEditTextWatcher;

  @UiThread
  public WalletDynamicLoginFragment_ViewBinding(final WalletDynamicLoginFragment target,
      View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` fails with the quoted description if the id is absent or the view
    // has another type. The notice and the two line images get no listeners, so no view of theirs
    // is cached.
    target.notice = Utils.findRequiredViewAsType(source, R.id.voice_verification_code_notice, "field 'notice'", TextView.class);
    target.mPhoneLineImg = Utils.findRequiredViewAsType(source, R.id.dynamic_login_phone_line_img, "field 'mPhoneLineImg'", ImageView.class);
    target.mCodeLineImg = Utils.findRequiredViewAsType(source, R.id.dynamic_login_code_line_img, "field 'mCodeLineImg'", ImageView.class);
    // The phone edit is looked up once as a plain `View` because the same view feeds the field,
    // the focus listener and the text watcher.
    view = Utils.findRequiredView(source, R.id.dynamic_login_phone_edit, "field 'mPhoneEdit', method 'onPhoneChanged', and method 'afterPhoneTextChanged'");
    target.mPhoneEdit = Utils.castView(view, R.id.dynamic_login_phone_edit, "field 'mPhoneEdit'", EditText.class);
    phoneEditView = view;
    // Both focus gain and focus loss are forwarded, with `hasFocus` telling the fragment which one
    // happened.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onPhoneChanged(hasFocus);
      }
    });
    // Only `afterTextChanged` forwards anything, and it passes no text, so the fragment must read
    // the current value from `mPhoneEdit` itself.
    phoneEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterPhoneTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(phoneEditTextWatcher);
    // The code edit is wired the same way as the phone edit, with its own watcher instance kept
    // for removal.
    view = Utils.findRequiredView(source, R.id.dynamic_login_code_edit, "field 'mCodeEdit', method 'onCodeChanged', and method 'afterCodeTextChanged'");
    target.mCodeEdit = Utils.castView(view, R.id.dynamic_login_code_edit, "field 'mCodeEdit'", EditText.class);
    codeEditView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCodeChanged(hasFocus);
      }
    });
    codeEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterCodeTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(codeEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.dynamic_login_code_txt, "field 'mCodeTxt' and method 'handleCode'");
    target.mCodeTxt = Utils.castView(view, R.id.dynamic_login_code_txt, "field 'mCodeTxt'", TextView.class);
    codeTxtView = view;
    // Debounced clicks keep a rapid double tap from calling `handleCode` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_login_click_btn, "field 'mConfirmTxt' and method 'handleLoginSubmit'");
    target.mConfirmTxt = Utils.castView(view, R.id.dynamic_login_click_btn, "field 'mConfirmTxt'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleLoginSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_login_service_protocol_txt, "field 'mServiceProtocolTxt' and method 'skipToServiceProtocol'");
    target.mServiceProtocolTxt = Utils.castView(view, R.id.wallet_login_service_protocol_txt, "field 'mServiceProtocolTxt'", TextView.class);
    serviceProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipToServiceProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_login_privacy_protocol_txt, "field 'mPrivacyProtocolTxt' and method 'skipToPrivacyProtocol'");
    target.mPrivacyProtocolTxt = Utils.castView(view, R.id.wallet_login_privacy_protocol_txt, "field 'mPrivacyProtocolTxt'", TextView.class);
    privacyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipToPrivacyProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_login_phone_delete_img, "field 'mPhoneDeleteImg' and method 'deletePhoneValue'");
    target.mPhoneDeleteImg = Utils.castView(view, R.id.dynamic_login_phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    phoneDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePhoneValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_login_phone_code_img, "field 'mCodeDeleteImg' and method 'deleteCodeValue'");
    target.mCodeDeleteImg = Utils.castView(view, R.id.dynamic_login_phone_code_img, "field 'mCodeDeleteImg'", ImageView.class);
    codeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteCodeValue();
      }
    });
    // The "other login" and close views get click handlers only; the fragment has no fields for
    // them, so only the cached view reference exists.
    view = Utils.findRequiredView(source, R.id.dynamic_login_other_img, "method 'skipToNormalLogin'");
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipToNormalLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_login_close_img, "method 'closePage'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDynamicLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice = null;
    target.mPhoneLineImg = null;
    target.mCodeLineImg = null;
    target.mPhoneEdit = null;
    target.mCodeEdit = null;
    target.mCodeTxt = null;
    target.mConfirmTxt = null;
    target.mServiceProtocolTxt = null;
    target.mPrivacyProtocolTxt = null;
    target.mPhoneDeleteImg = null;
    target.mCodeDeleteImg = null;

    // The two edit texts need both their focus listener and their text watcher removed; the
    // remaining cached views only had click listeners.
    phoneEditView.setOnFocusChangeListener(null);
    ((TextView) phoneEditView).removeTextChangedListener(phoneEditTextWatcher);
    phoneEditTextWatcher = null;
    phoneEditView = null;
    codeEditView.setOnFocusChangeListener(null);
    ((TextView) codeEditView).removeTextChangedListener(codeEditTextWatcher);
    codeEditTextWatcher = null;
    codeEditView = null;
    codeTxtView.setOnClickListener(null);
    codeTxtView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    serviceProtocolView.setOnClickListener(null);
    serviceProtocolView = null;
    privacyProtocolView.setOnClickListener(null);
    privacyProtocolView = null;
    phoneDeleteView.setOnClickListener(null);
    phoneDeleteView = null;
    codeDeleteView.setOnClickListener(null);
    codeDeleteView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
