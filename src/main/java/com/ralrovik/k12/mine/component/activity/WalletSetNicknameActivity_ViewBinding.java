/*
 * Binds the nickname field, clear icon and save button of WalletSetNicknameActivity to views in
 * the given tree. Taps on the icon go to deleteNickname and taps on the button go to
 * nicknameConfirm. unbind clears all three fields and both click listeners, and throws if called a
 * second time.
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

public class WalletSetNicknameActivity_ViewBinding implements Unbinder {
  private WalletSetNicknameActivity target;

  private View nicknameDeleteView;

  private View nicknameConfirmView;

  @UiThread
  public WalletSetNicknameActivity_ViewBinding(final WalletSetNicknameActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNicknameEdit = Utils.findRequiredViewAsType(source, R.id.wallet_nickname_edit, "field 'mNicknameEdit'", EditText.class);
    // The clear icon is both a field and a click target, so a single lookup is cast and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.name_delete_img, "field 'mNicknameDeleteImg' and method 'deleteNickname'");
    target.mNicknameDeleteImg = Utils.castView(view, R.id.name_delete_img, "field 'mNicknameDeleteImg'", ImageView.class);
    // Views that get listeners are stored so that unbind can detach them.
    nicknameDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_set_nickname_save_Txt, "field 'mNicknameConfirmTxt' and method 'nicknameConfirm'");
    target.mNicknameConfirmTxt = Utils.castView(view, R.id.wallet_set_nickname_save_Txt, "field 'mNicknameConfirmTxt'", TextView.class);
    nicknameConfirmView = view;
    // Debounced like the clear icon, so a rapid burst of taps on save sends one confirmation
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nicknameConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletSetNicknameActivity target = this.target;
    // A second call throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNicknameEdit = null;
    target.mNicknameDeleteImg = null;
    target.mNicknameConfirmTxt = null;

    // The listeners are removed so the views no longer reference the activity.
    nicknameDeleteView.setOnClickListener(null);
    nicknameDeleteView = null;
    nicknameConfirmView.setOnClickListener(null);
    nicknameConfirmView = null;
  }
}
