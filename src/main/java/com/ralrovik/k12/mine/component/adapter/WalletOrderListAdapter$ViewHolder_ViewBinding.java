/*
 * Connects a WalletOrderListAdapter row holder to its views: the constructor looks up the six row
 * widgets by id in the inflated item and stores them in the holder's fields, and unbind drops them
 * again. Each lookup fails with an exception naming the field if the id is absent or the view has
 * another type, so the item layout must contain all six.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletOrderListAdapter.ViewHolder target;

  @UiThread
  public WalletOrderListAdapter$ViewHolder_ViewBinding(WalletOrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mMerchandiseImg = Utils.findRequiredViewAsType(source, R.id.merchandise_img, "field 'mMerchandiseImg'", ImageView.class);
    target.mOrderAmountTxt = Utils.findRequiredViewAsType(source, R.id.order_amount_txt, "field 'mOrderAmountTxt'", TextView.class);
    target.mMerchandiseNameTxt = Utils.findRequiredViewAsType(source, R.id.merchandise_name_txt, "field 'mMerchandiseNameTxt'", TextView.class);
    target.mMerchantNameTxt = Utils.findRequiredViewAsType(source, R.id.merchant_name_txt, "field 'mMerchantNameTxt'", TextView.class);
    target.mOrderStatusTxt = Utils.findRequiredViewAsType(source, R.id.order_status_txt, "field 'mOrderStatusTxt'", TextView.class);
    target.mButtonTxt = Utils.findRequiredViewAsType(source, R.id.button_txt, "field 'mButtonTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOrderListAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind call hits this check and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from referencing the row's views.
    target.mMerchandiseImg = null;
    target.mOrderAmountTxt = null;
    target.mMerchandiseNameTxt = null;
    target.mMerchantNameTxt = null;
    target.mOrderStatusTxt = null;
    target.mButtonTxt = null;
  }
}
