/*
 * Builds the app's styled UI feedback: one reused Toast with a custom layout, a LoadingDialog with
 * fixed styling, and a CommonDialog.Builder preset with theme colors and a bold typeface. The
 * Toast path depends on the static appContext set by init, so init must come before any toast
 * call. The dialog factories use the context they are given instead. makeToast shows the Toast
 * itself only when creating it; later calls just update it and return it for the caller to show.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.FontHelper;

public abstract class ToastHelper {
    /**
     * Set by init and used for toast creation, resource lookup and the typeface; it is protected
     * so subclasses such as DialogHelper share it.
     */
    protected static Context appContext;
    /**
     * Created on the first makeToast call and reused afterwards; later calls only change its
     * gravity and text.
     */
    private static android.widget.Toast cachedToast;

    /**
     * Returns makeToast's result; apart from the first creation, nothing appears until the caller
     * calls show on it.
     */
    public static android.widget.Toast showToast(int id) {
        return makeToast(id);
    }

    public static android.widget.Toast showToast(String msg) {
        return makeToast(msg);
    }

    public static LoadingDialog createLoadingDialog(Context context, boolean cancelable) {
        // The same color value is used for the background, the message and the title.
        int color = 0x78FFF;
        LoadingDialog loadingDialog = new LoadingDialog.Builder(context)
                .setRadius(15)
                .setPadding(4)
                .setStyle(3)
                .setType(1)
                .setBackgroundColor(color)
                .setMessageColor(color)
                .setTitleColor(color)
                .setDimAmount(1.0F)
                .build();
        // Outside touches cancel only when cancelable is true, but back still cancels because
        // setCancelable is fixed to true.
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setCancelable(true);
        return loadingDialog;
    }

    /**
     * Returns the builder without building it, so callers can add content and buttons; the title
     * defaults to common_dialog_title.
     */
    public static CommonDialog.Builder createDialogBuilder(Context context) {
        return new CommonDialog.Builder(context)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.color_k12_bg))
                .setButtonBackgroundColor(ContextCompat.getColor(context, R.color.color_k12_bg))
                .setContentColor(ContextCompat.getColor(context, R.color.common_color_dialog_content))
                .setTitleColor(ContextCompat.getColor(context, R.color.common_color_dialog_title))
                .setTitleTypeface(FontHelper.loadBoldTypeface(context))
                .setContentTypeface(FontHelper.loadBoldTypeface(context))
                .setButtonTypeface(FontHelper.loadBoldTypeface(context))
                .setTitle(R.string.common_dialog_title);
    }

    public static android.widget.Toast makeToast(int msg) {
        // Resolves the string resource through appContext and delegates to the String version.
        return makeToast(appContext.getResources().getString(msg));
    }

    public static android.widget.Toast makeToast(String msg) {
        View toastView;
        // On the first call this builds the Toast on appContext with LENGTH_SHORT, inflates
        // common_layout_toast as its view and shows it. Later calls reuse the view already
        // attached.
        if (cachedToast == null) {
            cachedToast = new android.widget.Toast(appContext);
            cachedToast.setDuration(android.widget.Toast.LENGTH_SHORT);
            toastView = LayoutInflater.from(appContext).inflate(R.layout.common_layout_toast, null);
            cachedToast.setView(toastView);
            cachedToast.show();
        } else {
            toastView = cachedToast.getView();
        }
        cachedToast.setGravity(Gravity.CENTER, 0, 0);
        // On every call the tx_toast TextView in that layout receives the bold typeface and the
        // message.
        TextView tv_toast = (TextView) toastView.findViewById(R.id.tx_toast);
        tv_toast.setTypeface(FontHelper.loadBoldTypeface(appContext));
        tv_toast.setText(msg);
        return cachedToast;
    }

    public static void init(Context context) {
        appContext = context;
    }

}
