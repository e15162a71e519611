/*
 * Connects BaseIdCardShootActivity's @BindView fields and @OnClick methods to the layout. The
 * constructor looks up each required view by id and casts it into the activity's field. For
 * clickable views it also installs a DebouncingOnClickListener that calls the matching handler.
 * Those views are kept here so unbind can detach their listeners and clear every field it set. The
 * ids and members here must stay in step with the annotations on the activity.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class BaseIdCardShootActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private BaseIdCardShootActivity target;

    /**
     * Clickable views whose listeners unbind must remove.
     */
    private View scanTakeView;
    private View galleryView;
    private View scanSubmitView;
    private View scanRepeatView;
    private View lightView;
    private View backView;

    @UiThread
    public BaseIdCardShootActivity_ViewBinding(final BaseIdCardShootActivity target, View source) {
        this.target = target;

        // findRequiredView fails fast, using the given description, when the id is missing from
        // the bound layout, so every view bound here must exist in activity_id_card_scan.
        View view = Utils.findRequiredView(source, R.id.scan_take_txt,
                "field 'mScanTake' and method 'scanTakeClick'");
        target.mScanTake = Utils.castView(view, R.id.scan_take_txt,
                "field 'mScanTake'", TextView.class);
        scanTakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanTakeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.gallery_txt,
                "field 'mGalleryTxt' and method 'galleryClick'");
        target.mGalleryTxt = Utils.castView(view, R.id.gallery_txt,
                "field 'mGalleryTxt'", TextView.class);
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.galleryClick();
            }
        });

        // Bound without a listener; the activity only toggles its visibility.
        target.mScanActionLayout = Utils.findRequiredViewAsType(source, R.id.scan_action_layout,
                "field 'mScanActionLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.scan_submit_txt,
                "field 'mScanSubmit' and method 'submitScanClick'");
        target.mScanSubmit = Utils.castView(view, R.id.scan_submit_txt,
                "field 'mScanSubmit'", TextView.class);
        scanSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitScanClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.scan_take_repeat_txt,
                "field 'mScanRepeat' and method 'scanRetakeClick'");
        target.mScanRepeat = Utils.castView(view, R.id.scan_take_repeat_txt,
                "field 'mScanRepeat'", TextView.class);
        scanRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanRetakeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.toolbar_light_imgbtn,
                "field 'mToolbarLightImgBtn' and method 'lightImgClick'");
        target.mToolbarLightImgBtn = Utils.castView(view, R.id.toolbar_light_imgbtn,
                "field 'mToolbarLightImgBtn'", ImageButton.class);
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lightImgClick();
            }
        });

        // The title is text-only, so no view reference is kept for listener removal.
        target.mCaptureTitle = Utils.findRequiredViewAsType(source, R.id.capture_title,
                "field 'mCaptureTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.toolbar_back_imgbtn,
                "field 'mToolbarBackImgBtn' and method 'backImgClick'");
        target.mToolbarBackImgBtn = Utils.castView(view, R.id.toolbar_back_imgbtn,
                "field 'mToolbarBackImgBtn'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backImgClick();
            }
        });
    }

    /**
     * May run only once: target is cleared first, so a second call throws IllegalStateException
     * before touching anything.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseIdCardShootActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScanTake = null;
        target.mGalleryTxt = null;
        target.mScanActionLayout = null;
        target.mScanSubmit = null;
        target.mScanRepeat = null;
        target.mToolbarLightImgBtn = null;
        target.mCaptureTitle = null;
        target.mToolbarBackImgBtn = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // click handlers.
        scanTakeView.setOnClickListener(null);
        scanTakeView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        scanSubmitView.setOnClickListener(null);
        scanSubmitView = null;
        scanRepeatView.setOnClickListener(null);
        scanRepeatView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
