/*
 * Binds ApplyFragment's fields and click handlers to its inflated view and releases them later.
 * The constructor looks up each required view by id, assigns the typed fields on the target, and
 * attaches debouncing listeners that call openMsgCenter or startApplyByQR. It keeps each clickable
 * view so that unbind can detach its listener. unbind may run only once: it clears the target
 * reference first, then nulls the fragment's fields and the listeners.
 */
package com.ralrovik.k12.apply.component.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class ApplyFragment_ViewBinding implements Unbinder {
    private ApplyFragment target;

    private View msgImageView;
    private View applyQrImageView;
    private View applyQrTxtView;
    private View msgTxtView;

    @UiThread
    public ApplyFragment_ViewBinding(final ApplyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an IllegalStateException naming this description when the id
        // is absent, so the layout must contain every bound id.
        view = Utils.findRequiredView(source, R.id.msg_image, "field 'mMsgImage' and method 'openMsgCenter'");
        target.mMsgImage = Utils.castView(view, R.id.msg_image, "field 'mMsgImage'", ImageView.class);
        msgImageView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables clicking
        // after this one, so a rapid double tap calls openMsgCenter once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openMsgCenter();
            }
        });
        target.mItemFirstLinearLayout = Utils.findRequiredViewAsType(source, R.id.item1_include, "field 'mItemFirstLinearLayout'", LinearLayout.class);
        target.mItemSecondLinearLayout = Utils.findRequiredViewAsType(source, R.id.item2_include, "field 'mItemSecondLinearLayout'", LinearLayout.class);
        target.mItemThirdLinearLayout = Utils.findRequiredViewAsType(source, R.id.item3_include, "field 'mItemThirdLinearLayout'", LinearLayout.class);

        // These views only carry click handlers, so they are kept here rather than assigned to
        // fragment fields.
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
    }


    @Override
    @CallSuper
    public void unbind() {
        ApplyFragment target = this.target;
        // The reference is cleared right after this check, so a second unbind finds it null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgImage = null;
        target.mItemFirstLinearLayout = null;
        target.mItemSecondLinearLayout = null;
        target.mItemThirdLinearLayout = null;

        // Detaching each listener removes the view's reference to the fragment.
        msgImageView.setOnClickListener(null);
        msgImageView = null;
        applyQrImageView.setOnClickListener(null);
        applyQrImageView = null;
        applyQrTxtView.setOnClickListener(null);
        applyQrTxtView = null;
        msgTxtView.setOnClickListener(null);
        msgTxtView = null;

    }
}
