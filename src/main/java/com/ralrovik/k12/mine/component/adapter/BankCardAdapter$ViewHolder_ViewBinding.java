/*
 * Fills the eight view fields of a BankCardAdapter.ViewHolder from its row view, and nulls them on
 * unbind. The normal-card and add-card containers are both looked up in the same source view. The
 * row layout must therefore contain both containers and all of the card's child views at once.
 * unbind clears the holder reference first, so calling it twice throws instead of clearing again.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.widget.SwitchView;

public class BankCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BankCardAdapter.ViewHolder target;

    @UiThread
    public BankCardAdapter$ViewHolder_ViewBinding(BankCardAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup is required. A missing id, or a view of another class, throws with the
        // field name in the message when the holder is created.
        target.cardItemNormalLayout = Utils.findRequiredViewAsType(source, R.id.card_item_normal_layout, "field 'cardItemNormalLayout'", RelativeLayout.class);
        target.cardItemAddLayout = Utils.findRequiredViewAsType(source, R.id.card_item_add_layout, "field 'cardItemAddLayout'", RelativeLayout.class);
        target.cardItemBankImg = Utils.findRequiredViewAsType(source, R.id.card_icon_img, "field 'cardItemBankImg'", ImageView.class);
        target.cardItemTitleTxt = Utils.findRequiredViewAsType(source, R.id.card_name_txt, "field 'cardItemTitleTxt'", TextView.class);
        target.cardItemBankNumTxt = Utils.findRequiredViewAsType(source, R.id.card_num_txt, "field 'cardItemBankNumTxt'", TextView.class);
        target.cardItemBankTypeTxt = Utils.findRequiredViewAsType(source, R.id.card_type_txt, "field 'cardItemBankTypeTxt'", TextView.class);
        target.isAutoRepayTxt = Utils.findRequiredViewAsType(source, R.id.card_isauto_txt, "field 'isAutoRepayTxt'", TextView.class);
        // The switch must be the app's own SwitchView class; any other view class under this id
        // makes the lookup fail.
        target.cardIsautoSwitch = Utils.findRequiredViewAsType(source, R.id.card_isauto_switch, "field 'cardIsautoSwitch'", SwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankCardAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardItemNormalLayout = null;
        target.cardItemAddLayout = null;
        target.cardItemBankImg = null;
        target.cardItemTitleTxt = null;
        target.cardItemBankNumTxt = null;
        target.cardItemBankTypeTxt = null;
        target.isAutoRepayTxt = null;
        target.cardIsautoSwitch = null;
    }
}
