/*
 * Connects RepayListFragment's annotated fields to views in the inflated layout, looked up by id.
 * It also wires the three tab views and the repay button to touchFirstTab, touchSecondTab,
 * touchThirdTab and repay. The constructor must get the fragment's inflated root, since each
 * lookup requires its id to be present. unbind then nulls every field and detaches the four click
 * listeners, and it can run only once.
 */
package com.ralrovik.k12.apply.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class RepayListFragment_ViewBinding implements Unbinder {
  private RepayListFragment target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  private View sevenDayTabView;

  private View thirtyDayTabView;

  private View allDayTabView;

  private View repayButtonView;

  @UiThread
  public RepayListFragment_ViewBinding(final RepayListFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.wallet_repay_seven_day_tab, "field 'mSevenDayTabTxt' and method 'touchFirstTab'");
    target.mSevenDayTabTxt = Utils.castView(view, R.id.wallet_repay_seven_day_tab, "field 'mSevenDayTabTxt'", TextView.class);
    sevenDayTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchFirstTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_repay_thirty_day_tab, "field 'mThirtyDayTabTxt' and method 'touchSecondTab'");
    target.mThirtyDayTabTxt = Utils.castView(view, R.id.wallet_repay_thirty_day_tab, "field 'mThirtyDayTabTxt'", TextView.class);
    thirtyDayTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchSecondTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_repay_all_day_tab, "field 'mAllDayTabTxt' and method 'touchThirdTab'");
    target.mAllDayTabTxt = Utils.castView(view, R.id.wallet_repay_all_day_tab, "field 'mAllDayTabTxt'", TextView.class);
    allDayTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchThirdTab();
      }
    });
    // The cursor is kept as a plain View, so no cast is needed.
    target.mCursorView = Utils.findRequiredView(source, R.id.cursor, "field 'mCursorView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.repay_list_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.repayment_list_bottom_amount_txt, "field 'mTotalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repayment_list_bottom_repay_btn, "field 'mRepayTxt' and method 'repay'");
    target.mRepayTxt = Utils.castView(view, R.id.repayment_list_bottom_repay_btn, "field 'mRepayTxt'", TextView.class);
    repayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repay();
      }
    });
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.repayment_list_bottom_layout, "field 'mBannerLayout'", RelativeLayout.class);
    target.mBannerImg = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'mBannerImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepayListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSevenDayTabTxt = null;
    target.mThirtyDayTabTxt = null;
    target.mAllDayTabTxt = null;
    target.mCursorView = null;
    target.mViewPager = null;
    target.mTotalAmount = null;
    target.mRepayTxt = null;
    target.mBannerLayout = null;
    target.mBannerImg = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the fragment.
    sevenDayTabView.setOnClickListener(null);
    sevenDayTabView = null;
    thirtyDayTabView.setOnClickListener(null);
    thirtyDayTabView = null;
    allDayTabView.setOnClickListener(null);
    allDayTabView = null;
    repayButtonView.setOnClickListener(null);
    repayButtonView = null;
  }
}
