/*
 * Drives the home screen. It asks the presenter for the banner and the pending order, then lays
 * out whatever the presenter sends back through the view callbacks. onCreateView binds the views,
 * installs a pull-to-refresh header and makes both requests. Pulling down repeats both requests,
 * while resuming and a "commited" EventBus string repeat the order request only. showOrderCard and
 * hideOrderCard toggle the same group of views, and showOrderCard picks one of several layouts and
 * click targets from the code the order carries. The remaining callbacks and click handlers open
 * other activities, with a login check before the QR scanner and the message center.
 */
package com.ralrovik.k12.apply.component.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.swipetoloadlayout.integration.wallet.WalletRefreshView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.activity.ApplyMerchandiseActivity;
import com.ralrovik.k12.apply.component.activity.ChildCaptureActivity;
import com.ralrovik.k12.apply.component.activity.WalletIdCardActivity;
import com.ralrovik.k12.apply.component.activity.WalletNewPatchBoltActivity;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.apply.component.widget.CycleViewPager;
import com.ralrovik.k12.apply.component.widget.LabelsView;
import com.ralrovik.k12.apply.component.widget.MyScrollView;
import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.ralrovik.wallet.NewApplyPresenter;
import com.ralrovik.wallet.DialogFactory;
import com.ralrovik.wallet.NewApplyView;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.RepaymentDialog;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.login.model.bean.OrderInfo;
import com.ralrovik.k12.login.model.bean.MessageInfo;
import com.ralrovik.k12.mine.component.activity.PartBackBuyActivity;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;
import com.ralrovik.k12.notice.component.activity.NewsActivity;
import com.ralrovik.wallet.UserManager;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralrovik.k12.repay.component.activity.WalletRepayDetailActivity;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Shows the banner, the current order card, Q&A labels, and entry points for QR scan, messages,
 * the hotline and the website. The presenter reports its results through the NewApplyView
 * methods below.
 */
