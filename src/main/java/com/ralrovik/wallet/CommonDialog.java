package com.ralrovik.wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog: an optional title, a message, and one or two buttons (positive,
 * negative) that report to a ButtonListener. Made through CommonDialog.Builder, usually from
 * ToastHelper.createDialogBuilder.
 */
public class CommonDialog extends Dialog {

    /**
     * Receives the button taps. A tap closes the dialog before the listener hears of it (so
     * overrides that skip super, such as the update dialog's, close it too); the methods here
     * close it as well.
     */
    public static class ButtonListener {
        public void onPositiveClick(CommonDialog dialog) {
            dialog.dismiss();
        }

        public void onNegativeClick(CommonDialog dialog) {
            dialog.dismiss();
        }
    }

    private final TextView contentView;

    private CommonDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));
        root.addView(makeLine(context, builder.backgroundColor, dp(context, 3)));

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(builder.titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, 0);
            if (builder.titleTypeface != null) {
                titleView.setTypeface(builder.titleTypeface);
            }
            root.addView(titleView);
        }

        contentView = new TextView(context);
        contentView.setText(builder.content);
        contentView.setTextColor(builder.contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(builder.contentGravity);
        contentView.setPadding(padding, padding, padding, padding);
        if (builder.contentTypeface != null) {
            contentView.setTypeface(builder.contentTypeface);
        }
        root.addView(contentView);

        root.addView(makeLine(context, builder.buttonBackgroundColor, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.buttonCount != 1 && builder.negativeText != null) {
            buttons.addView(makeButton(context, builder.negativeText, builder.negativeColor, builder.buttonTypeface, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    builder.listener.onNegativeClick(CommonDialog.this);
                }
            }));
        }
        buttons.addView(makeButton(context, builder.positiveText, builder.positiveColor, builder.buttonTypeface, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                builder.listener.onPositiveClick(CommonDialog.this);
            }
        }));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * A text button taking an equal share of its row; ProgressDialog's buttons too. A null
     * typeface keeps the default.
     */
    static TextView makeButton(Context context, CharSequence text, int color, Typeface typeface, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(context, 48));
        if (typeface != null) {
            button.setTypeface(typeface);
        }
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static View makeLine(Context context, int color, int height) {
        View line = new View(context);
        line.setBackgroundColor(color);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return line;
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Replaces the message.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Replaces the message with a string resource.
     */
    public void setMessage(int resId) {
        contentView.setText(resId);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int buttonCount = 2;
        private int contentGravity = Gravity.CENTER;
        private ButtonListener listener = new ButtonListener();
        private int backgroundColor = Color.LTGRAY;
        private int buttonBackgroundColor = Color.LTGRAY;
        private int titleColor = Color.BLACK;
        private int contentColor = Color.DKGRAY;
        private int positiveColor = Color.BLACK;
        private int negativeColor = Color.GRAY;
        private Typeface titleTypeface;
        private Typeface contentTypeface;
        private Typeface buttonTypeface;

        public Builder(Context context) {
            this.context = context;
            this.positiveText = context.getString(android.R.string.ok);
        }

        /**
         * A null title shows none.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setMessage(String message) {
            this.content = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        /**
         * Same as setMessage.
         */
        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setContent(int resId) {
            return setMessage(resId);
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Same as setPositiveText.
         */
        public Builder setPositiveButton(String text) {
            return setPositiveText(text);
        }

        public Builder setPositiveButton(int resId) {
            return setPositiveText(context.getString(resId));
        }

        /**
         * Same as setNegativeText.
         */
        public Builder setNegativeButton(String text) {
            return setNegativeText(text);
        }

        public Builder setNegativeButton(int resId) {
            return setNegativeText(context.getString(resId));
        }

        /**
         * The text of the only button (same as setPositiveText).
         */
        public Builder setButtonText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setConfirmText(int resId) {
            return setPositiveText(context.getString(resId));
        }

        /**
         * 1 shows the positive button only; otherwise a negative button shows when it has a text.
         */
        public Builder setButtonCount(int count) {
            this.buttonCount = count;
            return this;
        }

        /**
         * The gravity of the message text.
         */
        public Builder setGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * Same as setGravity.
         */
        public Builder setMessageGravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setContentGravity(int gravity) {
            return setGravity(gravity);
        }

        public Builder setButtonListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Same as setButtonListener.
         */
        public Builder setListener(ButtonListener listener) {
            return setButtonListener(listener);
        }

        public Builder setPositiveListener(ButtonListener listener) {
            return setButtonListener(listener);
        }

        public Builder setOnButtonClickListener(ButtonListener listener) {
            return setButtonListener(listener);
        }

        /**
         * The text colour of the positive button.
         */
        public Builder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        /**
         * The text colour of the negative button.
         */
        public Builder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /**
         * Same as setPositiveColor.
         */
        public Builder setPositiveTextColor(int color) {
            return setPositiveColor(color);
        }

        public Builder setButtonTextColor(int color) {
            return setPositiveColor(color);
        }

        /**
         * Same as setNegativeColor.
         */
        public Builder setNegativeTextColor(int color) {
            return setNegativeColor(color);
        }

        /**
         * The colour of the band across the top of the dialog (the dialog itself is white).
         */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * The colour of the line between the message and the buttons.
         */
        public Builder setButtonBackgroundColor(int color) {
            this.buttonBackgroundColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder setTitleTypeface(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public Builder setContentTypeface(Typeface typeface) {
            this.contentTypeface = typeface;
            return this;
        }

        public Builder setButtonTypeface(Typeface typeface) {
            this.buttonTypeface = typeface;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }

        /**
         * Same as build.
         */
        public CommonDialog create() {
            return build();
        }
    }
}
