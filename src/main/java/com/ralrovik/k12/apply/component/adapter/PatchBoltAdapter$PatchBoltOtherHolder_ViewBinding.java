/*
 * Binds the text input layout, edit field and image of a patch bolt row into a
 * PatchBoltAdapter.PatchBoltOtherHolder and releases them again. Each view is looked up by id in
 * the row and cast to its expected type. unbind then clears all three fields and drops the holder,
 * so it can run only once.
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

public class PatchBoltAdapter$PatchBoltOtherHolder_ViewBinding implements Unbinder {
  private PatchBoltAdapter.PatchBoltOtherHolder target;

  @UiThread
  public PatchBoltAdapter$PatchBoltOtherHolder_ViewBinding(PatchBoltAdapter.PatchBoltOtherHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, makes construction throw with the field named in
    // the message.
    target.patchBoltTextInputLayout = Utils.findRequiredViewAsType(source, R.id.patch_bolt_textinputlayout, "field 'patchBoltTextInputLayout'", TextInputLayout.class);
    target.patchBoltEdit = Utils.findRequiredViewAsType(source, R.id.patch_bolt_edit, "field 'patchBoltEdit'", EditText.class);
    target.patchBoltImg = Utils.findRequiredViewAsType(source, R.id.patch_bolt_img, "field 'patchBoltImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatchBoltAdapter.PatchBoltOtherHolder target = this.target;
    // Repeat calls throw because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patchBoltTextInputLayout = null;
    target.patchBoltEdit = null;
    target.patchBoltImg = null;
  }
}
