/*
 * Shows one order's details and lets the user act on it, as the view half of PartBackBuyPresenter:
 * taps are forwarded to presenter methods, and the presenter calls the show, hide and set methods
 * here to fill text, lists and dialogs. onCreate binds the views and wires the agreement checkbox
 * that enables the bottom button. It then runs initData, which reads the order id from the intent,
 * requests the details and starts location updates. The latest longitude and latitude, the amount
 * title and the instalment text without rate are kept in fields and passed to the presenter when
 * the bottom button is tapped. A network-error panel swaps places with the content, and tapping it
 * retries when a connection exists.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.font.CustomTypefaceSpan;
import cn.caltelio.utillib.NetworkUtil;
import cn.caltelio.utillib.StringUtils;

import com.ralrovik.wallet.DialogFactory;
import com.ralrovik.wallet.LocationCallback;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.PartBackBuyPresenter;
import com.ralrovik.wallet.PartBackBuyView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.apply.component.activity.WalletSignedAgreementActivity;
import com.ralrovik.k12.apply.component.adapter.OrderStatusAdapter;
import com.ralrovik.k12.apply.component.widget.AgreementListDialog;
import com.ralrovik.k12.apply.component.widget.RepayDetailDialog;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.common.model.bean.LocationBean;
import com.ralrovik.k12.common.model.helper.FontHelper;
import com.ralrovik.k12.common.model.helper.LocationHelper;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.mine.component.widget.ConfirmDialog;
import com.ralrovik.k12.mine.model.bean.RepayPlanBean;
import com.ralrovik.k12.mine.model.bean.RepayStatusBean;
import com.ralrovik.k12.mine.utils.MineWidgetUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：订单详情页面
 */
public class PartBackBuyActivity extends BaseActivity<PartBackBuyPresenter, PartBackBuyView> implements PartBackBuyView {
    @BindView(R.id.order_status_date_txt)
    public TextView mOrderStatusDateTxt;

    @BindView(R.id.order_status_content_txt)
    public TextView mOrderStatusContentTxt;

    /**
     * Shows the status records; showRecordList sizes it to one row, and setRecordFolded switches
     * it between hidden and full height.
     */
    @BindView(R.id.order_detail_order_status_listview)
    public ListView mOrderStatusListView;

    /**
     * Single-record row shown instead of the list while the records are folded.
     */
    @BindView(R.id.order_detail_order_status_linearLayout)
    public LinearLayout mOrderStatusItemLinearLayout;

    @BindView(R.id.order_detail_product_amount_txt)
    public TextView mProductAmountTxt;

    @BindView(R.id.wallet_detail_ordering_date_txt)
    public TextView mOrderingDateTxt;

    @BindView(R.id.order_detail_merchant_name_txt)
    public TextView mMerchantNameTxt;

    @BindView(R.id.order_detail_actually_pay_amount_txt)
    public TextView mActuallyPayAmountTxt;

    @BindView(R.id.order_detail_privilege_amount_txt)
    public TextView mPrivilegeAmountTxt;

    @BindView(R.id.order_detail_merchandise_name_txt)
    public TextView mMerchandiseNameTxt;

    @BindView(R.id.order_detail_content_linearlayout)
    public LinearLayout mContentLinearLayout;

    @BindView(R.id.order_detail_instalment_detail_txt)
    public TextView mInstalmentDetailTxt;

    @BindView(R.id.order_detail_instalment_detail_relativeLayout)
    public RelativeLayout mInstalmentDetailRelativeLayout;

    @BindView(R.id.order_detail_agreement_txt)
    public TextView mOrderDetailAgreementTxt;

    @BindView(R.id.order_detail_product_amount_title_txt)
    public TextView mProductAmountTitleTxt;

    @BindView(R.id.wallet_detail_supplement_linearlayout)
    public LinearLayout mSupplementLinearLayout;

    @BindView(R.id.order_detail_order_number_txt)
    public TextView mOrderIdTxt;

    @BindView(R.id.order_detail_product_img)
    public ImageView mProductImg;

    @BindView(R.id.order_detail_bottom_amount_relativelayout)
    public RelativeLayout mBottomAmountRelativeLayout;

    @BindView(R.id.order_detail_bottom_order_amount_txt)
    public TextView mBottomOrderAmountTxt;

