/*
 * Shows a repayment list split across three pages: the next 7 days, the next 30 days, and all.
 * Each page sits in a ViewPager under a row of tabs with a sliding cursor and a bottom bar that
 * holds the selected total and a repay button. Each child page reports selection changes through a
 * listener. The listener updates the total text and passes the amount to the presenter's
 * judgeRepayBtnCanClick, and the RepayButtonView methods at the end set the button state, show a
 * card-repay dialog or open the detail screen. mIndex is shared by tab highlighting, cursor
 * animation and the repay dispatch. onCreateView must bind views before building the pages, and
 * the first tab is only highlighted after the first layout pass.
 */
package com.ralrovik.k12.apply.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.DialogFactory;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.RepayButtonView;
import com.ralrovik.wallet.RepaymentDialog;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.WechatRepayPresenter;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.repay.component.activity.WalletRepayDetailActivity;
import com.ralrovik.k12.repay.component.adapter.RepaymentListAdapter;
import com.ralrovik.k12.repay.component.adapter.WalletRepayListAdapter;
import com.ralrovik.k12.repay.component.fragment.WalletRepayListAllDayFragment;
import com.ralrovik.k12.repay.component.fragment.WalletRepayListSevenDayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Page index 0, 1 and 2 means 7-day, 30-day and all throughout this class, matching the order
 * pages are added in setupPages.
 */
public class RepayListFragment extends BaseFragment<WechatRepayPresenter, RepayButtonView> implements RepayButtonView {
    @BindView(R.id.wallet_repay_seven_day_tab)
    TextView mSevenDayTabTxt;
    @BindView(R.id.wallet_repay_thirty_day_tab)
    TextView mThirtyDayTabTxt;
    @BindView(R.id.wallet_repay_all_day_tab)
    TextView mAllDayTabTxt;
    @BindView(R.id.cursor)
    View mCursorView;
    @BindView(R.id.repay_list_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.repayment_list_bottom_amount_txt)
    TextView mTotalAmount;
    @BindView(R.id.repayment_list_bottom_repay_btn)
    TextView mRepayTxt;
        @BindView(R.id.repayment_list_bottom_layout)
        RelativeLayout mBannerLayout;
        @BindView(R.id.banner_img)
        ImageView mBannerImg;
    /**
     * The 7-day and 30-day pages share one class and differ only in the "bundle_key_type" argument
     * (7 or 30) set before they are added.
     */
    private WalletRepayListSevenDayFragment sevenDayFragment;
    private WalletRepayListSevenDayFragment thirtyDayFragment;
    private WalletRepayListAllDayFragment allDayFragment;
    private WalletRepayListAdapter adapter;
    // 保存上次的index
    private int mIndex = 0;
    /**
     * Stays true until the first global layout has placed the cursor. The layout listener is never
     * removed, so this flag stops later layout passes from reselecting the first tab.
     */
    private boolean initialTabPending = true;

