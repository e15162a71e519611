/*
 * Butter Knife binding for ContactActivity. The constructor finds four views in source, assigns
 * them to the activity's fields and gives the agreement text view a debounced click listener that
 * calls upload(). unbind() undoes this once by nulling the fields and removing the listener.
 */
package com.ralrovik.k12.notice.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a non-null value marks a live binding.
   */
  private ContactActivity target;

  private View nextView;

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    target.selectContactLayout = Utils.findRequiredViewAsType(source, R.id.select_contact_layout, "field 'selectContactLayout'", RelativeLayout.class);
    target.selectContactInputLayout = Utils.findRequiredViewAsType(source, R.id.select_contact_input_layout, "field 'selectContactInputLayout'", TextInputLayout.class);
    target.selectContactEdit = Utils.findRequiredViewAsType(source, R.id.select_contact_edit, "field 'selectContactEdit'", EditText.class);
    // One view is both the 'next' field and the click target. It is kept in nextView so that
    // unbind() can still reach it after target.next is cleared.
    view = Utils.findRequiredView(source, R.id.wallet_upload_agreement_Txt, "field 'next' and method 'upload'");
    target.next = Utils.castView(view, R.id.wallet_upload_agreement_Txt, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // A second unbind() call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectContactLayout = null;
    target.selectContactInputLayout = null;
    target.selectContactEdit = null;
    target.next = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