    @BindView(R.id.order_detail_bottom_order_amount_tip_txt)
    public TextView mBottomOrderAmountTipTxt;

    @BindView(R.id.order_detail_bottom_deliver_view)
    public View mBottomDeliverView;

    @BindView(R.id.order_detail_bottom_navigation_linearlayout)
    public LinearLayout mBottomNavigateLinearLayout;

    @BindView(R.id.order_detail_bottom_navigate1_txt)
    public TextView mBottomNavigate1Txt;

    @BindView(R.id.order_detail_agreement_detail_txt)
    public TextView mAgreementDetailTxt;

    @BindView(R.id.order_detail_agreement_linearlayout)
    public LinearLayout mAgreementLinearLayout;

    /**
     * Its checked state drives whether mBottomNavigate1Txt is enabled and which backgrounds both
     * use; see the listener in onCreate.
     */
    @BindView(R.id.agreement_group_img)
    public CheckBox mAgreementCheckBox;

    /**
     * Retry panel; showNetworkError and hideNetworkError toggle it opposite to
     * mContentLinearLayout.
     */
    @BindView(R.id.net_error_linearlayout)
    public LinearLayout mNetErrorLinearLayout;

    @BindView(R.id.order_detail_stage_detail_state_img)
    public ImageView mStageDetailImg;

    @BindView(R.id.order_detail_top_tip_txt)
    public TextView mTopTipTxt;

    @BindView(R.id.order_detail_order_status_toggle_img)
    public ImageView mOrderStatusToggleImg;

    @BindView(R.id.shadow_img)
    public ImageView mShadowImg;

    @BindView(R.id.order_detail_order_status_linearlayout)
    public LinearLayout mOrderStatusLinearLayout;

    @BindView(R.id.order_detail_repay_list_linearlayout)
    public LinearLayout mRepayLinearLayout;

    @BindView(R.id.order_detail_repay_list_relativelayout)
    public RelativeLayout mRepayListRelativeLayout;

    /**
     * Built once on the first showPayConfirmDialog call and kept, so showPayError and
     * reloadOrderDetail can close it.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Taken from the intent in initData and reused by every detail request except the one in
     * onActivityResult.
     */
    private String mOrderId;

    /**
     * Set only when showInstalmentDetail gets a non-empty aging rate; otherwise it keeps its
     * earlier value, starting at null.
     */
    private String mInstalmentDetailWithoutAging;

    /**
     * Kept by showAmountTitle so the pay tap can pass it to handleConfirmDialog.
     */
    private String mProductAmountTitle;

    private LocationHelper locationHelper;

    /**
     * Empty until the first location result arrives; location errors leave lon and lat unchanged.
     */
    private String lon = "";

    private String lat = "";

