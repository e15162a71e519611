/*
 * Binds NewApplyFragment's views and click handlers to an inflated layout and releases them on
 * unbind. The constructor resolves each required id, casts it to the field's declared type and
 * assigns it on the target. Six views also get debouncing listeners that call openMsgCenter,
 * toOfficialWebsite, startApplyByQR or handleTell, and those views are kept in fields so unbind
 * can detach them. unbind works once: it drops the target reference, nulls every bound field and
 * then clears the six listeners.
 */
package com.ralrovik.k12.apply.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.widget.CycleViewPager;
import com.ralrovik.k12.apply.component.widget.LabelsView;
import com.ralrovik.k12.apply.component.widget.MyScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewApplyFragment_ViewBinding implements Unbinder {
    private NewApplyFragment target;

    private View msgImageView;
    private View allLogoView;
    private View applyQrImageView;
    private View applyQrTxtView;
    private View msgTxtView;
    private View telView;


    @UiThread
    public NewApplyFragment_ViewBinding(final NewApplyFragment target, View source) {
        this.target = target;

        View view;
        // msg_image is both a field and a click source, so it is looked up once; the same view is
        // cast for the field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.msg_image, "field 'mMsgImage' and method 'openMsgCenter'");
        // castView throws an IllegalStateException with this description when the view is not an
        // ImageView.
        target.mMsgImage = Utils.castView(view, R.id.msg_image, "field 'mMsgImage'", ImageView.class);
        msgImageView = view;
        // A click that arrives before the main thread re-enables clicking is ignored, so
        // openMsgCenter runs once per rapid burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openMsgCenter();
            }
        });

        // findRequiredViewAsType combines the lookup and the cast, so a missing id or a wrong view
        // type fails here during binding rather than later in the fragment.
        target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mCycleViewPager'", CycleViewPager.class);
        // all_logo, like msg_image, feeds both the allLogo field and the toOfficialWebsite
        // handler.
        view = Utils.findRequiredView(source, R.id.all_logo, "field 'allLogo' and method 'toOfficialWebsite'");
        target.allLogo = Utils.castView(view, R.id.all_logo, "field 'allLogo'", ImageView.class);

        allLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOfficialWebsite();
            }
        });
        target.iconLayout = Utils.findRequiredViewAsType(source, R.id.three_icon, "field 'iconLayout'", LinearLayout.class);
        target.labelsView = Utils.findRequiredViewAsType(source, R.id.ques_recycler, "field 'labelsView'", LabelsView.class);
        target.orderLayout = Utils.findRequiredViewAsType(source, R.id.submit_order_detail_layout, "field 'orderLayout'", LinearLayout.class);
        target.orderMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'orderMainTitle'", TextView.class);
        target.orderProductName = Utils.findRequiredViewAsType(source, R.id.little_title, "field 'orderProductName'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        target.orderStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'orderStatus'", TextView.class);
        target.orderConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'orderConfirmBtn'", TextView.class);
        target.orderIcon = Utils.findRequiredViewAsType(source, R.id.order_icon, "field 'orderIcon'", ImageView.class);
        target.quesLayout = Utils.findRequiredViewAsType(source, R.id.ques_layout, "field 'quesLayout'", LinearLayout.class);
        target.orderBottomLayout = Utils.findRequiredViewAsType(source, R.id.order_bottom_layout, "field 'orderBottomLayout'", RelativeLayout.class);
        target.term = Utils.findRequiredViewAsType(source, R.id.term, "field 'term'", TextView.class);
        target.orderText = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'orderText'", TextView.class);
        // refreshLayout is typed as SmartRefreshLayout, so the layout must declare that class for
        // this id.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);

        // The two QR ids share startApplyByQR, each through its own listener instance.
        view = Utils.findRequiredView(source, R.id.apply_qr_image, "method 'startApplyByQR'");
        applyQrImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startApplyByQR();
            }
        });

        view = Utils.findRequiredView(source, R.id.apply_qr_txt, "method 'startApplyByQR'");
        applyQrTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startApplyByQR();
            }
        });

        view = Utils.findRequiredView(source, R.id.msg_txt, "method 'openMsgCenter'");
        msgTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openMsgCenter();
            }
        });

        // tel has no field; its view is kept only so that unbind can clear the handleTell
        // listener.
        view = Utils.findRequiredView(source, R.id.tel, "method 'handleTell'");
        telView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleTell();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        NewApplyFragment target = this.target;
        // The check runs before target is nulled, so a second call throws instead of touching
        // fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its view without holding on to it; fragment
        // code must not use these fields after unbind.
        target.mMsgImage = null;
        target.mCycleViewPager = null;
        target.allLogo = null;
        target.iconLayout = null;
        target.labelsView = null;

        target.orderLayout = null;
        target.orderMainTitle = null;
        target.orderProductName = null;
        target.amount = null;
        target.orderStatus = null;
        target.orderConfirmBtn = null;
        target.orderIcon = null;

        target.quesLayout = null;
        target.orderBottomLayout = null;
        target.term = null;
        target.orderText = null;
        target.refreshLayout = null;
        target.divider = null;
        target.scrollView = null;


        // Clearing each listener removes the view's reference to the fragment, and the stored view
        // fields are then dropped as well.
        msgImageView.setOnClickListener(null);
        msgImageView = null;
        allLogoView.setOnClickListener(null);
        allLogoView = null;
        applyQrImageView.setOnClickListener(null);
        applyQrImageView = null;
        applyQrTxtView.setOnClickListener(null);
        applyQrTxtView = null;
        msgTxtView.setOnClickListener(null);
        msgTxtView = null;
        telView.setOnClickListener(null);
        telView = null;


    }
}
