/*
 * Connects the order-detail layout to a PartBackBuyActivity. The constructor looks up each
 * required view in source, casts it to the field's widget type and stores it on the activity.
 * Seven of those views also get a debounced click listener that calls a no-argument method on the
 * activity, and they are kept in this object's own fields so unbind can detach them later.
 * Construction runs on the UI thread and must finish before the activity reads any bound field.
 * unbind undoes all of this once, leaving every bound field on the activity null.
 */
package com.ralrovik.k12.mine.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class PartBackBuyActivity_ViewBinding implements Unbinder {
  /**
   * Used by unbind to reach the activity's fields. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private PartBackBuyActivity target;

  /**
   * This field and the six below are kept only for unbind. Each holds a view that got a click
   * listener here, so unbind can remove the listener without looking the view up again.
   */
  private View viewNetError;

  private View viewTopAgreement;

  private View viewProductAmountTitle;

  private View viewOrderStatusToggle;

  private View viewStageDetail;

  private View viewBottomAgreement;

  private View viewBottomNavigate1;

  /**
   * Every lookup is required. If source has no view with the id, or the view is of another type,
   * ButterKnife throws with the quoted description in the message (for example "field
   * 'mTopTipTxt'"). A layout change that drops or retypes a view therefore fails here at bind
   * time, not later as a null field.
   */
  @UiThread
  public PartBackBuyActivity_ViewBinding(final PartBackBuyActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up untyped once, cast for the
    // field, saved for unbind, then given its listener.
    View view;
    // The description names both the field and the method because this one view serves both; that
    // text appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout' and method 'netErrorClick'");
    target.mNetErrorLinearLayout = Utils.castView(view, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout'", LinearLayout.class);
    viewNetError = view;
    // DebouncingOnClickListener drops taps on any debounced view until a re-enable task posted to
    // the main thread has run, so a quick double tap calls netErrorClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter, not the field. The listener would still reach
        // the activity after unbind nulls this.target, which is why unbind also removes the
        // listener.
        target.netErrorClick();
      }
    });
    // A view with no click handler uses the one-step findRequiredViewAsType, which does the lookup
    // and the cast together.
    target.mContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_content_linearlayout, "field 'mContentLinearLayout'", LinearLayout.class);
    target.mTopTipTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_top_tip_txt, "field 'mTopTipTxt'", TextView.class);
    target.mOrderIdTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_order_number_txt, "field 'mOrderIdTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_agreement_txt, "field 'mOrderDetailAgreementTxt' and method 'topAgreementClick'");
    target.mOrderDetailAgreementTxt = Utils.castView(view, R.id.order_detail_agreement_txt, "field 'mOrderDetailAgreementTxt'", TextView.class);
    viewTopAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topAgreementClick();
      }
    });
    target.mProductImg = Utils.findRequiredViewAsType(source, R.id.order_detail_product_img, "field 'mProductImg'", ImageView.class);
    target.mMerchantNameTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_merchant_name_txt, "field 'mMerchantNameTxt'", TextView.class);
    // Tapping the amount title calls getRepayAmountTotal. As with the other handlers, the tapped
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.order_detail_product_amount_title_txt, "field 'mProductAmountTitleTxt' and method 'getRepayAmountTotal'");
    target.mProductAmountTitleTxt = Utils.castView(view, R.id.order_detail_product_amount_title_txt, "field 'mProductAmountTitleTxt'", TextView.class);
    viewProductAmountTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getRepayAmountTotal();
      }
    });
    target.mMerchandiseNameTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_merchandise_name_txt, "field 'mMerchandiseNameTxt'", TextView.class);
    target.mOrderStatusLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_order_status_linearlayout, "field 'mOrderStatusLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.order_detail_order_status_toggle_img, "field 'mOrderStatusToggleImg' and method 'orderStatusToggleImgClick'");
    target.mOrderStatusToggleImg = Utils.castView(view, R.id.order_detail_order_status_toggle_img, "field 'mOrderStatusToggleImg'", ImageView.class);
    viewOrderStatusToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderStatusToggleImgClick();
      }
    });
    // This id differs from order_detail_order_status_linearlayout only in letter case. Resource
    // ids are case-sensitive, so the two fields bind two different views.
    target.mOrderStatusItemLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_order_status_linearLayout, "field 'mOrderStatusItemLinearLayout'", LinearLayout.class);
    target.mOrderStatusContentTxt = Utils.findRequiredViewAsType(source, R.id.order_status_content_txt, "field 'mOrderStatusContentTxt'", TextView.class);
    target.mOrderStatusDateTxt = Utils.findRequiredViewAsType(source, R.id.order_status_date_txt, "field 'mOrderStatusDateTxt'", TextView.class);
    target.mOrderStatusListView = Utils.findRequiredViewAsType(source, R.id.order_detail_order_status_listview, "field 'mOrderStatusListView'", ListView.class);
    target.mInstalmentDetailTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_instalment_detail_txt, "field 'mInstalmentDetailTxt'", TextView.class);
    target.mInstalmentDetailRelativeLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_instalment_detail_relativeLayout, "field 'mInstalmentDetailRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.order_detail_stage_detail_state_img, "field 'mStageDetailImg' and method 'stageDetailClick'");
    target.mStageDetailImg = Utils.castView(view, R.id.order_detail_stage_detail_state_img, "field 'mStageDetailImg'", ImageView.class);
    viewStageDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stageDetailClick();
      }
    });
    target.mProductAmountTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_product_amount_txt, "field 'mProductAmountTxt'", TextView.class);
    target.mPrivilegeAmountTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_privilege_amount_txt, "field 'mPrivilegeAmountTxt'", TextView.class);
    target.mActuallyPayAmountTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_actually_pay_amount_txt, "field 'mActuallyPayAmountTxt'", TextView.class);
    target.mRepayLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_repay_list_linearlayout, "field 'mRepayLinearLayout'", LinearLayout.class);
    target.mRepayListRelativeLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_repay_list_relativelayout, "field 'mRepayListRelativeLayout'", RelativeLayout.class);
    // This id and wallet_detail_supplement_linearlayout below use a wallet_detail_ prefix instead
    // of order_detail_. The layout must define them under exactly these names.
    target.mOrderingDateTxt = Utils.findRequiredViewAsType(source, R.id.wallet_detail_ordering_date_txt, "field 'mOrderingDateTxt'", TextView.class);
    target.mAgreementLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_agreement_linearlayout, "field 'mAgreementLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.order_detail_agreement_detail_txt, "field 'mAgreementDetailTxt' and method 'bottomAgreementClick'");
    target.mAgreementDetailTxt = Utils.castView(view, R.id.order_detail_agreement_detail_txt, "field 'mAgreementDetailTxt'", TextView.class);
    viewBottomAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomAgreementClick();
      }
    });
    target.mShadowImg = Utils.findRequiredViewAsType(source, R.id.shadow_img, "field 'mShadowImg'", ImageView.class);
    target.mBottomNavigateLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_bottom_navigation_linearlayout, "field 'mBottomNavigateLinearLayout'", LinearLayout.class);
    target.mBottomAmountRelativeLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_bottom_amount_relativelayout, "field 'mBottomAmountRelativeLayout'", RelativeLayout.class);
    target.mSupplementLinearLayout = Utils.findRequiredViewAsType(source, R.id.wallet_detail_supplement_linearlayout, "field 'mSupplementLinearLayout'", LinearLayout.class);
    target.mBottomOrderAmountTipTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_bottom_order_amount_tip_txt, "field 'mBottomOrderAmountTipTxt'", TextView.class);
    target.mBottomOrderAmountTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_bottom_order_amount_txt, "field 'mBottomOrderAmountTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_bottom_navigate1_txt, "field 'mBottomNavigate1Txt' and method 'bottomNavigate1Click'");
    target.mBottomNavigate1Txt = Utils.castView(view, R.id.order_detail_bottom_navigate1_txt, "field 'mBottomNavigate1Txt'", TextView.class);
    viewBottomNavigate1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomNavigate1Click();
      }
    });
    // The field is cast to CheckBox, so the layout element with this id must be a CheckBox or a
    // subclass, or the cast throws at bind time.
    target.mAgreementCheckBox = Utils.findRequiredViewAsType(source, R.id.agreement_group_img, "field 'mAgreementCheckBox'", CheckBox.class);
    // No cast here: the field is a plain View, so any widget type with this id satisfies it.
    target.mBottomDeliverView = Utils.findRequiredView(source, R.id.order_detail_bottom_deliver_view, "field 'mBottomDeliverView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity available for the clearing below, after this.target has
    // been nulled.
    PartBackBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetErrorLinearLayout = null;
    target.mContentLinearLayout = null;
    target.mTopTipTxt = null;
    target.mOrderIdTxt = null;
    target.mOrderDetailAgreementTxt = null;
    target.mProductImg = null;
    target.mMerchantNameTxt = null;
    target.mProductAmountTitleTxt = null;
    target.mMerchandiseNameTxt = null;
    target.mOrderStatusLinearLayout = null;
    target.mOrderStatusToggleImg = null;
    target.mOrderStatusItemLinearLayout = null;
    target.mOrderStatusContentTxt = null;
    target.mOrderStatusDateTxt = null;
    target.mOrderStatusListView = null;
    target.mInstalmentDetailTxt = null;
    target.mInstalmentDetailRelativeLayout = null;
    target.mStageDetailImg = null;
    target.mProductAmountTxt = null;
    target.mPrivilegeAmountTxt = null;
    target.mActuallyPayAmountTxt = null;
    target.mRepayLinearLayout = null;
    target.mRepayListRelativeLayout = null;
    target.mOrderingDateTxt = null;
    target.mAgreementLinearLayout = null;
    target.mAgreementDetailTxt = null;
    target.mShadowImg = null;
    target.mBottomNavigateLinearLayout = null;
    target.mBottomAmountRelativeLayout = null;
    target.mSupplementLinearLayout = null;
    target.mBottomOrderAmountTipTxt = null;
    target.mBottomOrderAmountTxt = null;
    target.mBottomNavigate1Txt = null;
    target.mAgreementCheckBox = null;
    target.mBottomDeliverView = null;

    // Each listener refers to the activity through the captured constructor parameter. Nulling
    // target alone would not stop taps from reaching it, so every listener is removed explicitly.
    viewNetError.setOnClickListener(null);
    viewNetError = null;
    viewTopAgreement.setOnClickListener(null);
    viewTopAgreement = null;
    viewProductAmountTitle.setOnClickListener(null);
    viewProductAmountTitle = null;
    viewOrderStatusToggle.setOnClickListener(null);
    viewOrderStatusToggle = null;
    viewStageDetail.setOnClickListener(null);
    viewStageDetail = null;
    viewBottomAgreement.setOnClickListener(null);
    viewBottomAgreement = null;
    viewBottomNavigate1.setOnClickListener(null);
    viewBottomNavigate1 = null;
  }
}
