/*
 * Binds the order detail layout's views into fields of WalletOrderDetailActivity and routes clicks
 * on six of them to the activity's handler methods. The constructor looks up each view once from
 * the inflated root and casts it to the field's type. For each clickable view it also keeps the
 * view in a field of this class so that unbind can later detach its listener. unbind nulls every
 * activity field and these view fields, and it can run only once per binding, since a second call
 * finds activity already null and throws.
 */
package com.ralrovik.k12.apply.component.activity;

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

/**
 * Holds the bound activity and the six click targets; a null activity marks that unbind has
 * already run.
 */
public class WalletOrderDetailActivity_ViewBinding implements Unbinder {
    private WalletOrderDetailActivity activity;
    /**
     * Each of these six views carries a listener set in the constructor and is kept only so that
     * unbind can clear that listener and drop the reference.
     */
    private View netErrorView;
    private View agreementView;
    private View statusToggleView;
    private View stageDetailView;
    private View bottomAgreementView;
    private View bottomNavigate1View;

    /**
     * Must run on the UI thread with view being a root that contains every id below.
     * Utils.findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the
     * field when an id is absent or the view has the wrong type, so a layout change that drops or
     * retypes any of these views fails here rather than later.
     */
    @UiThread
    public WalletOrderDetailActivity_ViewBinding(final WalletOrderDetailActivity activity, View view) {
        this.activity = activity;

        // The description string names both the field and the handler, so the exception message
        // for a missing view reports both.
        View view1 = Utils.findRequiredView(view, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout' and method 'netErrorClick'");
        // The view is found once, then cast for the field and reused as the click target, so it is
        // not looked up twice.
        activity.mNetErrorLinearLayout = Utils.castView(view1, R.id.net_error_linearlayout, "field 'mNetErrorLinearLayout'", LinearLayout.class);
        netErrorView = view1;
        // DebouncingOnClickListener drops further clicks until the main thread runs a re-enable
        // step that it posts after the first click, so a fast double tap calls netErrorClick once.
        netErrorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.netErrorClick();
            }
        });
        // Views without a handler are fetched and cast in one call, and the activity field is the
        // only reference to them.
        activity.mContentLinearLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_content_linearlayout, "field 'mContentLinearLayout'", LinearLayout.class);
        activity.mTopTipTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_top_tip_txt, "field 'mTopTipTxt'", TextView.class);
        activity.mOrderIdTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_order_number_txt, "field 'mOrderIdTxt'", TextView.class);

        // The upper agreement text routes to topAgreementClick, which is separate from the lower
        // agreement text bound further down to bottomAgreementClick.
        View view2 = Utils.findRequiredView(view, R.id.order_detail_agreement_txt, "field 'mOrderDetailAgreementTxt' and method 'topAgreementClick'");
        activity.mOrderDetailAgreementTxt = Utils.castView(view2, R.id.order_detail_agreement_txt, "field 'mOrderDetailAgreementTxt'", TextView.class);
        agreementView = view2;
        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.topAgreementClick();
            }
        });

        activity.mProductImg = Utils.findRequiredViewAsType(view, R.id.order_detail_product_img, "field 'mProductImg'", ImageView.class);
        activity.mMerchantNameTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_merchant_name_txt, "field 'mMerchantNameTxt'", TextView.class);
        activity.mProductAmountTitleTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_product_amount_title_txt, "field 'mProductAmountTitleTxt'", TextView.class);
        activity.mMerchandiseNameTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_merchandise_name_txt, "field 'mMerchandiseNameTxt'", TextView.class);
        activity.mOrderStatusLinearLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_order_status_linearlayout, "field 'mOrderStatusLinearLayout'", LinearLayout.class);

        // The toggle image is the only clickable view in the order status block; the status
        // layouts, texts and list bound next are plain fields.
        View view3 = Utils.findRequiredView(view, R.id.order_detail_order_status_toggle_img, "field 'mOrderStatusToggleImg' and method 'orderStatusToggleImgClick'");
        activity.mOrderStatusToggleImg = Utils.castView(view3, R.id.order_detail_order_status_toggle_img, "field 'mOrderStatusToggleImg'", ImageView.class);
        statusToggleView = view3;
        statusToggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.orderStatusToggleImgClick();
            }
        });

        // This id differs from order_detail_order_status_linearlayout above only in the capital L,
        // so the two are separate resources bound to separate fields.
        activity.mOrderStatusItemLinearLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_order_status_linearLayout, "field 'mOrderStatusItemLinearLayout'", LinearLayout.class);
        activity.mOrderStatusContentTxt = Utils.findRequiredViewAsType(view, R.id.order_status_content_txt, "field 'mOrderStatusContentTxt'", TextView.class);
        activity.mOrderStatusDateTxt = Utils.findRequiredViewAsType(view, R.id.order_status_date_txt, "field 'mOrderStatusDateTxt'", TextView.class);
        activity.mOrderStatusListView = Utils.findRequiredViewAsType(view, R.id.order_detail_order_status_listview, "field 'mOrderStatusListView'", ListView.class);
        activity.mInstalmentDetailTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_instalment_detail_txt, "field 'mInstalmentDetailTxt'", TextView.class);
        activity.mInstalmentDetailRelativeLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_instalment_detail_relativeLayout, "field 'mInstalmentDetailRelativeLayout'", RelativeLayout.class);

        // The stage detail image is the click target for stageDetailClick, while the instalment
        // detail text and layout above carry no listener.
        View view4 = Utils.findRequiredView(view, R.id.order_detail_stage_detail_state_img, "field 'mStageDetailImg' and method 'stageDetailClick'");
        activity.mStageDetailImg = Utils.castView(view4, R.id.order_detail_stage_detail_state_img, "field 'mStageDetailImg'", ImageView.class);
        stageDetailView = view4;
        stageDetailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.stageDetailClick();
            }
        });

        activity.mProductAmountTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_product_amount_txt, "field 'mProductAmountTxt'", TextView.class);
        activity.mPrivilegeAmountTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_privilege_amount_txt, "field 'mPrivilegeAmountTxt'", TextView.class);
        activity.mActuallyPayAmountTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_actually_pay_amount_txt, "field 'mActuallyPayAmountTxt'", TextView.class);
        activity.mRepayLinearLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_repay_list_linearlayout, "field 'mRepayLinearLayout'", LinearLayout.class);
        activity.mRepayListRelativeLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_repay_list_relativelayout, "field 'mRepayListRelativeLayout'", RelativeLayout.class);
        activity.mOrderingDateTxt = Utils.findRequiredViewAsType(view, R.id.wallet_detail_ordering_date_txt, "field 'mOrderingDateTxt'", TextView.class);
        activity.mAgreementLinearLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_agreement_linearlayout, "field 'mAgreementLinearLayout'", LinearLayout.class);

        View view5 = Utils.findRequiredView(view, R.id.order_detail_agreement_detail_txt, "field 'mAgreementDetailTxt' and method 'bottomAgreementClick'");
        activity.mAgreementDetailTxt = Utils.castView(view5, R.id.order_detail_agreement_detail_txt, "field 'mAgreementDetailTxt'", TextView.class);
        bottomAgreementView = view5;
        bottomAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.bottomAgreementClick();
            }
        });

        activity.mShadowImg = Utils.findRequiredViewAsType(view, R.id.shadow_img, "field 'mShadowImg'", ImageView.class);
        activity.mBottomNavigateLinearLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_bottom_navigation_linearlayout, "field 'mBottomNavigateLinearLayout'", LinearLayout.class);
        activity.mBottomAmountRelativeLayout = Utils.findRequiredViewAsType(view, R.id.order_detail_bottom_amount_relativelayout, "field 'mBottomAmountRelativeLayout'", RelativeLayout.class);
        activity.mSupplementLinearLayout = Utils.findRequiredViewAsType(view, R.id.wallet_detail_supplement_linearlayout, "field 'mSupplementLinearLayout'", LinearLayout.class);
        activity.mBottomOrderAmountTipTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_bottom_order_amount_tip_txt, "field 'mBottomOrderAmountTipTxt'", TextView.class);
        activity.mBottomOrderAmountTxt = Utils.findRequiredViewAsType(view, R.id.order_detail_bottom_order_amount_txt, "field 'mBottomOrderAmountTxt'", TextView.class);

        // Only the first of the two bottom navigation texts gets a listener here;
        // mBottomNavigate2Txt below is bound only as a field, so any click handling for it has to
        // be set by the activity.
        View view6 = Utils.findRequiredView(view, R.id.order_detail_bottom_navigate1_txt, "field 'mBottomNavigate1Txt' and method 'bottomNavigate1Click'");
        activity.mBottomNavigate1Txt = Utils.castView(view6, R.id.order_detail_bottom_navigate1_txt, "field 'mBottomNavigate1Txt'", TextView.class);
        bottomNavigate1View = view6;
        bottomNavigate1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.bottomNavigate1Click();
            }
        });

        activity.mBottomNavigate2Txt = Utils.findRequiredViewAsType(view, R.id.order_detail_bottom_navigate2_txt, "field 'mBottomNavigate2Txt'", TextView.class);
        // The view is cast to CheckBox whatever the id's name, so the element under
        // agreement_group_img must be a CheckBox or a subclass, or this call throws.
        activity.mAgreementCheckBox = Utils.findRequiredViewAsType(view, R.id.agreement_group_img, "field 'mAgreementCheckBox'", CheckBox.class);
        // Bound as a plain View with no cast, so any view type under this id is accepted.
        activity.mBottomDeliverView = Utils.findRequiredView(view, R.id.order_detail_bottom_deliver_view, "field 'mBottomDeliverView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletOrderDetailActivity activity = this.activity;
        // A null activity means unbind already ran, so a second call fails fast instead of
        // touching the fields of a cleared binding.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing this.activity first marks the binding as spent before the field resets
            // below.
            this.activity = null;
            activity.mNetErrorLinearLayout = null;
            activity.mContentLinearLayout = null;
            activity.mTopTipTxt = null;
            activity.mOrderIdTxt = null;
            activity.mOrderDetailAgreementTxt = null;
            activity.mProductImg = null;
            activity.mMerchantNameTxt = null;
            activity.mProductAmountTitleTxt = null;
            activity.mMerchandiseNameTxt = null;
            activity.mOrderStatusLinearLayout = null;
            activity.mOrderStatusToggleImg = null;
            activity.mOrderStatusItemLinearLayout = null;
            activity.mOrderStatusContentTxt = null;
            activity.mOrderStatusDateTxt = null;
            activity.mOrderStatusListView = null;
            activity.mInstalmentDetailTxt = null;
            activity.mInstalmentDetailRelativeLayout = null;
            activity.mStageDetailImg = null;
            activity.mProductAmountTxt = null;
            activity.mPrivilegeAmountTxt = null;
            activity.mActuallyPayAmountTxt = null;
            activity.mRepayLinearLayout = null;
            activity.mRepayListRelativeLayout = null;
            activity.mOrderingDateTxt = null;
            activity.mAgreementLinearLayout = null;
            activity.mAgreementDetailTxt = null;
            activity.mShadowImg = null;
            activity.mBottomNavigateLinearLayout = null;
            activity.mBottomAmountRelativeLayout = null;
            activity.mSupplementLinearLayout = null;
            activity.mBottomOrderAmountTipTxt = null;
            activity.mBottomOrderAmountTxt = null;
            activity.mBottomNavigate1Txt = null;
            activity.mBottomNavigate2Txt = null;
            activity.mAgreementCheckBox = null;
            activity.mBottomDeliverView = null;
            // Each listener is removed before its view reference is dropped, because the anonymous
            // listeners hold the activity and would otherwise keep it reachable from views that
            // outlive it.
            netErrorView.setOnClickListener(null);
            netErrorView = null;
            agreementView.setOnClickListener(null);
            agreementView = null;
            statusToggleView.setOnClickListener(null);
            statusToggleView = null;
            stageDetailView.setOnClickListener(null);
            stageDetailView = null;
            bottomAgreementView.setOnClickListener(null);
            bottomAgreementView = null;
            bottomNavigate1View.setOnClickListener(null);
            bottomNavigate1View = null;
        }
    }
}