    /**
     * The image and the bottom layout are always shown or hidden together, and GONE also removes
     * them from layout space.
     */
    private void setBannerVisible(boolean isVisible) {
        if (isVisible) {
            mBannerImg.setVisibility(View.VISIBLE);
            mBannerLayout.setVisibility(View.VISIBLE);
        } else {
            mBannerImg.setVisibility(View.GONE);
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The x deltas are pixels from getCursorOffset. setFillAfter keeps the cursor at target after
     * the 200 ms run, so the next move can start from the previous tab's offset.
     */
    private void animateCursor(int from, int target) {
        TranslateAnimation animationInfo = new TranslateAnimation(from, target, 0, 0);
        animationInfo.setDuration(200);
        animationInfo.setFillAfter(true);
        mCursorView.startAnimation(animationInfo);
    }

    /**
     * The add order here fixes the page indices used by onPageSelected, refreshCurrentPage and
     * repay.
     */
    private void setupPages() {
        List<Fragment> fragments = new ArrayList<>();
        createSevenDayFragment(fragments);
        createThirtyDayFragment(fragments);
        createAllDayFragment(fragments);
        setupViewPager(fragments);
    }

    /**
     * The from-offset is read from mIndex before mIndex is overwritten. For example, moving from
     * the all tab animates getCursorOffset(2) to getCursorOffset(0), then sets mIndex to 0.
     */
    private void selectSevenDayTab() {
        mSevenDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_k12_bg));
        mThirtyDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_protocol_desc_color));
        mAllDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_protocol_desc_color));
        animateCursor(getCursorOffset(mIndex), getCursorOffset(0));
        mIndex = 0;
    }

    private void selectThirtyDayTab() {
        mSevenDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_protocol_desc_color));
        mThirtyDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_k12_bg));
        mAllDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_protocol_desc_color));
        animateCursor(getCursorOffset(mIndex), getCursorOffset(1));
        mIndex = 1;
    }

    private void selectAllDayTab() {
        mSevenDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_protocol_desc_color));
        mThirtyDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_protocol_desc_color));
        mAllDayTabTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_k12_bg));
        animateCursor(getCursorOffset(mIndex), getCursorOffset(2));
        mIndex = 2;
    }

    // Screen x at which the cursor is centred under the given tab.
    private int getCursorOffset(int tabIndex) {
        // Worked example: a tab at screen x 240 that is 240 wide, with a 60-wide cursor, gives 240
        // + 120 - 30 = 330. Before layout the widths are 0, and an unknown index returns 0.
        int cursorOffset = 0;
        int[] cursorPosition = new int[2];
        switch (tabIndex) {
            case 0:
                mSevenDayTabTxt.getLocationOnScreen(cursorPosition);
                cursorOffset = cursorPosition[0] + mSevenDayTabTxt.getWidth() / 2 - mCursorView.getWidth() / 2;
                break;
            case 1:
                mThirtyDayTabTxt.getLocationOnScreen(cursorPosition);
                cursorOffset = cursorPosition[0] + mThirtyDayTabTxt.getWidth() / 2 - mCursorView.getWidth() / 2;
                break;
            case 2:
                mAllDayTabTxt.getLocationOnScreen(cursorPosition);
                cursorOffset = cursorPosition[0] + mAllDayTabTxt.getWidth() / 2 - mCursorView.getWidth() / 2;
                break;
            default:
                break;
        }
        return cursorOffset;
    }

    private void setupViewPager(List<Fragment> fragments) {
        adapter = new WalletRepayListAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // destroy a child fragment or its current selection.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        selectSevenDayTab();
                        mTotalAmount.setText(getString(R.string.wallet_yuan, StringUtil.formatAmount(sevenDayFragment.getSelectedAmount())));
                        presenter.judgeRepayBtnCanClick(sevenDayFragment.getSelectedAmount());
                        setBannerVisible(sevenDayFragment.hasLoadedData());
                        break;
                    case 1:
                        selectThirtyDayTab();
                        mTotalAmount.setText(getString(R.string.wallet_yuan, StringUtil.formatAmount(thirtyDayFragment.getSelectedAmount())));
                        presenter.judgeRepayBtnCanClick(thirtyDayFragment.getSelectedAmount());
                        setBannerVisible(thirtyDayFragment.hasLoadedData());
                        break;
                    case 2:
                        selectAllDayTab();
                        mTotalAmount.setText(getString(R.string.wallet_yuan, StringUtil.formatAmount(allDayFragment.getSelectedAmount())));
                        presenter.judgeRepayBtnCanClick(allDayFragment.getSelectedAmount());
                        setBannerVisible(allDayFragment.hasLoadedData());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The all-days page gets no argument bundle. It is marked for refresh before it is first
     * shown, and each callback logs its own stat event before updating the shared bottom bar.
     */
    private void createAllDayFragment(List<Fragment> fragments) {
        allDayFragment = new WalletRepayListAllDayFragment();
        allDayFragment.markNeedRefresh();
        // A change in "all selected" shows or hides the banner. A new total is formatted into the
        // wallet_yuan string and passed to the presenter, which decides whether repay can be
        // clicked.
        allDayFragment.setLoadCallback(new RepaymentListAdapter.SelectListener() {

            @Override
            public void onAllSelectedChanged(boolean isSelectedAll) {
                setBannerVisible(isSelectedAll);
            }

            @Override
            public void onTotalChanged(int amount) {
                StatHelper.getInstance().onEventRes(R.string.td_repay_event_all);
                mTotalAmount.setText(getString(R.string.wallet_yuan, StringUtil.formatAmount(amount)));
                presenter.judgeRepayBtnCanClick(amount);
            }
        });
        fragments.add(allDayFragment);
    }

    /**
     * Same class as the 7-day page, made to list 30 days by "bundle_key_type" 30. Its callbacks
     * differ only in the td_repay_event_30 stat event.
     */
    private void createThirtyDayFragment(List<Fragment> fragments) {
        thirtyDayFragment = new WalletRepayListSevenDayFragment();
        thirtyDayFragment.markNeedRefresh();
        Bundle mBundle = new Bundle();
        mBundle.putInt("bundle_key_type", 30);
        thirtyDayFragment.setArguments(mBundle);
        thirtyDayFragment.setLoadCallback(new RepaymentListAdapter.SelectListener() {

            @Override
            public void onAllSelectedChanged(boolean isSelectedAll) {
                setBannerVisible(isSelectedAll);
            }

            @Override
            public void onTotalChanged(int amount) {
                StatHelper.getInstance().onEventRes(R.string.td_repay_event_30);
                mTotalAmount.setText(getString(R.string.wallet_yuan, StringUtil.formatAmount(amount)));
                presenter.judgeRepayBtnCanClick(amount);
            }
        });
        fragments.add(thirtyDayFragment);
    }

    /**
     * Page 0, built first. Its callbacks log td_repay_event_7 and otherwise behave like the other
     * two pages.
     */
    private void createSevenDayFragment(List<Fragment> fragments) {
        sevenDayFragment = new WalletRepayListSevenDayFragment();
        sevenDayFragment.markNeedRefresh();
        Bundle mBundle = new Bundle();
        mBundle.putInt("bundle_key_type", 7);
        sevenDayFragment.setArguments(mBundle);
        sevenDayFragment.setLoadCallback(new RepaymentListAdapter.SelectListener() {

            @Override
            public void onAllSelectedChanged(boolean isSelectedAll) {
                setBannerVisible(isSelectedAll);
            }

            @Override
            public void onTotalChanged(int amount) {
                StatHelper.getInstance().onEventRes(R.string.td_repay_event_7);
                mTotalAmount.setText(getString(R.string.wallet_yuan, StringUtil.formatAmount(amount)));
                presenter.judgeRepayBtnCanClick(amount);
            }
        });
        fragments.add(sevenDayFragment);
    }

    @Override
    protected Class<WechatRepayPresenter> getPresenterClass() {
        return WechatRepayPresenter.class;
    }

    @Override
    protected Class<RepayButtonView> getModelClass() {
        return RepayButtonView.class;
    }

    /**
     * Only the visible page reloads at once, via requestRepayList(true). The other two are marked
     * so they reload later. For example, on page 1 only the 30-day list is requested now.
     */
    public void refreshCurrentPage() {
        switch (mViewPager.getCurrentItem()) {
            case 0:
                sevenDayFragment.requestRepayList(true);
                thirtyDayFragment.markNeedRefresh();
                allDayFragment.markNeedRefresh();
                break;
            case 1:
                sevenDayFragment.markNeedRefresh();
                thirtyDayFragment.requestRepayList(true);
                allDayFragment.markNeedRefresh();
                break;
            case 2:
                sevenDayFragment.markNeedRefresh();
                thirtyDayFragment.markNeedRefresh();
                allDayFragment.requestRepayList(true);
                break;
            default:
                break;

        }
    }

    public void resetPages() {
        // mViewPager is null before onCreateView has bound the views, and then there is nothing to
        // reset.
        if (mViewPager == null) {
            return;
        }
        // All three pages are created together in setupPages, so a non-null allDayFragment means
        // the other two exist as well.
        if (allDayFragment != null) {
            sevenDayFragment.showEmptyList();
            thirtyDayFragment.showEmptyList();
            allDayFragment.showEmptyList();
            sevenDayFragment.markNeedRefresh();
            thirtyDayFragment.markNeedRefresh();
            allDayFragment.markNeedRefresh();
        }
        // Returns to the first tab. If mIndex is already 0, no page change happens and the bottom
        // bar keeps its current text.
        touchFirstTab();
    }

    @Override
    public void showCardRepayPrompt(final int amount, final String repayId) {
        RepaymentDialog repayDialog = DialogFactory.createLoadingDialog(getActivity());
        repayDialog.setRepaymentListener(new RepaymentDialog.RepaymentListener() {
            @Override
            public void onRepayment() {
                presenter.repayByBankCard(amount, repayId);
            }
        });
        repayDialog.show();
    }

    @Override
    public void repayWithCard(int amount, String id) {
        Intent mIntent = new Intent(getActivity(), WalletRepayDetailActivity.class);
        mIntent.putExtra("key_repay_amount", amount);
        mIntent.putExtra("key_repay_id", id);
        startActivity(mIntent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wallet_repay_list, container, false);
        // Binding must come before setupPages, since setupViewPager uses mViewPager.
        ButterKnife.bind(this, view);
        setupPages();
        // Cursor offsets need measured widths and screen positions, so the first tab is selected
        // after layout. With mIndex still 0, this animates offset 0 to offset 0, which parks the
        // cursor under the first tab.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialTabPending) {
                    selectSevenDayTab();
                    initialTabPending = false;
                }
            }
        });
        return view;
    }

    @OnClick(R.id.repayment_list_bottom_repay_btn)
    public void repay() {
        StatHelper.getInstance().onEventRes(R.string.td_repay_event_repay);
        switch (mIndex) {
            case 0:
                presenter.canRepayByWechat(sevenDayFragment.getRepayList(), false);
                break;
            case 1:
                presenter.canRepayByWechat(thirtyDayFragment.getRepayList(), false);
                break;
            case 2:
                presenter.canRepayByWechat(allDayFragment.getRepayList(), true);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.wallet_repay_seven_day_tab)
    public void touchFirstTab() {
        if (mIndex != 0 && mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.wallet_repay_thirty_day_tab)
    public void touchSecondTab() {
        if (mIndex != 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.wallet_repay_all_day_tab)
    public void touchThirdTab() {
        if (mIndex != 2) {
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public void setRepayButtonEnabled(boolean enabled) {
        mRepayTxt.setClickable(enabled);
            if (enabled) {
                mRepayTxt.setBackgroundResource(R.drawable.btn_common_selector);
            } else {
                mRepayTxt.setBackgroundResource(R.drawable.btn_common_unenable_shape);
            }
    }
}
