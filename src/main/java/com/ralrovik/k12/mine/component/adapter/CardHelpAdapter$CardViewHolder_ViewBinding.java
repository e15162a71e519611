/*
 * Fills the five view fields of a CardHelpAdapter.CardViewHolder, including the limit-declare
 * text, from its row view, and nulls them on unbind. unbind takes and clears the holder reference
 * first, so a second call throws IllegalStateException instead of running again.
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

public class CardHelpAdapter$CardViewHolder_ViewBinding implements Unbinder {
    private CardHelpAdapter.CardViewHolder target;

    @UiThread
    public CardHelpAdapter$CardViewHolder_ViewBinding(CardHelpAdapter.CardViewHolder target,
            View source) {
        this.target = target;

        // Each lookup is required. If the row layout lacks the id, or holds a view of another
        // class there, binding fails with an exception naming the field.
        target.cardItemHelpLayout = Utils.findRequiredViewAsType(source, R.id.card_help_item_layout, "field 'cardItemHelpLayout'", LinearLayout.class);
        target.cardItemHelpSerialNumberTxt = Utils.findRequiredViewAsType(source, R.id.card_help_item_serial_number, "field 'cardItemHelpSerialNumberTxt'", TextView.class);
        target.cardItemHelpCardLogoImg = Utils.findRequiredViewAsType(source, R.id.card_help_item_card_logo, "field 'cardItemHelpCardLogoImg'", ImageView.class);
        target.cardItemHelpCardNameTxt = Utils.findRequiredViewAsType(source, R.id.card_help_item_card_name, "field 'cardItemHelpCardNameTxt'", TextView.class);
        // Unlike the add-card help row, this layout must also carry the limit-declare id, or every
        // holder creation fails here.
        target.cardItemHelpLimitDeclareTxt = Utils.findRequiredViewAsType(source, R.id.card_help_item_card_limit_declare, "field 'cardItemHelpLimitDeclareTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardHelpAdapter.CardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardItemHelpLayout = null;
        target.cardItemHelpSerialNumberTxt = null;
        target.cardItemHelpCardLogoImg = null;
        target.cardItemHelpCardNameTxt = null;
        target.cardItemHelpLimitDeclareTxt = null;
    }
}
