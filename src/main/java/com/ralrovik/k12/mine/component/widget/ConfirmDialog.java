/*
 * Builds a modal confirmation dialog with a title, up to four label/value rows, a confirm button
 * and an optional cancel button. Callers fill a Builder, and build() passes it to the constructor.
 * The constructor sets up the window (no title, transparent background, dim behind, outside taps
 * ignored), then calls bind, which inflates the layout and copies the builder's texts and flags
 * into the views. Button clicks call the Listener and then close the dialog. When the dialog is
 * attached, its width is set to 72% of the screen width.
 */
package com.ralrovik.k12.mine.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;

public class ConfirmDialog extends Dialog{
    /**
     * Kept so bind() reads texts and row flags from the builder that created the dialog, whatever
     * builder is passed to bind().
     */
    private Builder builder;

    private TextView mTitleTxt;//标题

    private TextView oneLineLeftTxt;
    private TextView oneLineRightTxt;
    private TextView oneLineMiddleTxt;

    private TextView twoLineLeftTxt;
    private TextView twoLineRightTxt;
    private TextView twoLineMiddleTxt;

    private TextView threeLineLeftTxt;
    private TextView threeLineRightTxt;
    private TextView threeLineMiddleTxt;

    private TextView fourLineLeftTxt;
    private TextView fourLineRightTxt;
    private TextView fourLineMiddleTxt;


    /**
     * Replaced on each bind() call and may be null; with no listener a click only closes the
     * dialog.
     */
    private Listener listener;

    private RelativeLayout twoLineLayout;
    private RelativeLayout threeLineLayout;
    private RelativeLayout fourLineLayout;

    private TextView sureTxt;//确定
    private TextView dismissTxt;//取消

    private View verticalLine;

    /**
     * Read by both button handlers. It starts true and nothing in this class assigns it again, so
     * each click closes the dialog after its callback.
     */
    private boolean autoDismiss = true;

    /**
     * Empty default methods let a caller override only the callbacks it needs. onConfirm runs from
     * the confirm button and onDismiss from the cancel button, each before the dialog closes.
     */
    public abstract static class Listener {
        public void onConfirm(ConfirmDialog dialog) {
        }

        public void onDismiss(ConfirmDialog dialog) {
        }
    }

    /**
     * Holds texts and flags until build(). Each build() call makes a new dialog.
     */
    public static class Builder {

        /**
         * Handed to Dialog's constructor when the dialog is built.
         */
        protected Context context;

        private Listener listener;

        private String mTitle;
        /**
         * All start false. Rows two to four and the cancel button keep the visibility the layout
         * gives them unless their flag is set true.
         */
        private boolean showTwoLine, showThreeLine, showDismiss,showFourLine;

        /**
         * Left is a row's label, right its value, middle an extra text. Only the first row's
         * middle text has a setter (setMessage). The other middle texts stay null and leave the
         * layout's text in place.
         */
        private String oneLeftText,oneRightText,oneMiddleText;
        private String twoLeftText,twoRightText,twoMiddleText;
        private String threeLeftText,threeRightText,threeMiddleText;
        private String fourLeftText,fourRightText,fourMiddleText;

        public String getThreeLeftText() {
            return threeLeftText;
        }

        public String getThreeRightText() {
            return threeRightText;
        }

        public String getThreeMiddleText() {
            return threeMiddleText;
        }

        public String getFourLeftText() {
            return fourLeftText;
        }

        public String getFourRightText() {
            return fourRightText;
        }

        public String getFourMiddleText() {
            return fourMiddleText;
        }

        public String getOneLeftText() {
            return oneLeftText;
        }

        public String getOneRightText() {
            return oneRightText;
        }

        public String getOneMiddleText() {
            return oneMiddleText;
        }

        public String getTwoLeftText() {
            return twoLeftText;
        }

        public String getTwoRightText() {
            return twoRightText;
        }

        public String getTwoMiddleText() {
            return twoMiddleText;
        }

