/*
 * Fills the four view fields of an AddCardHelpAdapter.CardViewHolder from its row view, and nulls
 * them again on unbind. The constructor finds each field by resource id in the given source view.
 * unbind drops the holder reference before clearing the fields, so a second call throws instead of
 * running again.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class AddCardHelpAdapter$CardViewHolder_ViewBinding implements Unbinder {
    private AddCardHelpAdapter.CardViewHolder target;

    @UiThread
    public AddCardHelpAdapter$CardViewHolder_ViewBinding(AddCardHelpAdapter.CardViewHolder target, View source) {
        this.target = target;

        // Each lookup is required. If the row layout lacks the id, or holds a view of another
        // class under it, binding fails with an exception naming the field.
        target.cardItemHelpLayout = Utils.findRequiredViewAsType(source, R.id.card_help_item_layout, "field 'cardItemHelpLayout'", LinearLayout.class);
        target.cardItemHelpSerialNumberTxt = Utils.findRequiredViewAsType(source, R.id.card_help_item_serial_number, "field 'cardItemHelpSerialNumberTxt'", TextView.class);
        target.cardItemHelpCardLogoImg = Utils.findRequiredViewAsType(source, R.id.card_help_item_card_logo, "field 'cardItemHelpCardLogoImg'", ImageView.class);
        target.cardItemHelpCardNameTxt = Utils.findRequiredViewAsType(source, R.id.card_help_item_card_name, "field 'cardItemHelpCardNameTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCardHelpAdapter.CardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardItemHelpLayout = null;
        target.cardItemHelpSerialNumberTxt = null;
        target.cardItemHelpCardLogoImg = null;
        target.cardItemHelpCardNameTxt = null;
    }
}
