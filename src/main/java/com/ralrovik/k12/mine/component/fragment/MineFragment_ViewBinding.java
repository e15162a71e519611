/*
 * Wires MineFragment to its layout. The constructor stores the avatar, nickname and notice switch
 * views in the fragment's fields and attaches click listeners that call the five navigation
 * methods, while unbind reverses both. Each click view is also kept in a field of this class so
 * unbind can detach its listener later.
 */
package com.ralrovik.k12.mine.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.widget.SwitchView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View applyRecordView;

  private View bankCardView;

  private View settingView;

  private View helpCenterView;

  private View aboutView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mNicknameTxt = Utils.findRequiredViewAsType(source, R.id.nickname_txt, "field 'mNicknameTxt'", TextView.class);
    target.mNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.notice_setting_switch, "field 'mNoticeSwitch'", SwitchView.class);
    // One local variable is reused for each of the five clickable views.
    View view;
    view = Utils.findRequiredView(source, R.id.apply_record_txt, "method 'startApplyRecordActivity'");
    applyRecordView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, which keeps a quick double tap from
    // opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startApplyRecordActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_txt, "method 'startBankCardActivity'");
    bankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBankCardActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_txt, "method 'startSettingActivity'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSettingActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center_txt, "method 'startHelpActivity'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startHelpActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_txt, "method 'startAboutActivity'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAboutActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is cleared before anything else, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImg = null;
    target.mNicknameTxt = null;
    target.mNoticeSwitch = null;

    // Removing each listener stops it from holding the fragment through its captured target, and
    // nulling the view fields frees the views.
    applyRecordView.setOnClickListener(null);
    applyRecordView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
