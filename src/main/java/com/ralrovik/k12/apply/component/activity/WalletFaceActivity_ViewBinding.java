/*
 * Attaches WalletFaceActivity's three view fields to views found in the given root and wires their
 * clicks. Both the face text and the face layout call faceVerify, and the next button calls next.
 * DebouncingOnClickListener collapses taps that arrive in quick succession into one. unbind
 * reverses this by clearing the fields and the three listeners, and it may run only once.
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

public class WalletFaceActivity_ViewBinding implements Unbinder {
  private WalletFaceActivity target;

  /**
   * view2131755422, view2131755424 and view2131755426 hold the face text, face layout and next
   * button views, so unbind can detach their listeners.
   */
  private View view2131755422;

  private View view2131755424;

  private View view2131755426;

  @UiThread
  public WalletFaceActivity_ViewBinding(final WalletFaceActivity target, View source) {
    this.target = target;

    View view;
    // The face text is looked up once and serves as both the mFaceResultTxt field and a click
    // target; the lookup fails if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.wallet_face_text, "field 'mFaceResultTxt' and method 'faceVerify'");
    target.mFaceResultTxt = Utils.castView(view, R.id.wallet_face_text, "field 'mFaceResultTxt'", EditText.class);
    view2131755422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceVerify();
      }
    });
    target.mResultImg = Utils.findRequiredViewAsType(source, R.id.wallet_face_result_img, "field 'mResultImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wallet_face_next_btn, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, R.id.wallet_face_next_btn, "field 'mNextBtn'", TextView.class);
    view2131755426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_face_layout, "method 'faceVerify'");
    view2131755424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceVerify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFaceActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceResultTxt = null;
    target.mResultImg = null;
    target.mNextBtn = null;

    view2131755422.setOnClickListener(null);
    view2131755422 = null;
    view2131755426.setOnClickListener(null);
    view2131755426 = null;
    view2131755424.setOnClickListener(null);
    view2131755424 = null;
  }
}
