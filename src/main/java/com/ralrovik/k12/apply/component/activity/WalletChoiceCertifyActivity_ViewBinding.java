/*
 * Connects the views of the certification form to a WalletChoiceCertifyActivity. The constructor
 * looks up each view by id and assigns it to the matching activity field. Where the activity
 * declares a click handler, it installs a debouncing listener that calls that handler, and keeps
 * the view here so unbind can detach it. unbind may run once: it nulls the activity's fields first
 * and then removes every click listener it set.
 */
package com.ralrovik.k12.apply.component.activity;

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

public class WalletChoiceCertifyActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already cleared, and a further unbind
   * throws.
   */
  private WalletChoiceCertifyActivity target;

  /**
   * This and the following view fields hold only views that got a click listener, so that unbind
   * can remove it; views bound solely as activity fields are not kept.
   */
  private View jdEditView;

  private View emailEditView;

  private View emailImageView;

  private View qqEditView;

  private View qqImageView;

  private View clickBtnView;

  private View emailInputLayoutView;

  private View qqInputLayoutView;

  private View jdLayoutView;

  @UiThread
  public WalletChoiceCertifyActivity_ViewBinding(WalletChoiceCertifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // is not of the requested class, so the layout must provide all of these views.
    target.mChoiceCertifySweetTipTxt = Utils.findRequiredViewAsType(source, R.id.choice_certify_sweet_tip_txt, "field 'mChoiceCertifySweetTipTxt'", TextView.class);
    target.mChoiceCertifyJdImageView = Utils.findRequiredViewAsType(source, R.id.choice_certify_jd_imageview, "field 'mChoiceCertifyJdImageView'", ImageView.class);
    target.mChoiceCertifyJdArrowImageView = Utils.findRequiredViewAsType(source, R.id.choice_certify_jd_arrow_imageview, "field 'mChoiceCertifyJdArrowImageView'", ImageView.class);
    target.mChoiceCertifyJdTxt = Utils.findRequiredViewAsType(source, R.id.choice_certify_jd_textview, "field 'mChoiceCertifyJdTxt'", TextView.class);
    // The JD edit text is bound both as a field and as a click target, so taps on it reach
    // skipToJdCertifyEdit.
    view = Utils.findRequiredView(source, R.id.choice_certify_jd_edittext, "field 'mChoiceCertifyJdEdit' and method 'skipToJdCertifyEdit'");
    target.mChoiceCertifyJdEdit = Utils.castView(view, R.id.choice_certify_jd_edittext, "field 'mChoiceCertifyJdEdit'", EditText.class);
    jdEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipToJdCertifyEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_certify_email_edittext, "field 'mChoiceCertifyEmailEdit' and method 'inputEmail'");
    target.mChoiceCertifyEmailEdit = Utils.castView(view, R.id.choice_certify_email_edittext, "field 'mChoiceCertifyEmailEdit'", EditText.class);
    emailEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputEmail();
      }
    });
    // The clear icons call cleanEmailValue and cleanQqValue, which set their fields to empty text.
    view = Utils.findRequiredView(source, R.id.choice_certify_email_imageview, "field 'mChoiceCertifyEmailImageView' and method 'cleanEmailValue'");
    target.mChoiceCertifyEmailImageView = Utils.castView(view, R.id.choice_certify_email_imageview, "field 'mChoiceCertifyEmailImageView'", ImageView.class);
    emailImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanEmailValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_certify_qq_edittext, "field 'mChoiceCertifyQqEdit' and method 'inputQQ'");
    target.mChoiceCertifyQqEdit = Utils.castView(view, R.id.choice_certify_qq_edittext, "field 'mChoiceCertifyQqEdit'", EditText.class);
    qqEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_certify_qq_imageview, "field 'mChoiceCertifyQqImageView' and method 'cleanQqValue'");
    target.mChoiceCertifyQqImageView = Utils.castView(view, R.id.choice_certify_qq_imageview, "field 'mChoiceCertifyQqImageView'", ImageView.class);
    qqImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanQqValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_certify_click_btn, "field 'mChoiceCertifyClickBtn' and method 'handleSubmit'");
    target.mChoiceCertifyClickBtn = Utils.castView(view, R.id.choice_certify_click_btn, "field 'mChoiceCertifyClickBtn'", TextView.class);
    clickBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSubmit();
      }
    });
    // The root layout and scroll view are typed as the keyboard-aware widgets because initKeyBoard
    // hands the keyboard manager to both of them.
    target.mRootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view_layout, "field 'mRootViewLayout'", KeyBoardLinearLayout.class);
    target.mRootScrollView = Utils.findRequiredViewAsType(source, R.id.root_scrollview, "field 'mRootScrollView'", KeyBoardScrollView.class);
    // The text input layouts reuse the edit texts' handlers, so a tap on either the field or its
    // layout logs the same stat event.
    view = Utils.findRequiredView(source, R.id.choice_certify_email_textinputlayout, "method 'inputEmail'");
    emailInputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_certify_qq_textinputlayout, "method 'inputQQ'");
    qqInputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputQQ();
      }
    });
    // The JD row has no field in the activity; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.choice_certify_jd_relativelayout, "method 'skipToJdCertifyLayout'");
    jdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipToJdCertifyLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletChoiceCertifyActivity target = this.target;
    // The check runs before this.target is cleared, so a repeated call throws instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so the activity no longer references the layout after
    // unbinding.
    target.mChoiceCertifySweetTipTxt = null;
    target.mChoiceCertifyJdImageView = null;
    target.mChoiceCertifyJdArrowImageView = null;
    target.mChoiceCertifyJdTxt = null;
    target.mChoiceCertifyJdEdit = null;
    target.mChoiceCertifyEmailEdit = null;
    target.mChoiceCertifyEmailImageView = null;
    target.mChoiceCertifyQqEdit = null;
    target.mChoiceCertifyQqImageView = null;
    target.mChoiceCertifyClickBtn = null;
    target.mRootViewLayout = null;
    target.mRootScrollView = null;

    // Listeners are removed through the views stored here, which stay reachable even though the
    // activity's fields are already null.
    jdEditView.setOnClickListener(null);
    jdEditView = null;
    emailEditView.setOnClickListener(null);
    emailEditView = null;
    emailImageView.setOnClickListener(null);
    emailImageView = null;
    qqEditView.setOnClickListener(null);
    qqEditView = null;
    qqImageView.setOnClickListener(null);
    qqImageView = null;
    clickBtnView.setOnClickListener(null);
    clickBtnView = null;
    emailInputLayoutView.setOnClickListener(null);
    emailInputLayoutView = null;
    qqInputLayoutView.setOnClickListener(null);
    qqInputLayoutView = null;
    jdLayoutView.setOnClickListener(null);
    jdLayoutView = null;
  }
}