        public String getTitle() {
            return mTitle;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * 数据展示至两行
         */
        public Builder showSecondRow(boolean showOneLine) {
            // The argument decides whether bind() makes row two's layout visible.
            this.showTwoLine = showOneLine;
            return this;
        }
        public Builder setFirstLabel(String oneLeftText) {
            this.oneLeftText = oneLeftText;
            return this;
        }

        /**
         * 数据展示至三行
         */
        public Builder showThirdRow(boolean showThreeLine) {
            this.showThreeLine = showThreeLine;
            return this;
        }
        public Builder setFirstValue(String oneRightText) {
            this.oneRightText = oneRightText;
            return this;
        }

        /**
         * 数据展示至四行
         */
        public Builder showFourthRow(boolean showFourLine) {
            this.showFourLine = showFourLine;
            return this;
        }
        /**
         * Fills the first row's middle text view.
         */
        public Builder setMessage(String oneMiddleText) {
            this.oneMiddleText = oneMiddleText;
            return this;
        }

        /**
         * Only decides whether the cancel button and verticalLine are made visible; Dialog's own
         * setCancelable is not called here.
         */
        public Builder setCancelable(boolean showDismiss) {
            this.showDismiss = showDismiss;
            return this;
        }

        public Builder setSecondLabel(String twoLeftText) {
            this.twoLeftText = twoLeftText;
            return this;
        }

        public Builder setSecondValue(String twoRightText) {
            this.twoRightText = twoRightText;
            return this;
        }

        public Builder setThirdLabel(String lefTextThree) {
            this.threeLeftText = lefTextThree;
            return this;
        }

        public Builder setThirdValue(String threeRightText) {
            this.threeRightText = threeRightText;
            return this;
        }

        public Builder setFourthLabel(String fourLeftText) {
            this.fourLeftText = fourLeftText;
            return this;
        }

        public Builder setFourthValue(String fourRightText) {
            this.fourRightText = fourRightText;
            return this;
        }

        /**
         * Each call creates and binds a fresh dialog from the builder's current values. Texts
         * already copied into a dialog's views do not change with later setter calls unless bind()
         * runs again.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }

    /**
     * initWindow must run before bind(), because requestWindowFeature has to be called before
     * setContentView, which bind() performs.
     */
    public ConfirmDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        initWindow();
        bind(this.builder);
    }
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent color, so only the layout's own background shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Taps outside the dialog do not close it, so it normally closes through its buttons.
        setCanceledOnTouchOutside(false);
    }
    // the listener comes from the given builder, all texts and flags from the dialog's own builder
    public void bind(Builder source) {
        listener = source.listener;
        // Each call inflates the layout again and replaces every view reference, so views from an
        // earlier bind are dropped.
        setContentView(R.layout.dialog_park_back_buy_confirm);

        mTitleTxt = (TextView) findViewById(R.id.dialog_title);
        oneLineLeftTxt = (TextView) findViewById(R.id.dialog_one_line_left_content_txt);
        oneLineRightTxt = (TextView) findViewById(R.id.dialog_one_line_right_content_txt);
        oneLineMiddleTxt = (TextView) findViewById(R.id.dialog_one_line_middle_content);

        twoLineLeftTxt = (TextView) findViewById(R.id.dialog_two_line_left_content_txt);
        twoLineRightTxt = (TextView) findViewById(R.id.dialog_two_line_right_content_txt);
        twoLineMiddleTxt = (TextView) findViewById(R.id.dialog_two_line_middle_content);

        threeLineLeftTxt = (TextView) findViewById(R.id.dialog_three_line_left_content_txt);
        threeLineRightTxt = (TextView) findViewById(R.id.dialog_three_line_right_content_txt);
        threeLineMiddleTxt = (TextView) findViewById(R.id.dialog_three_line_middle_content);

        fourLineLeftTxt = (TextView) findViewById(R.id.dialog_four_line_left_content_txt);
        fourLineRightTxt = (TextView) findViewById(R.id.dialog_four_line_right_content_txt);
        fourLineMiddleTxt = (TextView) findViewById(R.id.dialog_four_line_middle_content);


        twoLineLayout = (RelativeLayout) findViewById(R.id.dialog_wallet_pay_confirm_two_rlyt);
        threeLineLayout = (RelativeLayout) findViewById(R.id.dialog_wallet_pay_confirm_three_rlyt);
        fourLineLayout = (RelativeLayout) findViewById(R.id.dialog_wallet_pay_confirm_four_rlyt);
        verticalLine = findViewById(R.id.back_buy_ver_line);

        sureTxt = (TextView) findViewById(R.id.dialog_sure);
        dismissTxt = (TextView) findViewById(R.id.dialog_dismiss);

        // A text that StringUtil.isNull rejects leaves the layout's default text in place.
        if (!StringUtil.isNull(builder.getTitle()))
            mTitleTxt.setText(builder.getTitle());

        if (!StringUtil.isNull(builder.getOneLeftText()))
            oneLineLeftTxt.setText(builder.getOneLeftText());
        if (!StringUtil.isNull(builder.getOneRightText()))
            oneLineRightTxt.setText(builder.getOneRightText());
        if (!StringUtil.isNull(builder.getOneMiddleText()))
            oneLineMiddleTxt.setText(builder.getOneMiddleText());

        if (!StringUtil.isNull(builder.getTwoLeftText()))
            twoLineLeftTxt.setText(builder.getTwoLeftText());
        if (!StringUtil.isNull(builder.getTwoRightText()))
            twoLineRightTxt.setText(builder.getTwoRightText());
        if (!StringUtil.isNull(builder.getTwoMiddleText()))
            twoLineMiddleTxt.setText(builder.getTwoMiddleText());

        if (!StringUtil.isNull(builder.getThreeLeftText()))
            threeLineLeftTxt.setText(builder.getThreeLeftText());
        if (!StringUtil.isNull(builder.getThreeRightText()))
            threeLineRightTxt.setText(builder.getThreeRightText());
        if (!StringUtil.isNull(builder.getThreeMiddleText()))
            threeLineMiddleTxt.setText(builder.getThreeMiddleText());

        if (!StringUtil.isNull(builder.getFourLeftText()))
            fourLineLeftTxt.setText(builder.getFourLeftText());
        if (!StringUtil.isNull(builder.getFourRightText()))
            fourLineRightTxt.setText(builder.getFourRightText());
        if (!StringUtil.isNull(builder.getFourMiddleText()))
            fourLineMiddleTxt.setText(builder.getFourMiddleText());

        // Flags can only show rows; a false flag never hides a row the layout already shows.
        if (builder.showTwoLine){
            twoLineLayout.setVisibility(View.VISIBLE);
        }

        if (builder.showThreeLine){
            threeLineLayout.setVisibility(View.VISIBLE);
        }
        if (builder.showFourLine){
            fourLineLayout.setVisibility(View.VISIBLE);
        }

        // The cancel button and its vertical divider appear together.
        if (builder.showDismiss){
            dismissTxt.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        }

        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so onConfirm is called while the dialog is
                // still showing.
                if (listener != null)
                    listener.onConfirm(ConfirmDialog.this);
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
        dismissTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button goes through onDismiss, not through Dialog's cancel path, so
                // any OnCancelListener is not involved here.
                if (listener != null)
                    listener.onDismiss(ConfirmDialog.this);
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This runs each time the window is attached and overrides the layout's width. On a
        // 1080-pixel-wide screen, 1080 * 0.72 = 777.6, truncated to 777.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.72f);
        window.setAttributes(lp);
    }
}
