/*
 * Binds the about screen: it sets mVersionTxt and wires three debounced taps (web link, update
 * check, dial) to the matching WalletAboutActivity methods. unbind, allowed only once, nulls
 * mVersionTxt and detaches the three listeners.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletAboutActivity_ViewBinding implements Unbinder {
  private WalletAboutActivity target;

  private View viewWebUrl;

  private View viewCheckNewVersion;

  private View viewTell;

  @UiThread
  public WalletAboutActivity_ViewBinding(final WalletAboutActivity target, View source) {
    this.target = target;

    View view;
    // This runs inside ButterKnife.bind, before the activity's init calls showVersion. A missing
    // view or one that is not a TextView throws here.
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.about_version_txt, "field 'mVersionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.web_url, "method 'startWebAcrivity'");
    viewWebUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWebAcrivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_check_new_version_btn, "method 'handleVersionUpdate'");
    viewCheckNewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleVersionUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_tell_layout, "method 'handleTell'");
    viewTell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleTell();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets mVersionTxt be cleared after this.target is nulled. A second call finds
    // target null and throws.
    WalletAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTxt = null;

    // The listeners call the captured constructor parameter, so they must be removed for taps to
    // stop reaching the activity.
    viewWebUrl.setOnClickListener(null);
    viewWebUrl = null;
    viewCheckNewVersion.setOnClickListener(null);
    viewCheckNewVersion = null;
    viewTell.setOnClickListener(null);
    viewTell = null;
  }
}
