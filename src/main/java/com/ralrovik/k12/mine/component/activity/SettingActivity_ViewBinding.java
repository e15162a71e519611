/*
 * Attaches the settings screen's four tap handlers. Each required view is looked up by id in
 * source, kept in a field, and given a debounced listener that calls the matching SettingActivity
 * method. unbind may run only once.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

/**
 * Only wires four click handlers; no activity fields are set, so unbind only detaches listeners.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewHeadImgChange;

  private View viewNicknameChange;

  private View viewLoginPwdChange;

  private View viewLogout;

  /**
   * Each lookup throws at bind time if source lacks the id, with the handler's method name quoted
   * in the message.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_img_change_txt, "method 'headImgChange'");
    viewHeadImgChange = view;
    // The listener calls the captured constructor parameter, not the field. Nulling target in
    // unbind does not stop taps; removing the listeners does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.headImgChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_change_txt, "method 'nicknameChange'");
    viewNicknameChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nicknameChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_change_txt, "method 'loginPwdChange'");
    viewLoginPwdChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginPwdChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_txt, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null. No local copy of the activity is taken,
    // since no activity fields need clearing.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewHeadImgChange.setOnClickListener(null);
    viewHeadImgChange = null;
    viewNicknameChange.setOnClickListener(null);
    viewNicknameChange = null;
    viewLoginPwdChange.setOnClickListener(null);
    viewLoginPwdChange = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
