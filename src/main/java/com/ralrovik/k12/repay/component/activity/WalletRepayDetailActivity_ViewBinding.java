/*
 * Connects a WalletRepayDetailActivity to the views found under a given root view, and later
 * undoes that connection. The constructor looks up each required view by id, casts it and stores
 * it in a field of the activity. It then attaches debounced click listeners that call the
 * activity's repay and test methods. unbind can run only once after construction: it nulls the
 * activity's view fields, detaches both listeners and drops its own references.
 */
package com.ralrovik.k12.repay.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;

public class WalletRepayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private WalletRepayDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from the repay view.
   */
  private View repayButton;

  /**
   * Same role as repayButton for the view that triggers test; unlike the repay view, this view is
   * not stored on the activity.
   */
  private View testDialogView;

  @UiThread
  public WalletRepayDetailActivity_ViewBinding(WalletRepayDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view has another class, so the activity never receives a partly bound layout.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.wallet_repay_detail_root_layout, "field 'mRootLayout'", KeyBoardLinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.wallet_repay_detail_scroll_view, "field 'mScrollView'", KeyBoardScrollView.class);
    target.mAddBankCardIconImg = Utils.findRequiredViewAsType(source, R.id.add_bank_card_icon_img, "field 'mAddBankCardIconImg'", ImageView.class);
    target.mAddBankCardInfoTxt = Utils.findRequiredViewAsType(source, R.id.add_bank_card_info_txt, "field 'mAddBankCardInfoTxt'", TextView.class);
    target.mBankCardIconImg = Utils.findRequiredViewAsType(source, R.id.bank_card_icon_img, "field 'mBankCardIconImg'", ImageView.class);
    target.mBankCardNameTxt = Utils.findRequiredViewAsType(source, R.id.bank_card_name_txt, "field 'mBankCardNameTxt'", TextView.class);
    target.mBankCardNumTxt = Utils.findRequiredViewAsType(source, R.id.bank_card_num_txt, "field 'mBankCardNumTxt'", TextView.class);
    target.mChangeBankCardTxt = Utils.findRequiredViewAsType(source, R.id.change_bank_card_txt, "field 'mChangeBankCardTxt'", TextView.class);
    target.mRepayAmountTxt = Utils.findRequiredViewAsType(source, R.id.repay_amount_text, "field 'mRepayAmountTxt'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.text, "field 'focus'", TextView.class);
    target.mBankCardLayout = Utils.findRequiredViewAsType(source, R.id.bank_card_layout, "field 'mBankCardLayout'", RelativeLayout.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.repay_info_layout, "field 'mPhoneLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the mRepayTxt field and the repay click, so the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.wallet_repay_txt, "field 'mRepayTxt' and method 'repay'");
    target.mRepayTxt = Utils.castView(view, R.id.wallet_repay_txt, "field 'mRepayTxt'", TextView.class);
    repayButton = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls repay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repay();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_dialog, "method 'test'");
    testDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.test();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRepayDetailActivity target = this.target;
    // A second call throws here, because the first call has already nulled target and the view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mScrollView = null;
    target.mAddBankCardIconImg = null;
    target.mAddBankCardInfoTxt = null;
    target.mBankCardIconImg = null;
    target.mBankCardNameTxt = null;
    target.mBankCardNumTxt = null;
    target.mChangeBankCardTxt = null;
    target.mRepayAmountTxt = null;
    target.focus = null;
    target.mBankCardLayout = null;
    target.mPhoneLayout = null;
    target.mRepayTxt = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the activity.
    repayButton.setOnClickListener(null);
    repayButton = null;
    testDialogView.setOnClickListener(null);
    testDialogView = null;
  }
}
