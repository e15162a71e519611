/*
 * Builds a centered alert dialog from the warning_dialog_layout resource, with an optional title,
 * body and up to two buttons. Callers set up a Builder through chained setters and then call
 * create. Create inflates a fresh view, hides each part whose text is null or empty, wires the
 * button clicks and returns a new dialog, which the caller still has to show. A button with no
 * listener dismisses the dialog itself. A button with a listener passes the dialog to that
 * listener and leaves dismissing to it.
 */
package com.ralrovik.k12.mine.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;

/**
 * A plain Dialog subclass whose only job is to pick the theme; all layout and behavior come from
 * Builder.create.
 */
public class WarningDialog extends Dialog {

    private Context mContext;

    /**
     * Uses R.style.dialog as the theme, and Builder.create always goes through this constructor.
     */
    public WarningDialog(Context context) {
        this(context, R.style.dialog);
    }

    public WarningDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Keeps settings between setter calls and reads them all at once in create, so the order of
     * setter calls does not matter. Create also stores the inflated views in these fields, and
     * each later create call overwrites them.
     */
    public static class Builder {

        /**
         * 上下文
         */
        private Context mContext;
        /**
         * 积极按钮和消极按钮的回调
         */
        private PositiveListener positiveListener;
        private NegativeListener negativeListener;
        //文本内容等
        private String positiveText, negativeText, title, positiveTextColor = "", negativeTextColor = "";
        private String backgroundColor = "", buttonBackgroundColor = "";
        private int positiveTextSize, negativeTextSize;
        /**
         * The dialog is cancelable unless setCancelable(false) is called, so by default the back
         * key closes it.
         */
        private boolean mCancelable = true, hasPositive = true, hasNegative = false;
        private View dividerView;
        private TextView contentView, positiveView, negativeView, titleView;
        private LinearLayout rootLayout;

        private int contentTextSize;

        /**
         * 内容
         */
        private String content;

        public Builder(Context context) {
            mContext = context;
        }

        //取消监听回调接口
        public interface NegativeListener {
            /**
             * Receives the dialog that was clicked, and the dialog stays open unless the listener
             * dismisses it.
             */
            void onNegativeClick(Dialog dialog);
        }

        public Builder setNegativeListener(NegativeListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        //积极监听回调接口
        public interface PositiveListener {
            void onPositiveClick(Dialog dialog);
        }

        /**
         * Passing null restores the default behavior, where a click on the positive button just
         * dismisses the dialog.
         */
        public Builder setPositiveListener(PositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Null or empty text hides the positive button and the divider when create runs.
         */
        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * Every call builds a new view and a new dialog from the current settings, so one Builder
         * can produce several independent dialogs.
         */
        public WarningDialog create() {

            final GradientDrawable root = new GradientDrawable();
            root.setShape(GradientDrawable.RECTANGLE);

            final GradientDrawable button = new GradientDrawable();
            button.setShape(GradientDrawable.RECTANGLE);
            //全局变量 Context ,通过 LayoutInflater.from 加载布局
            View v = LayoutInflater.from(mContext).inflate(R.layout.warning_dialog_layout, null);
            contentView = (TextView) v.findViewById(R.id.tv_content);
            positiveView = (TextView) v.findViewById(R.id.tv_positive);
            negativeView = (TextView) v.findViewById(R.id.tv_negative);
            dividerView = v.findViewById(R.id.vertical_divider);
            rootLayout = (LinearLayout) v.findViewById(R.id.rootview);
            titleView = (TextView) v.findViewById(R.id.tv_title);


            //设置对话框的样式和宽高
            final WarningDialog dialog = new WarningDialog(mContext);
            // Sets a minimum width of 10000 pixels on the content, so it measures as wide as the
            // dialog window allows.
            v.setMinimumWidth(10000);

            dialog.setContentView(v);

            // Zero means the size from the layout is kept; any other value is applied in scaled
            // pixels.
            if (contentTextSize != 0) {
                contentView.setTextSize(contentTextSize);
            }


            // Hiding either button also hides the divider, so the divider shows only when both
            // button texts are non-empty.
            if (TextUtils.isEmpty(positiveText)) {
                positiveView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                hasPositive = false;
            } else {
                positiveView.setVisibility(View.VISIBLE);
                hasPositive = true;

                positiveView.setText(positiveText);
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onPositiveClick(dialog);
                        } else {
                            // This is the fallback when no listener is set, and it only dismisses
                            // a dialog that is currently showing.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
            if (negativeTextSize != 0) {
                negativeView.setTextSize(negativeTextSize);
            }
            if (positiveTextSize != 0) {
                positiveView.setTextSize(positiveTextSize);
            }


            // Same rule as the positive button: null or empty text removes the button and the
            // divider.
            if (TextUtils.isEmpty(negativeText)) {
                negativeView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                hasNegative = false;
            } else {
                negativeView.setVisibility(View.VISIBLE);
                hasNegative = true;
                negativeView.setText(negativeText);
                negativeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onNegativeClick(dialog);
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }


            // TextUtils.isEmpty treats null and "" alike, so an unset content or title hides its
            // view.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }

            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            // An empty color string falls back to a fixed default. A non-empty one goes to
            // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
            if (TextUtils.isEmpty(positiveTextColor)) {
                positiveView.setTextColor(Color.parseColor("#078FFF"));
            } else {
                positiveView.setTextColor(Color.parseColor(positiveTextColor));
            }

            if (TextUtils.isEmpty(negativeTextColor)) {
                negativeView.setTextColor(Color.parseColor("#078FFF"));
            } else {
                negativeView.setTextColor(Color.parseColor(negativeTextColor));
            }

            if (TextUtils.isEmpty(backgroundColor)) {
                root.setColor(Color.parseColor("white"));
            } else {
                root.setColor(Color.parseColor(backgroundColor));
            }

            if (TextUtils.isEmpty(buttonBackgroundColor)) {
                button.setColor(Color.parseColor("white"));
            } else {
                button.setColor(Color.parseColor(buttonBackgroundColor));
            }

            //获取窗口对象及布局参数对象
            Window dialogWindow = dialog.getWindow();
            // A transparent window background means only the inflated layout's own drawing shows,
            // not the theme's window frame.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // The attributes are changed and then written back with setAttributes, so the centered
            // gravity takes effect.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            //设置窗口出现的位置
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            // This is applied last, after the window setup, and it uses the builder's flag, which
            // defaults to true.
            dialog.setCancelable(mCancelable);

            return dialog;
        }

        /**
         * Null or empty text hides the negative button and the divider.
         */
        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Null or empty hides the title view.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Null or empty hides the content view.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }
    }
}