public class NewApplyFragment extends BaseFragment<NewApplyPresenter, NewApplyView> implements
        NewApplyView {
    /**
     * The views below are injected by ButterKnife.bind in onCreateView. They are null until then,
     * so no method that touches them may run earlier.
     */
    @BindView(R.id.banner)
    CycleViewPager mCycleViewPager;
    @BindView(R.id.msg_image)
    ImageView mMsgImage;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.ques_layout)
    LinearLayout quesLayout;
    @BindView(R.id.ques_recycler)
    LabelsView labelsView;
    @BindView(R.id.order_text)
    TextView orderText;
    @BindView(R.id.submit_order_detail_layout)
    LinearLayout orderLayout;
    @BindView(R.id.order_icon)
    ImageView orderIcon;
    @BindView(R.id.main_title)
    TextView orderMainTitle;
    @BindView(R.id.little_title)
    TextView orderProductName;
    @BindView(R.id.status)
    TextView orderStatus;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.confirm_btn)
    TextView orderConfirmBtn;
    @BindView(R.id.divider)
    ImageView divider;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.term)
    TextView term;
    @BindView(R.id.three_icon)
    LinearLayout iconLayout;
    @BindView(R.id.all_logo)
    ImageView allLogo;
    @BindView(R.id.order_bottom_layout)
    RelativeLayout orderBottomLayout;

    /**
     * Holds the hotline dialog built by handleTell, so its negative button can dismiss it through
     * NewApplyFragment.this. showCardRepayPrompt uses a local variable of the same name, which
     * leaves this field alone.
     */
    private CommonDialog dialog;

    /**
     * Paired with getModelClass. Both are returned to BaseFragment, whose type parameters are
     * these same two types.
     */
    @Override
    protected Class<NewApplyPresenter> getPresenterClass() {
        return NewApplyPresenter.class;
    }

    /**
     * Called from onCreateView and on pull-to-refresh. onResume and the event handler call the
     * presenter with the same request directly.
     */
    private void checkSubmittingOrder() {
        presenter.checkSubmittingOrder();
    }

    /*下拉刷新头部*/
    class WalletRefreshHeader extends com.scwang.smartrefresh.layout.internal.b implements RefreshHeader {
        /**
         * The constructor finds this view in the inflated header and casts it, so the layout
         * passed in must contain swipe_to_load_wallet_refresh_view as a WalletRefreshView, or the
         * lookup gives null or the cast fails.
         */
        private WalletRefreshView refreshView;

        protected WalletRefreshHeader(@NonNull View itemView) {
            super(itemView);
            refreshView = (WalletRefreshView) itemView.findViewById(R.id.swipe_to_load_wallet_refresh_view);
            refreshView.setRefreshColor(Color.parseColor("#078FFF"));
        }

        /**
         * Stops the indicator animation before delegating, and returns the superclass result
         * unchanged.
         */
        @Override
        public int a(@NonNull RefreshLayout refreshLayout, boolean success) {
            refreshView.stop();
            return super.a(refreshLayout, success);
        }

        /**
         * Starts the animation and clears the dragging flag that the five-argument override sets
         * while the finger is down.
         */
        @Override
        public void a(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
            refreshView.start();
            refreshView.setIsBeingDragged(false);
        }

        /**
         * Shows the indicator in the idle, pulling and release states and hides it once the
         * refresh finishes. Any other state leaves its visibility as it was.
         */
        @Override
        public void a(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                case None:
                    refreshView.setVisibility(View.VISIBLE);
                    break;
                case PullDownToRefresh:
                    refreshView.setVisibility(View.VISIBLE);
                    break;
                case ReleaseToRefresh:
                    refreshView.setVisibility(View.VISIBLE);
                    break;
                case RefreshFinish:
                    refreshView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * Updates the fill only while dragging. percent is divided by 1.4 and capped at 1, so 0.7
         * gives 0.5 and anything from 1.4 up gives 1.0. When isDragging is false the last fill
         * stays in place.
         */
        @Override
        public void a(boolean isDragging, float percent, int extendHeight, int minExtendHeight, int additionalExtendHeight) {
            if (isDragging) {
                refreshView.setIsBeingDragged(true);
                float fillPercent = percent / 1.4f;
                refreshView.setPercent(fillPercent > 1.0f ? 1.0f : fillPercent);
            }
        }
    }

    /**
     * Requests the banner once at setup and installs the header built from
     * swipe_to_load_wallet_header2. The listener makes each pull re-request both the banner and
     * the current order. refreshLayout must already be bound, so this runs after ButterKnife.bind.
     */
    private void initRefreshLayout() {
        presenter.getBanner();
        WalletRefreshHeader header = new WalletRefreshHeader(LayoutInflater.from(getActivity()).inflate(R.layout.swipe_to_load_wallet_header2, null));
        refreshLayout.a(header);
        refreshLayout.a_6(false);
        refreshLayout.b_4(true);
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getBanner();
                checkSubmittingOrder();

            }
        });
    }

    /**
     * Renders the pending-order card. The shared styling at the top runs on every call and
     * restores the backgrounds and colors that branch 1083 changes. The branch chosen by
     * getPayUrl() then sets the amount text, the term line, the button and the click listeners. A
     * null code makes the String switch throw NullPointerException before any branch runs.
     */
    @Override
    public void showOrderCard(final OrderInfo orderInfo) {
        orderText.setVisibility(View.VISIBLE);
        iconLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.VISIBLE);
        allLogo.setVisibility(View.GONE);
        quesLayout.setVisibility(View.VISIBLE);

        orderMainTitle.setText(orderInfo.getMerchantName());
        // The font is loaded from assets on every call. Branch 1083 reuses this same Typeface for
        // the button.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zhonghei.ttf");
        orderMainTitle.setTypeface(tf);
        orderProductName.setText(orderInfo.getProductName());

        orderBottomLayout.setBackgroundResource(R.drawable.over_due_bottm_w);
        orderConfirmBtn.setBackgroundResource(R.drawable.common_btn_order_list_selector);
        amount.setTextColor(Color.parseColor("#FFAB32"));

        Typeface amountTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/USR.ttf");
        amount.setTypeface(amountTypeface);
        divider.setVisibility(View.GONE);
        orderStatus.setTextColor(Color.parseColor("#888888"));
        orderStatus.setText("订单状态:" + orderInfo.getDesc());
        orderConfirmBtn.setVisibility(View.VISIBLE);
        orderConfirmBtn.setTextColor(Color.parseColor("#078FFF"));
        // Dividing by 100.00 makes this a floating-point division, so cents keep their fraction:
        // 12345 becomes 123.45 before formatting, where dividing by the int 100 would give 123.
        // Branches 1082 and 1083 replace this value with the term amount (getDiscount()).
        String money = getString(R.string.apply_stage_item_rmb_tip) + StringUtil.formatAmount(orderInfo.getPaidAmount() / 100.00);

        // getRemark() is used as the image source. The image gets rounded bottom corners of radius
        // 12, a 1000 ms cross-fade, and icon_default as both placeholder and error image.
        Glide.with(getActivity()).load(orderInfo.getRemark()).bitmapTransform(new RoundedCornersTransformation(getActivity(),
                12, 0, RoundedCornersTransformation.CornerType.BOTTOM)).crossFade(1000).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(orderIcon);
        switch (orderInfo.getPayUrl()) {
            // For 1011, the button resumes the application through the presenter and the card
            // opens the order detail page.
            case "1011":
                amount.setText(money);
                term.setVisibility(View.GONE);
                orderConfirmBtn.setText("继续申请");
                orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－继续申请");
                        presenter.submittingOrderGoOn();
                    }
                });
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;
            // 1012 and 1038 share one branch with no action button. INVISIBLE keeps the button's
            // space in the layout, and only the card opens the order detail.
            case "1012":
            case "1038":
                amount.setText(money);
                term.setVisibility(View.GONE);
                orderConfirmBtn.setVisibility(View.INVISIBLE);
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;
            // For 1021, both the button and the card open WalletIdCardActivity with the order
            // number, so the whole card acts as the confirm action.
            case "1021":
                amount.setText(money);
                term.setVisibility(View.GONE);
                orderConfirmBtn.setText("去确认");
                orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－去确认");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WalletIdCardActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WalletIdCardActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;

            // For 1039, the button passes the order number to presenter.handlePatchBolt instead of
            // opening a page. The card still opens the order detail.
            case "1039":
                amount.setText(money);
                term.setVisibility(View.GONE);
                orderConfirmBtn.setText("去补件");
                orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.handlePatchBolt(orderInfo.getOrderNo());
                    }
                });
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;
            // For 1090, both targets open PartBackBuyActivity, the same page openPartBackBuyPage
            // starts.
            case "1090":
                amount.setText(money);
                term.setVisibility(View.GONE);
                orderConfirmBtn.setText("去确认");
                orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－去确认");
                        Intent intent = new Intent(getActivity(), PartBackBuyActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent(getActivity(), PartBackBuyActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;
            /*七天待还款*/
            case "1082":
                // Formats getDiscount() without the division by 100 applied to money above. The
                // status line below drops the prefix set at the top and shows the bare
                // description.
                money = getString(R.string.apply_stage_item_rmb_tip) + StringUtil.formatAmount(orderInfo.getDiscount());
                amount.setText(money);
                term.setVisibility(View.VISIBLE);
                // The terms string takes getType() and getStatus() as its two arguments, in that
                // order.
                term.setText(getString(R.string.terms, orderInfo.getType()
                        , orderInfo.getStatus()));
                orderConfirmBtn.setText("立即还款");
                orderStatus.setText(orderInfo.getDesc());
                orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－七天待还");
                        // Assumes the host is MainActivity, since any other host makes this cast
                        // throw ClassCastException. Instead of starting an activity, it hands over
                        // to setCurrentPage(1).
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setCurrentPage(1);
                    }
                });
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;
            case "1083":
                // Branch 1083 also changes the button typeface, the amount margins and the button
                // padding. These are not reset at the top of showOrderCard, so they stay on the views
                // for later calls.
                orderConfirmBtn.setTypeface(tf);
                money = getString(R.string.apply_stage_item_rmb_tip) + StringUtil.formatAmount(orderInfo.getDiscount());
                amount.setText(money);
                // The cast requires amount to sit directly in a RelativeLayout. The margins are in
                // pixels.
                RelativeLayout.LayoutParams mLaytouParams = (RelativeLayout.LayoutParams) amount.getLayoutParams();
                mLaytouParams.setMargins(0, 10, 36, 0);
                amount.setLayoutParams(mLaytouParams);
                term.setVisibility(View.VISIBLE);
                amount.setTextColor(Color.parseColor("#FF7A7C"));
                term.setText(getString(R.string.terms, orderInfo.getType()
                        , orderInfo.getStatus()));
                orderBottomLayout.setBackgroundResource(R.drawable.over_due_bottm);
                orderConfirmBtn.setTextColor(Color.parseColor("#FB4B4D"));
                // Padding is in pixels and is not reset for later calls, as noted above.
                orderConfirmBtn.setPadding(28, 24, 28, 24);
                orderConfirmBtn.setBackgroundResource(R.drawable.red_apply_btn_bg);
                orderConfirmBtn.setText("立即还款");

                SpannableString ss;
                // The span ranges assume the formatted over_due_info text has at least 4
                // characters, or setSpan throws. AbsoluteSizeSpan(int) sizes are pixels, so a
                // 12-character result shows characters 0 to 3 at 30 px and 4 to 11 at 24 px.
                ss = new SpannableString(getString(R.string.over_due_info, orderInfo.getCount(), orderInfo.getAmount()));
                ss.setSpan(new AbsoluteSizeSpan(30), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小
                ss.setSpan(new AbsoluteSizeSpan(24), 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小
                orderStatus.setText(ss);
                // White overrides the #888888 set at the top; the next call sets it back.
                orderStatus.setTextColor(Color.WHITE);

                orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same MainActivity cast precondition as branch 1082. Here the stat event
                        // is logged after the page switch.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.setCurrentPage(1);
                        StatHelper.getInstance().onEvent("首页－立即还款");
                    }
                });
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        // Unlike the other branches, the card does not start a page itself. It
                        // asks the presenter for the order detail and leaves navigation to the
                        // presenter's reply.
                        presenter.requestOrderDetail(orderInfo.getOrderNo());
                    }
                });
                break;

            default:
                // Covers every code not listed above. It shows money, hides the term line and the
                // button, and keeps the card's link to the order detail.
                amount.setText(money);
                term.setVisibility(View.GONE);
                orderConfirmBtn.setVisibility(View.INVISIBLE);
                orderStatus.setTextColor(Color.parseColor("#888888"));
                orderStatus.setText("订单状态:" + orderInfo.getDesc());
                orderConfirmBtn.setText("去确认");
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.getInstance().onEvent("首页－订单详情");
                        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
                        intent.putExtra("orderId", orderInfo.getOrderNo());
                        startActivity(intent);
                    }
                });
                break;

        }

    }

    /**
     * Opens the same page as branch 1090 for the order id the presenter supplies.
     */
    @Override
    public void openPartBackBuyPage(String orderId) {
        Intent intent = new Intent(getActivity(), PartBackBuyActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Uses the same orderId extra key as the card click handlers in showOrderCard.
     */
    @Override
    public void openOrderDetail(String orderId) {
        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Logs a stat event on every call, then shows icon_msg when isReadable is true and icon_no_msg
     * when false. A null Boolean throws on unboxing.
     */
    public void updateMsgIcon(Boolean isReadable) {
        StatHelper.getInstance().onEvent("消息");
        mMsgImage.setImageResource(isReadable ? R.drawable.icon_msg : R.drawable.icon_no_msg);
    }

    /**
     * The cast to Serializable requires the list implementation to be serializable, or it throws
     * ClassCastException. where_from_type_key marks the order-detail origin for the receiving
     * page.
     */
    @Override
    public void showBolts(List<PatchBoltBean> patchBolts, String id) {
        Intent intent = new Intent(getActivity(), WalletNewPatchBoltActivity.class);
        intent.putExtra("patch_bolt_extra_key", (Serializable) patchBolts);
        intent.putExtra("order_no_extra_key", id);
        intent.putExtra("where_from_type_key", "where_from_type_order_detail");
        startActivity(intent);
    }

    /**
     * Adds a call on refreshLayout to the base dismissal, so this must not run before the views
     * are bound.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
        refreshLayout.a_5();
    }

    @Override
    protected Class<NewApplyView> getModelClass() {
        return NewApplyView.class;
    }

    /**
     * Passes the submitting-order bean to ApplyMerchandiseActivity.start with the host activity as
     * context.
     */
    @Override
    public void showOrder(SubmittingOrderBean result) {
        ApplyMerchandiseActivity.start(getActivity(), result);
    }

    /*扫描*/
    public void openQrScan() {
        // Does no login check itself; startApplyByQR does that first. The capture page uses
        // side_bottom_in while the current activity uses activity_stay.
        StatHelper.getInstance().onEvent("二维码扫描页面-图标");
        getActivity().startActivity(new Intent(getActivity(), ChildCaptureActivity.class));
        getActivity().overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
    }

    public void openMessageCenter() {
        // Like openQrScan, this does no login check; openMsgCenter gates it.
        getActivity().startActivity(new Intent(getActivity(), NewsActivity.class));
        getActivity().overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    /**
     * Reverses the layout part of showOrderCard by showing the logo and icon row and hiding the
     * order text, card and Q&A area. labelsView is hidden too, and showOrderCard never makes it
     * visible again; only showRecords does.
     */
    @Override
    public void hideOrderCard() {
        allLogo.setVisibility(View.VISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
        orderText.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);
        labelsView.setVisibility(View.GONE);
        quesLayout.setVisibility(View.GONE);
    }

    /**
     * The dialog comes from DialogFactory, and confirming it calls presenter.repayByBankCard. It
     * lives only in a local variable, not in the dialog field.
     */
    @Override
    public void showCardRepayPrompt(final int repayAmount, final String repayId) {
        RepaymentDialog dialog = DialogFactory.createLoadingDialog(getActivity());
        dialog.setRepaymentListener(new RepaymentDialog.RepaymentListener() {
            @Override
            public void onRepayment() {
                // Repays with the amount and id given to showCardRepayPrompt, captured when the dialog was
                // created.
                presenter.repayByBankCard(repayAmount, repayId);
            }
        });
        dialog.show();
    }

    /**
     * Sets the indicator drawables, the delay of 2000 and setWheel(false) before setData. A click
     * at position 1 goes through startApplyByQR, with its login check. Every other position opens
     * WebActivity with getName() as title and getTitle() as web_url.
     */
    @Override
    public void showItems(final ArrayList<ProductItemBean> itemInfoList) {
        mCycleViewPager.setIndicatorRes(R.drawable.indicaotr_on, R.drawable.indicator_off);
        mCycleViewPager.setDelay(2000);
        mCycleViewPager.setWheel(false);
        mCycleViewPager.setData(itemInfoList, new CycleViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItemBean itemInfo, int position, View targetView) {
                StatHelper.getInstance().onEvent("轮播图:" + itemInfo.getId());
                if (position == 1) {
                    startApplyByQR();
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title", itemInfo.getName());
                    b.putString("web_url", itemInfo.getTitle());
                    intent.putExtras(b);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Sends the amount as an int extra and the id as a string, under key_repay_amount and
     * key_repay_id.
     */
    @Override
    public void repayWithCard(int repayAmount, String repayId) {
        Intent intent = new Intent(getActivity(), WalletRepayDetailActivity.class);
        intent.putExtra("key_repay_amount", repayAmount);
        intent.putExtra("key_repay_id", repayId);
        startActivity(intent);
    }

    /**
     * Each label displays getStatusText() but keeps the item's title as its tag. The click
     * listener reads that tag back as web_url, so the tag set here and the String cast there must
     * stay in step. Padding is in pixels; setTextSize(12f) is in sp.
     */
    @Override
    public void showRecords(ArrayList<MessageInfo> messageInfos) {
        allLogo.setVisibility(View.GONE);
        quesLayout.setVisibility(View.VISIBLE);
        labelsView.setVisibility(View.VISIBLE);
        labelsView.setLabelBackgroundResource(R.drawable.question_bg);
        labelsView.setLabels(messageInfos,
                new LabelsView.LabelTextProvider<MessageInfo>() {

                    @Override
                    public CharSequence getLabelText(TextView label, int position, MessageInfo data) {
                        label.setTag(data.getTitle());
                        label.setGravity(Gravity.CENTER);
                        label.setTextSize(12f);
                        label.setTextColor(Color.parseColor("#8A9399"));
                        label.setPadding(60, 0, 60, 16);
                        return data.getStatusText();
                    }
                });
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                StatHelper.getInstance().onEvent("QA标签");
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Bundle b = new Bundle();
                b.putString("web_url", (String) label.getTag());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }


    /**
     * Shows the number from wallet_about_tell_num_txt2 after a leading line break. Calling uses
     * ACTION_DIAL, which opens the dialer with the number filled in and needs no call permission.
     * Cancel dismisses through the dialog field, which is replaced on each tap.
     */
    @OnClick(R.id.telPhone)
    void handleTell() {
        StatHelper.getInstance().onEvent("首页－客服电话");
        final String tellNum = getString(R.string.wallet_about_tell_num_txt2);
        dialog = DialogHelper.createDialogBuilder(getActivity())
                .setContent("\n" + tellNum)
                .setTitle(null)
                .setPositiveText("呼叫")
                .setNegativeText("取消")
                .setGravity(Gravity.CENTER)
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick(CommonDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + tellNum));
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick(CommonDialog dialog) {
                        NewApplyFragment.this.dialog.dismiss();
                    }
                })
                .setPositiveTextColor(ContextCompat.getColor(getActivity(), R.color.color_dialog_negative))
                .setNegativeTextColor(ContextCompat.getColor(getActivity(), R.color.color_k12_bg))
                .build();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The order of steps matters. Views are bound first, then the refresh setup (which uses
     * refreshLayout) runs, then the order is requested, then the fragment registers with EventBus.
     * On first display, onResume repeats the order check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_apply, container, false);
        ButterKnife.bind(this, view);
        initRefreshLayout();
        checkSubmittingOrder();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Unregisters before the base teardown, matching the registration in onCreateView. Registering
     * again without this would make EventBus throw.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(String eventType) {
        if ("commited".equals(eventType)) {
            presenter.checkSubmittingOrder();
        }
    }

    /**
     * Re-checks the order each time the fragment resumes, so returning from any page refreshes the
     * card.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.checkSubmittingOrder();
    }

    /**
     * Opens the message center when logged in. Otherwise it starts LoginActivity with
     * loginResultCode 412 and request code 501. The request goes through the activity, so the
     * result reaches the activity's onActivityResult, not this fragment's.
     */
    @OnClick({2131755553, 2131755554})
    public void openMsgCenter() {
        if (UserManager.getInstance().getUser().isLogin()) {
            openMessageCenter();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("loginResultCode", 412);
            getActivity().startActivityForResult(intent, 501);
            getActivity().overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
        }
    }

    /**
     * Uses the same login gate, with loginResultCode 411. The isAdded check returns early when the
     * fragment is detached, since getActivity() would then be null. Banner clicks also call this
     * method.
     */
    @OnClick({2131755551, 2131755552})
    public void startApplyByQR() {
        if (!isAdded()) {
            return;
        }
        if (UserManager.getInstance().getUser().isLogin()) {
            openQrScan();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("loginResultCode", 411);
            getActivity().startActivityForResult(intent, 501);
            getActivity().overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
        }
    }

    /**
     * Opens the official website in WebActivity with only web_url set; unlike banner clicks, no
     * title is passed.
     */
    @OnClick(R.id.official_website)
    public void toOfficialWebsite() {
        StatHelper.getInstance().onEvent("首页－官网");
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle b = new Bundle();
        b.putString("web_url", "http://www.official-site.example/");
        intent.putExtras(b);
        startActivity(intent);
    }
}
