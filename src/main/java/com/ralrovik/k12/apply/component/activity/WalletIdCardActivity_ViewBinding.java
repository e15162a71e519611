/*
 * Attaches WalletIdCardActivity's four bound fields to views in the given root and wires two
 * clicks: photo_edit calls scanIdCard and next_txt calls next. Each click goes through a
 * DebouncingOnClickListener that collapses quick repeated taps. The name and ID number fields are
 * not bound here. unbind clears the fields and both listeners, and it throws if run a second time.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletIdCardActivity_ViewBinding implements Unbinder {
  private WalletIdCardActivity target;

  /**
   * view2131755431 holds photo_edit and view2131755433 holds next_txt, so unbind can detach their
   * listeners.
   */
  private View view2131755431;

  private View view2131755433;

  @UiThread
  public WalletIdCardActivity_ViewBinding(final WalletIdCardActivity target, View source) {
    this.target = target;

    View view;
    target.mIdCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'mIdCardLayout'", LinearLayout.class);
    // photo_edit is both the mPhotoEdit field and the scan click target, found with a single
    // lookup.
    view = Utils.findRequiredView(source, R.id.photo_edit, "field 'mPhotoEdit' and method 'scanIdCard'");
    target.mPhotoEdit = Utils.castView(view, R.id.photo_edit, "field 'mPhotoEdit'", EditText.class);
    view2131755431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanIdCard();
      }
    });
    target.mPhotoImg = Utils.findRequiredViewAsType(source, R.id.photo_img, "field 'mPhotoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.next_txt, "field 'mNextTxt' and method 'next'");
    target.mNextTxt = Utils.castView(view, R.id.next_txt, "field 'mNextTxt'", TextView.class);
    view2131755433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletIdCardActivity target = this.target;
    // target is nulled just below, so a repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdCardLayout = null;
    target.mPhotoEdit = null;
    target.mPhotoImg = null;
    target.mNextTxt = null;

    view2131755431.setOnClickListener(null);
    view2131755431 = null;
    view2131755433.setOnClickListener(null);
    view2131755433 = null;
  }
}
