/*
 * Binds the single agreement list view of WalletSignedAgreementActivity and clears it on unbind.
 * The lookup throws if the layout lacks agreement_listview or that view is not a ListView. unbind
 * throws on a second call, because the first call nulls the stored activity.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class WalletSignedAgreementActivity_ViewBinding implements Unbinder {
    private WalletSignedAgreementActivity activity;

    @UiThread
    public WalletSignedAgreementActivity_ViewBinding(WalletSignedAgreementActivity activity, View view) {
        this.activity = activity;

        activity.mAgreementListView = Utils.findRequiredViewAsType(view, R.id.agreement_listview, "field 'mAgreementListView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletSignedAgreementActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mAgreementListView = null;
        }
    }
}
