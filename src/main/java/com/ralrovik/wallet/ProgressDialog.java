package com.ralrovik.wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A dialog with a title, a progress bar with its percentage, and a negative and an optional
 * positive button (the download of an app update).
 */
public class ProgressDialog extends Dialog {

    /**
     * Receives the button taps; the dialog stays open unless the listener dismisses it.
     */
    public interface ProgressDialogListener {
        void onPositiveClick(ProgressDialog dialog);

        void onNegativeClick(ProgressDialog dialog);
    }

    private final ProgressBar progressBar;
    private final TextView percentView;

    private ProgressDialog(final ProgressDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = CommonDialog.dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(CommonDialog.dp(context, 280));
        root.setPadding(padding, padding, padding, 0);

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(builder.titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(builder.max);
        progressBar.setPadding(0, padding, 0, 0);
        root.addView(progressBar);

        percentView = new TextView(context);
        percentView.setTextColor(builder.contentColor);
        percentView.setGravity(Gravity.END);
        root.addView(percentView);
        updatePercent();

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(CommonDialog.makeButton(context, builder.negativeText, builder.negativeColor, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onNegativeClick(ProgressDialog.this);
                }
            }
        }));
        if (builder.positiveText != null) {
            buttons.addView(CommonDialog.makeButton(context, builder.positiveText, builder.positiveColor, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onPositiveClick(ProgressDialog.this);
                    }
                }
            }));
        }
        root.addView(buttons);
        setContentView(root);
    }

    private void updatePercent() {
        int max = progressBar.getMax();
        int percent = max > 0 ? (int) (progressBar.getProgress() * 100L / max) : 0;
        percentView.setText(String.format(Locale.US, "%d%%", percent));
    }

    public void setMax(int max) {
        progressBar.setMax(max);
        updatePercent();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        updatePercent();
    }

    public static class ProgressDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor = Color.BLACK;
        private int negativeColor = Color.GRAY;
        private int contentColor = Color.DKGRAY;
        private int titleColor = Color.BLACK;
        private int max = 100;
        private ProgressDialogListener listener;

        public ProgressDialogBuilder(Context context) {
            this.context = context;
            this.negativeText = context.getString(android.R.string.cancel);
        }

        public ProgressDialogBuilder setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public ProgressDialogBuilder setNegativeText(int resId) {
            this.negativeText = context.getString(resId);
            return this;
        }

        /**
         * Without a positive text the dialog has the negative button only.
         */
        public ProgressDialogBuilder setPositiveText(int resId) {
            this.positiveText = context.getString(resId);
            return this;
        }

        public ProgressDialogBuilder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public ProgressDialogBuilder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /**
         * The colour of the percentage text.
         */
        public ProgressDialogBuilder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public ProgressDialogBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public ProgressDialogBuilder setListener(ProgressDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ProgressDialogBuilder setMax(int max) {
            this.max = max;
            return this;
        }

        public ProgressDialog build() {
            return new ProgressDialog(this);
        }
    }
}