    /**
     * Gives only the first character the light typeface, because the span runs from index 0 to 1.
     * The text must therefore have at least one character, or setSpan rejects the range.
     */
    private void setSpannedText(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CustomTypefaceSpan(FontHelper.loadLightTypeface(this)), 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * @param isFirst  true:第一个item的高度 false:整个列表的高度
     */
    private void setListViewHeight(boolean isFirst, ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter adapter = listView.getAdapter();
        // 整个ListView的高度
        int totalHeight = 0;
        // With no adapter set, the height is left untouched.
        if (adapter != null) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (isFirst) {
                // Only position 0 is measured here, so the adapter must hold at least one item.
                View listItem = adapter.getView(0, null, listView);
                // 计算子项View的宽高
                listItem.measure(0, 0);
                params.height = listItem.getMeasuredHeight();
            } else {
                for (int i = 0; i < adapter.getCount(); i++) {
                    View listItem = adapter.getView(i, null, listView);
                    // 计算子项View的宽高
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }
                // Adds one divider for each gap between rows. For example, 3 rows of 40px with a
                // 2px divider give 120 + 2 * 2 = 124px.
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            }
            // listView.getDividerHeight()获取子项间分隔符的高度
            // params.height设置ListView完全显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void showPayConfirmDialog(String productName, String periods) {
        // The labels and values are fixed when the dialog is built on the first call; later calls
        // only show the same instance again.
        if (confirmDialog == null) {
            confirmDialog = MineWidgetUtils.createWidget(this)
                    .setTitle(this.getString(R.string.dialog_title))
                    .setFirstLabel(getString(R.string.pay_confirm_order_amount))
                    .setFirstValue(productName)
                    .showSecondRow(true)
                    .setCancelable(true)
                    .setSecondLabel(getString(R.string.wallet_order_confirm_term))
                    .setSecondValue(periods)
                    .setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            super.onConfirm(confirmDialog);
                            // Confirming hands control to the presenter; the dialog is closed
                            // elsewhere, in showPayError or reloadOrderDetail.
                            presenter.handleConfirm();
                        }

                        @Override
                        public void onDismiss(ConfirmDialog dialog) {
                            super.onDismiss(confirmDialog);
                            confirmDialog.dismiss();
                        }
                    })
                    .build();
        }
        confirmDialog.show();
    }

    @Override
    protected Class<PartBackBuyPresenter> getPresenterClass() {
        return PartBackBuyPresenter.class;
    }

    @Override
    public void showItem(RepayPlanBean item, boolean isDefaulted) {
        // A new dialog is built for each tap. Each amount is divided by 100 before
        // StringUtil.formatAmount, and isDefaulted is passed along with the penalty text.
        RepayDetailDialog dialog = DialogFactory.createTipDialog(this);
        dialog.setTitle(item.getTermName());
        dialog.setCapitalText(this.getString(R.string.wallet_yuan, StringUtil.formatAmount(item.getCapital() / 100)));
        dialog.setFeeText(this.getString(R.string.wallet_yuan, StringUtil.formatAmount(item.getFee() / 100)));
        dialog.setTotalText(this.getString(R.string.wallet_yuan, StringUtil.formatAmount(item.getTotalAmount() / 100)));
        dialog.setPenalty(this.getString(R.string.wallet_yuan, StringUtil.formatAmount(item.getPenalty() / 100)), isDefaulted);
        dialog.show();
    }

    @Override
    public void showItemList(List<RepayPlanBean> itemList, boolean showSplitTips) {
        // Makes the section visible and clears the old rows first, so repeated calls replace the
        // list rather than append to it.
        mRepayListRelativeLayout.setVisibility(View.VISIBLE);
        mRepayLinearLayout.removeAllViews();
        for (final RepayPlanBean term : itemList) {
            View view = View.inflate(this, R.layout.listview_item_order_repay_list, null);
            ((TextView) view.findViewById(R.id.repay_term_txt)).setText(term.getTermName());
            // Rows for repaid terms are disabled, which lets the item layout draw them in their
            // disabled state.
            view.findViewById(R.id.repay_term_txt).setEnabled(!term.isRepaid());
            ((TextView) view.findViewById(R.id.repay_term_amount_txt)).setText(getString(R.string.wallet_order_detail_repay_amount, StringUtil.formatAmount(term.getTotalAmount() / 100)));
            view.findViewById(R.id.repay_term_amount_txt).setEnabled(!term.isRepaid());
            // The description text is set only when split tips are requested; otherwise the row
            // keeps whatever the layout gives it.
            if (showSplitTips) {
                ((TextView) view.findViewById(R.id.repay_term_desc_txt)).setText(term.getTermDesc());
                view.findViewById(R.id.repay_term_desc_txt).setEnabled(!term.isRepaid());
            }

            // Each row's image hands its own term, plus the same showSplitTips flag, back to the
            // presenter.
            view.findViewById(R.id.repay_term_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.handleRepayListClick(term, showSplitTips);
                }
            });
            mRepayLinearLayout.addView(view);
        }
    }

    @Override
    public void showProductAmount(String price) {
        String priceText = getString(R.string.order_detail_amount_unit, price);
        mProductAmountTxt.setText(priceText);
    }

    @Override
    public void showOrderDate(String date) {
        // Leaves the previous text in place when StringUtil.isNull reports no date.
        if (!StringUtil.isNull(date)) {
            mOrderingDateTxt.setText(String.format(getString(R.string.wallet_order_detail_ordering_date), date));
        }
    }

    @Override
    public void showAmount(String amount) {
        // An empty amount leaves the footer amount unchanged.
        if (!StringUtils.isNull(amount)) {
            mBottomOrderAmountTxt.setText(getString(R.string.order_detail_amount_unit, amount));
        }
    }

    @Override
    public void showFeeDialog(String fee) {
        // A fresh dialog for each call, with the fee placed into the wallet_yuan format string.
        DialogFactory.createConfirmDialog(this)
                .setTitle(getString(R.string.dialog_title))
                .setLabel(getString(R.string.wallet_pay_confirm_fee))
                .setValue(getString(R.string.wallet_yuan, fee))
                .build().show();
    }

    @Override
    public void showProductImage(String url) {
        if (!StringUtil.isNull(url)) {
            // Glide.with throws IllegalArgumentException for a destroyed activity; the catch logs
            // that case instead of letting it crash the callback.
            try {
                Glide
                        .with(this)
                        .load(url).placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .dontAnimate()
                        .into(mProductImg);
            } catch (IllegalArgumentException e) {
                LogUtil.logError("You cannot start a load for a destroyed activity");
            }
        }
    }

    @Override
    public void showMerchandiseName(String remark) {
        mMerchandiseNameTxt.setText(remark);
    }

    @Override
    public void showAmountTitle(String reference) {
        // Stored as well as shown, because bottomNavigate1Click later sends it to
        // handleConfirmDialog.
        mProductAmountTitle = reference;
        mProductAmountTitleTxt.setText(reference);
    }

    @Override
    public void showInstalmentDetail(int term, int fee, String agingRate) {
        mInstalmentDetailRelativeLayout.setVisibility(View.VISIBLE);
        String instalmentDetail;
        // With no aging rate the shorter format is used, and mInstalmentDetailWithoutAging is not
        // touched.
        if (StringUtil.isNull(agingRate)) {
            instalmentDetail = String.format(getString(R.string.pay_confirm_instalment_detail_no_extra), StringUtil.formatAmount(fee), String.valueOf(term));
        } else {
            instalmentDetail = String.format(getString(R.string.pay_confirm_instalment_detail), StringUtil.formatAmount(fee), String.valueOf(term), agingRate);
            // The rate-free wording is saved for the confirm step, while the on-screen text
            // includes the rate.
            mInstalmentDetailWithoutAging = String.format(getString(R.string.pay_confirm_instalment_detail_without_aging), StringUtil.formatAmount(fee), String.valueOf(term));
        }
        // Goes through setSpannedText, so the formatted string must not be empty.
        setSpannedText(mInstalmentDetailTxt, instalmentDetail);
    }

    @Override
    public void showRecordList(boolean isFold, List<RepayStatusBean> repayStatusBeen) {
        // A single record has nothing to expand, so the toggle is hidden and disabled.
        if (repayStatusBeen != null && repayStatusBeen.size() == 1) {
            hideOrderStatusToggle();
        }
        if (repayStatusBeen != null && repayStatusBeen.size() > 0) {
            // The header shows the first record's reason and status; the list then starts at one
            // row high until it is unfolded.
            mOrderStatusDateTxt.setText(repayStatusBeen.get(0).getReason());
            mOrderStatusContentTxt.setText(repayStatusBeen.get(0).getStatusDesc());
            mOrderStatusListView.setAdapter(new OrderStatusAdapter(this, repayStatusBeen));
            setListViewHeight(true, mOrderStatusListView);
        }
    }

    @Override
    public void showPayError(String bankName) {
        // The confirm dialog exists only after showPayConfirmDialog has run, hence the null check.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Whatever text the presenter passes is shown as the toast message.
        showToast(bankName);
    }

    @Override
    protected Class<PartBackBuyView> getModelClass() {
        return PartBackBuyView.class;
    }

    @Override
    public void showAmountDetail(String originalAmount, String paidAmount, String backBuyAmount, String orderAmount) {
        MineWidgetUtils.createWidget(this)
                .setTitle(getString(R.string.dialog_title))
                .setFirstLabel(getString(R.string.part_back_buy_original_order_amount))
                .setFirstValue("\u00A5" + originalAmount)
                .showSecondRow(true)
                .showThirdRow(true)
                .showFourthRow(true)
                .setSecondLabel(getString(R.string.part_back_buy_paid_amount))
                .setSecondValue("\u00A5" + paidAmount)
                .setThirdLabel(getString(R.string.part_back_buy_back_buy_amount))
                .setThirdValue("\u00A5" + backBuyAmount)
                .setFourthLabel(getString(R.string.part_back_buy_order_amount))
                .setFourthValue("\u00A5" + orderAmount)
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        super.onConfirm(confirmDialog);
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void showPayAgreement() {
        mAgreementLinearLayout.setVisibility(View.VISIBLE);
        // Paint.setFlags replaces every flag, which clears anti-aliasing, so the next line turns
        // it back on.
        mAgreementDetailTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mAgreementDetailTxt.getPaint().setAntiAlias(true);
    }

    @Override
    public void hidePaySection() {
        // Hides every payment-related part: tips, agreements, repay list, footer bar and shadow.
        mTopTipTxt.setVisibility(View.GONE);
        mOrderDetailAgreementTxt.setVisibility(View.GONE);
        mRepayListRelativeLayout.setVisibility(View.GONE);
        mAgreementLinearLayout.setVisibility(View.GONE);
        mBottomNavigateLinearLayout.setVisibility(View.GONE);
        mBottomDeliverView.setVisibility(View.GONE);
        mSupplementLinearLayout.setVisibility(View.GONE);
        mShadowImg.setVisibility(View.GONE);
        // The width is changed on the existing LayoutParams object and is used at the button's
        // next layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomNavigate1Txt.getLayoutParams();
        // Without a footer amount the single button takes the wider 200px width; showPayBar sets
        // 168px instead.
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.common_mar_pad_len_200px);
    }

    @Override
    public void showStageDetailIcon() {
        mStageDetailImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrderNumber() {
        // Shows the id read in initData, not an order number returned through onActivityResult.
        mOrderIdTxt.setText(mOrderId);
    }

    public void hideOrderStatusToggle() {
        // INVISIBLE keeps the arrow's space in the layout, and disabling it stops taps from
        // reaching the presenter.
        mOrderStatusToggleImg.setVisibility(View.INVISIBLE);
        mOrderStatusToggleImg.setEnabled(false);
    }

    @Override
    public void showNetworkError() {
        // Showing the error panel hides all content; hideNetworkError reverses both.
        mNetErrorLinearLayout.setVisibility(View.VISIBLE);
        mContentLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideNetworkError() {
        mNetErrorLinearLayout.setVisibility(View.GONE);
        mContentLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayBar() {
        // Uses the narrower 168px width because the footer amount is shown beside the button.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomNavigate1Txt.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.common_mar_pad_len_168px);
        mBottomNavigateLinearLayout.setVisibility(View.VISIBLE);
        mBottomAmountRelativeLayout.setVisibility(View.VISIBLE);
        mBottomDeliverView.setVisibility(View.VISIBLE);
        //付款提示文字
        mBottomNavigate1Txt.setText(R.string.wallet_order_detail_to_pay);
    }

    @Override
    public void reloadOrderDetail() {
        // Requests fresh details for the stored id, then closes the confirm dialog if one was ever
        // built.
        presenter.requestOrderDetail(mOrderId);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void hideTip() {
        // Clears the compound drawables on every side of the amount title.
        mProductAmountTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void showAgreementList(List<AgreementBean> agreementList) {
        // Picking an entry opens WebActivity with the entry's title and description in the "title"
        // and "data" extras.
        DialogFactory.createAgreementDialog(this, agreementList).setListener(new AgreementListDialog.OnAgreementSelectedListener() {
            @Override
            public void onAgreementSelected(AgreementBean item) {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                bundle.putString("data", item.getDesc());
                Intent agreementIntent = new Intent(PartBackBuyActivity.this, WebActivity.class);
                agreementIntent.putExtras(bundle);
                PartBackBuyActivity.this.startActivity(agreementIntent);
            }
        }).show();
    }

    @Override
    public void setMerchantName(String merchantName) {
        mMerchantNameTxt.setText(merchantName);
    }

    @Override
    public void showTopAgreementInfo() {
        mOrderDetailAgreementTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecordFolded(boolean refreshing) {
        // True means folded: the arrow points down, the list is hidden and the single-record row
        // is shown. False shows the whole list at full height, with the arrow pointing up.
        mOrderStatusToggleImg.setImageResource(refreshing ? R.drawable.common_arrow_down : R.drawable.common_arrow_up);
        mOrderStatusListView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        if (!refreshing) {
            setListViewHeight(false, mOrderStatusListView);
        }
        mOrderStatusItemLinearLayout.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.order_detail_order_status_toggle_img)
    public void orderStatusToggleImgClick() {
        presenter.handleOrderStatusToggleClick();
    }

    @OnClick(R.id.order_detail_repay_list_linearlayout)
    public void getRepayAmountTotal() {
        presenter.getRepayAmountTotal();
    }

    @OnClick(R.id.order_detail_agreement_linearlayout)
    public void topAgreementClick() {
        presenter.handleTopAgreementClick();
    }

    @Override
    public void showTopAgreementList(List<AgreementBean> agreementList) {
        Intent topAgreementIntent = new Intent(this, WalletSignedAgreementActivity.class);
        // The cast needs agreementList to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        topAgreementIntent.putParcelableArrayListExtra("agreement", (ArrayList<AgreementBean>) agreementList);
        startActivity(topAgreementIntent);
    }

    @OnClick(R.id.order_detail_stage_detail_state_img)
    public void stageDetailClick() {
        presenter.handleStageDetailClick();
    }

    @OnClick(R.id.order_detail_agreement_detail_txt)
    public void bottomAgreementClick() {
        presenter.handleBottomAgreementClick();
    }

    @OnClick(R.id.order_detail_bottom_navigate1_txt)
    public void bottomNavigate1Click() {
        // Sends the latest coordinates, which stay empty strings if no location result has arrived
        // yet.
        presenter.setLon(lon);
        presenter.setLat(lat);
        // mInstalmentDetailWithoutAging is set only by showInstalmentDetail when an aging rate exists, so
        // with no rate this passes the value from an earlier call, or null if there was none.
        // mProductAmountTitle likewise holds whatever showAmountTitle last stored.
        presenter.handleConfirmDialog(mProductAmountTitle, mInstalmentDetailWithoutAging);
    }

    protected void initData() {
        // Prefers the "orderId" extra and falls back to the "orderNO" bundle value only when the
        // first is missing or empty.
        mOrderId = getIntent().getStringExtra("orderId");
        if (StringUtil.isNull(mOrderId) && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mOrderId = extras.getString("orderNO");
            }
        }
        // The detail request goes out before location starts, so it does not wait for coordinates.
        presenter.requestOrderDetail(mOrderId);
        // The location callbacks only overwrite lon and lat, which are read when the bottom button
        // is tapped.
        locationHelper = new LocationHelper(this, 20, new LocationCallback() {
            @Override
            public void onLocationResult(LocationBean locationBean) {
                lon = String.valueOf(locationBean.getLongitude());
                lat = String.valueOf(locationBean.getLatitude());
            }

            @Override
            public void onLocationError(int errorCode, String errorMsg) {
            }
        });
        locationHelper.startLocation();
    }

    @OnClick(R.id.net_error_linearlayout)
    public void netErrorClick() {
        // Without a connection the tap does nothing, and the error panel stays up.
        if (NetworkUtil.isNetworkConnected(this)) {
            presenter.requestOrderDetail(mOrderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads, using the order number returned by the
        // result. mOrderId is not updated, so later reloads from reloadOrderDetail or the retry tap still
        // use the original id.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String orderNo = data.getStringExtra("order_no_extra_key");
            presenter.requestOrderDetail(orderNo);
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is recorded before super.onBackPressed finishes the activity.
        StatHelper.getInstance().onEventRes(R.string.td_order_detail_event_back);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_back);
        // Binding must come before the checkbox listener and initData, since both use bound views.
        ButterKnife.bind(this);

        // The listener runs only on changes, so the button's first enabled state comes from the
        // layout. Checking enables the button and gives it the selectable background; unchecking
        // disables it and shows the greyed styles.
        mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBottomNavigate1Txt.setEnabled(true);
                    mBottomNavigate1Txt.setBackgroundResource(R.drawable.btn_common_selector);
                    mAgreementCheckBox.setBackgroundResource(R.drawable.wallet_agreement_group);
                } else {
                    mBottomNavigate1Txt.setEnabled(false);
                    mBottomNavigate1Txt.setBackgroundResource(R.drawable.btn_common_not_click_shape);
                    mAgreementCheckBox.setBackgroundResource(R.drawable.wallet_supplement_group_unselected);
                }
            }
        });

        // Runs after the views and listener are set up, so presenter callbacks for the first
        // request find them in place.
        initData();

        setCenterTitle("\u8ba2\u5355\u8be6\u60c5");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
