/*
 * Shows a bottom-anchored, full-width dialog with a repayment option and a close icon. The
 * constructor configures the window before inflating the layout, and onAttachedToWindow stretches
 * the window to the screen width. Tapping the option notifies the optional RepaymentListener and
 * then cancels the dialog; the close icon only cancels it.
 */
package com.ralrovik.wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RepaymentDialog extends Dialog {

    private ImageView exitImg;

    private RelativeLayout repaymentLayout;

    /**
     * Null until setRepaymentListener is called; a tap on the option before that still closes the
     * dialog.
     */
    private RepaymentListener listener;

    public RepaymentDialog(Context context) {
        super(context);

        // requestWindowFeature must come before setContentView in initViews, so setupWindow runs
        // first.
        setupWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.myDialogStyle);
        initViews();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Unlike the bank card picker, a touch outside the panel leaves this dialog open.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_repayment);
        exitImg = (ImageView)findViewById(R.id.dialog_exit_img);
        repaymentLayout = (RelativeLayout)findViewById(R.id.bankcard_repayment_layout);

        exitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        repaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called first and cancel second, so any cancel listener the
                // caller set fires after onRepayment.
                if (listener != null) {
                    listener.onRepayment();
                }
                cancel();
            }
        });
    }

    public interface RepaymentListener {
        void onRepayment();
    }

    public void setRepaymentListener(RepaymentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics(); //获取屏幕尺寸
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = dm.widthPixels;
        dialogWindow.setAttributes(p);
    }
}
