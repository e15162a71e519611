/*
 * Bottom-anchored, full-width dialog with three tappable layouts, each forwarding to one Callback
 * method: onShotClick, onGalleryClick or onCancel. The constructor removes the title, makes the
 * background transparent, dims behind the dialog, allows closing by an outside tap, then inflates
 * the layout and wires the taps. No click handler closes the dialog itself, and with no callback
 * set a tap does nothing.
 */
package com.ralrovik.k12.mine.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralrovik.wallet.R;

public class HeadImgDialog extends Dialog {
    private LinearLayout shotLayout;
    private LinearLayout galleryLayout;
    private LinearLayout cancelLayout;

    Callback listener;

    public interface Callback{
        void onShotClick();
        void onGalleryClick();
        void onCancel();
    }

    public HeadImgDialog(Context context) {
        super(context);
        // initWindow must come before initViews, because requestWindowFeature has to run before
        // setContentView.
        initWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.myDialogStyle);
        initViews();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // An outside tap closes the dialog without calling Callback.onCancel, since no handler
        // connects the two.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        setContentView(R.layout.dialog_set_head_img);
        shotLayout = (LinearLayout)findViewById(R.id.dialog_wallet_shot_layout);
        galleryLayout = (LinearLayout)findViewById(R.id.dialog_wallet_gallery_layout);
        cancelLayout = (LinearLayout)findViewById(R.id.dialog_wallet_cancel_layout);
        shotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onShotClick();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onGalleryClick();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onCancel();
            }
        });
    }

    /**
     * Handlers read the field at click time, so a callback set after construction, or replaced
     * later, is the one used.
     */
    public void setListener(Callback listener){
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full screen width in pixels, overriding the layout's width each time the
        // window is attached.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

}
