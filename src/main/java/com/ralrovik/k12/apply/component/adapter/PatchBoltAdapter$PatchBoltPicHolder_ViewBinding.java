/*
 * Fills a PatchBoltAdapter.PatchBoltPicHolder with the text input layout, edit field and image of
 * a picture row, and empties those fields on unbind. The ids and types match the other holder's
 * binding, since both holders are built from the same row layout.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;

public class PatchBoltAdapter$PatchBoltPicHolder_ViewBinding implements Unbinder {
  private PatchBoltAdapter.PatchBoltPicHolder target;

  @UiThread
  public PatchBoltAdapter$PatchBoltPicHolder_ViewBinding(PatchBoltAdapter.PatchBoltPicHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the row lacks the id or the view has a different class.
    target.patchBoltTextInputLayout = Utils.findRequiredViewAsType(source, R.id.patch_bolt_textinputlayout, "field 'patchBoltTextInputLayout'", TextInputLayout.class);
    target.patchBoltEdit = Utils.findRequiredViewAsType(source, R.id.patch_bolt_edit, "field 'patchBoltEdit'", EditText.class);
    target.patchBoltImg = Utils.findRequiredViewAsType(source, R.id.patch_bolt_img, "field 'patchBoltImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatchBoltAdapter.PatchBoltPicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check and throw.
    this.target = null;

    target.patchBoltTextInputLayout = null;
    target.patchBoltEdit = null;
    target.patchBoltImg = null;
  }
}
