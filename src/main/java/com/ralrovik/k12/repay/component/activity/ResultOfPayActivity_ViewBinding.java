/*
 * Connects the activity's annotated view fields to views found in the given source view. It
 * attaches debounced click listeners that forward to handleResult and autoRepay. unbind reverses
 * every assignment and listener, and it may run only once per instance.
 */
package com.ralrovik.k12.repay.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ResultOfPayActivity_ViewBinding implements Unbinder {
    private ResultOfPayActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View resultButtonView;
    private View autoRepayView;

    @UiThread
    public ResultOfPayActivity_ViewBinding(final ResultOfPayActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field in the error raised when a required view is
        // missing or has the wrong type.
        target.mResultImg = Utils.findRequiredViewAsType(source, R.id.result_pay_img, "field 'mResultImg'", ImageView.class);
        target.mResultTxt = Utils.findRequiredViewAsType(source, R.id.result_pay_result_txt, "field 'mResultTxt'", TextView.class);
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.result_pay_content_txt, "field 'mContentTxt'", TextView.class);
        // The result button is looked up once and serves both as a field and as a click target.
        view = Utils.findRequiredView(source, R.id.result_pay_btn, "field 'mBtn' and method 'handleResult'");
        target.mBtn = Utils.castView(view, R.id.result_pay_btn, "field 'mBtn'", TextView.class);
        resultButtonView = view;
        // The debouncing listener drops rapid repeat taps, so presenter.handleSkip is not
        // triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleResult();
            }
        });
        target.mAutoRepayApplyRlyt = Utils.findRequiredViewAsType(source, R.id.result_pay_auto_repay_rlyt, "field 'mAutoRepayApplyRlyt'", RelativeLayout.class);
        // The auto-repay text gets a listener but no field.
        view = Utils.findRequiredView(source, R.id.result_pay_auto_repay_txt, "method 'autoRepay'");
        autoRepayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.autoRepay();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ResultOfPayActivity target = this.target;
        // A second call to unbind throws. The target is cleared first, so the bindings count as
        // released even before the field nulling runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mResultImg = null;
        target.mResultTxt = null;
        target.mContentTxt = null;
        target.mBtn = null;
        target.mAutoRepayApplyRlyt = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // click classes.
        resultButtonView.setOnClickListener(null);
        resultButtonView = null;
        autoRepayView.setOnClickListener(null);
        autoRepayView = null;
    }
}
