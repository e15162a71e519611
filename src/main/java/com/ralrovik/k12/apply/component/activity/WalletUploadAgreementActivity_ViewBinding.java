/*
 * Binds the views of WalletUploadAgreementActivity and sends clicks on the upload text to
 * upload(), and unbind undoes both. The upload view is kept in a field only so that unbind can
 * remove its listener. unbind throws on a second call, because the first call nulls activity.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletUploadAgreementActivity_ViewBinding implements Unbinder {
    private WalletUploadAgreementActivity activity;
    private View uploadView;

    @UiThread
    public WalletUploadAgreementActivity_ViewBinding(final WalletUploadAgreementActivity activity, View view) {
        this.activity = activity;
        activity.mAgreementRelativeLayout = Utils.findRequiredViewAsType(view, R.id.upload_agreement_relativelayout, "field 'mAgreementRelativeLayout'", RelativeLayout.class);
        activity.mGridView = Utils.findRequiredViewAsType(view, R.id.agreement_grid_view, "field 'mGridView'", GridView.class);
        activity.mDescTxt = Utils.findRequiredViewAsType(view, R.id.upload_agreement_desc_txt, "field 'mDescTxt'", TextView.class);
        // The upload text is both the mUploadTxt field and the click target, so
        // disableUploadButton's setClickable(false) on that field also stops taps from reaching
        // this listener.
        View view1 = Utils.findRequiredView(view, R.id.wallet_upload_agreement_Txt, "field 'mUploadTxt' and method 'upload'");
        activity.mUploadTxt = Utils.castView(view1, R.id.wallet_upload_agreement_Txt, "field 'mUploadTxt'", TextView.class);
        uploadView = view1;
        // The debouncing listener ignores a rapid repeat tap, so a fast double tap starts a single
        // upload.
        uploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.upload();
            }
        });
        activity.mReminderTxt = Utils.findRequiredViewAsType(view, R.id.agreement_reminder_txt, "field 'mReminderTxt'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletUploadAgreementActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mAgreementRelativeLayout = null;
            activity.mGridView = null;
            activity.mDescTxt = null;
            activity.mUploadTxt = null;
            activity.mReminderTxt = null;
            // The listener is removed before the reference is dropped, so the view no longer keeps
            // the activity reachable.
            uploadView.setOnClickListener(null);
            uploadView = null;
        }
    }
}
