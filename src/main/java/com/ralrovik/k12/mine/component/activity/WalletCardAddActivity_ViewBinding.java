/*
 * Wires the card-add screen's layout to WalletCardAddActivity. The constructor looks up each
 * required view in source and stores it in the activity's fields. It also attaches debounced click
 * listeners that call the activity's handler methods. Views that carry a click handler are also
 * kept in this object's own fields, so unbind can later detach their listeners. unbind tears
 * everything down by nulling every activity field and listener, and a second call throws. The
 * constructor must run on the UI thread, after the layout holding all these ids has been set.
 */
package com.ralrovik.k12.mine.component.activity;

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

public class WalletCardAddActivity_ViewBinding implements Unbinder {
  private WalletCardAddActivity target;

  /**
   * Each of these ten fields holds a view that got a click listener, so unbind can remove that
   * listener; views bound only as fields are not kept here.
   */
  private View rightTxtView;

  private View getVerifyCodeView;

  private View submitView;

  private View nameClearView;

  private View idClearView;

  private View phoneClearView;

  private View accountClearView;

  private View codeClearView;

  private View cameraView;

  private View backView;

  /**
   * Every lookup uses a required-view helper, which throws if the id is absent from source; the
   * quoted description names the field or method in that error. The anonymous listeners capture
   * target, so the activity stays reachable from its views until unbind.
   */
  @UiThread
  public WalletCardAddActivity_ViewBinding(WalletCardAddActivity target, View source) {
    this.target = target;

    View view;
    // The right toolbar text is both a field and a click target, so it is found once, cast into
    // mRightTxt, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_right_title_txt, "field 'mRightTxt' and method 'supportCardHelp'");
    target.mRightTxt = Utils.castView(view, R.id.toolbar_right_title_txt, "field 'mRightTxt'", TextView.class);
    rightTxtView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one, so a quick double tap runs supportCardHelp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.supportCardHelp();
      }
    });
    // Views with no click handler use the combined find-and-cast call and are not kept for unbind.
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_center_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mCardAddAccountEditText = Utils.findRequiredViewAsType(source, R.id.card_add_account_edittext, "field 'mCardAddAccountEditText'", EditText.class);
    target.mCardAddNameEditText = Utils.findRequiredViewAsType(source, R.id.card_add_name_edittext, "field 'mCardAddNameEditText'", EditText.class);
    target.mCardAddIdEditText = Utils.findRequiredViewAsType(source, R.id.card_add_id_edittext, "field 'mCardAddIdEditText'", EditText.class);
    target.mCardAddPhoneEditText = Utils.findRequiredViewAsType(source, R.id.card_add_phone_edittext, "field 'mCardAddPhoneEditText'", EditText.class);
    target.mCardAddVerifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.card_add_verfiy_code_edittext, "field 'mCardAddVerifyCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.card_add_get_verfiy_code_txt, "field 'mCardAddGetVerifyCodeTxt' and method 'handleGetCode'");
    target.mCardAddGetVerifyCodeTxt = Utils.castView(view, R.id.card_add_get_verfiy_code_txt, "field 'mCardAddGetVerifyCodeTxt'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_add_click_btn, "field 'mCardAddClickBtn' and method 'handleSubmit'");
    target.mCardAddClickBtn = Utils.castView(view, R.id.card_add_click_btn, "field 'mCardAddClickBtn'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSubmit();
      }
    });
    // The four image views from here on each fill a field and call their own clean method on the
    // activity when tapped.
    view = Utils.findRequiredView(source, R.id.card_add_name_imageview, "field 'mCardAddNameImageView' and method 'cleanNameValue'");
    target.mCardAddNameImageView = Utils.castView(view, R.id.card_add_name_imageview, "field 'mCardAddNameImageView'", ImageView.class);
    nameClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanNameValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_add_id_imageview, "field 'mCardAddIdImageView' and method 'cleanIdValue'");
    target.mCardAddIdImageView = Utils.castView(view, R.id.card_add_id_imageview, "field 'mCardAddIdImageView'", ImageView.class);
    idClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanIdValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_add_phone_imageview, "field 'mCardAddPhoneImageView' and method 'cleanPhoneValue'");
    target.mCardAddPhoneImageView = Utils.castView(view, R.id.card_add_phone_imageview, "field 'mCardAddPhoneImageView'", ImageView.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanPhoneValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_add_account_clear_img, "field 'mCardAddAccountClearImg' and method 'cleanAccountValue'");
    target.mCardAddAccountClearImg = Utils.castView(view, R.id.card_add_account_clear_img, "field 'mCardAddAccountClearImg'", ImageView.class);
    accountClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanAccountValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_add_code_clear_img, "field 'mCardAddCodeClearImg' and method 'cleanVerifyCodeValue'");
    target.mCardAddCodeClearImg = Utils.castView(view, R.id.card_add_code_clear_img, "field 'mCardAddCodeClearImg'", ImageView.class);
    codeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanVerifyCodeValue();
      }
    });
    // The root layout and scroll view are the project's keyboard widgets; the cast throws if the
    // layout declares another type for these ids.
    target.mWalletApplyRootViewLayout = Utils.findRequiredViewAsType(source, R.id.card_add_layout, "field 'mWalletApplyRootViewLayout'", KeyBoardLinearLayout.class);
    target.mWalletApplyScrollView = Utils.findRequiredViewAsType(source, R.id.wallet_apply_scroll_view, "field 'mWalletApplyScrollView'", KeyBoardScrollView.class);
    // The camera icon and back button are bound only to methods, so no activity field is set, but
    // the views are still kept so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.card_add_account_camera, "method 'handleCameraScan'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCameraScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back_imgbtn, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletCardAddActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the old views.
    target.mRightTxt = null;
    target.mTitleTxt = null;
    target.mCardAddAccountEditText = null;
    target.mCardAddNameEditText = null;
    target.mCardAddIdEditText = null;
    target.mCardAddPhoneEditText = null;
    target.mCardAddVerifyCodeEditText = null;
    target.mCardAddGetVerifyCodeTxt = null;
    target.mCardAddClickBtn = null;
    target.mCardAddNameImageView = null;
    target.mCardAddIdImageView = null;
    target.mCardAddPhoneImageView = null;
    target.mCardAddAccountClearImg = null;
    target.mCardAddCodeClearImg = null;
    target.mWalletApplyRootViewLayout = null;
    target.mWalletApplyScrollView = null;

    // Removing each listener breaks the view-to-activity link held by the anonymous listeners; the
    // field is then nulled so this binding keeps no view either.
    rightTxtView.setOnClickListener(null);
    rightTxtView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    nameClearView.setOnClickListener(null);
    nameClearView = null;
    idClearView.setOnClickListener(null);
    idClearView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    accountClearView.setOnClickListener(null);
    accountClearView = null;
    codeClearView.setOnClickListener(null);
    codeClearView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
