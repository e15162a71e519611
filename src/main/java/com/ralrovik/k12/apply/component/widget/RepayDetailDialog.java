/*
 * Shows a repayment breakdown dialog with a title, capital, fee, total and an optional penalty
 * row, in a borderless window that dims what is behind it. The constructor sets up the window and
 * then inflates and binds the views, so the setters work any time after construction. Each setter
 * leaves its view unchanged when StringUtil.isNull flags the input. The setters draw the first
 * character in a light typeface. The OK button cancels the dialog, and onAttachedToWindow sets the
 * width to 72% of the screen.
 */
package com.ralrovik.k12.apply.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.font.CustomTypefaceSpan;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.common.model.helper.FontHelper;

public class RepayDetailDialog extends Dialog {

    private TextView mTitleTxt;
    private TextView capitalText;
    private TextView feeText;
    private TextView totalText;
    private TextView okButton;

    private RelativeLayout penaltyLayout;
    private TextView penaltyText;


    public RepayDetailDialog(Context context) {

        super(context);

        // initWindow must run before initViews, because Android rejects requestWindowFeature once
        // setContentView has added content.
        initWindow();

        initViews();

    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own background is
        // visible, not the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the dialog do not close it, so the OK button or the back key must be
        // used.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {

        setContentView(R.layout.dialog_repay_list_item);
        mTitleTxt = (TextView) findViewById(R.id.dialog_title);
        capitalText = (TextView) findViewById(R.id.dialog_capital);
        feeText = (TextView) findViewById(R.id.dialog_fee);
        totalText = (TextView) findViewById(R.id.dialog_total);
        okButton = (TextView) findViewById(R.id.dialog_ok);

        penaltyLayout = (RelativeLayout) findViewById(R.id.dialog_penalty_layout);
        penaltyText = (TextView) findViewById(R.id.dialog_penalty);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss(), so any OnCancelListener the caller
                // registers also fires before the dialog is dismissed.
                RepayDetailDialog.this.cancel();
            }
        });
    }

    /**
     * Wraps the text in a span that draws only the first character (range 0 to 1) in the light
     * typeface. For example, "¥1,200.00" shows "¥" light and the digits in the view's own font.
     */
    public void setCapitalText(String capitalText) {
        if (!StringUtil.isNull(capitalText)) {
            SpannableString spannedString = new SpannableString(capitalText);
            CustomTypefaceSpan customSpan = new CustomTypefaceSpan(FontHelper.loadLightTypeface(getContext()));
            spannedString.setSpan(customSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.capitalText.setText(spannedString, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Same first-character light-typeface treatment as setCapitalText, applied to the fee view.
     */
    public void setFeeText(String feeText) {
        if (!StringUtil.isNull(feeText)) {
            SpannableString spannedString = new SpannableString(feeText);
            CustomTypefaceSpan customSpan = new CustomTypefaceSpan(FontHelper.loadLightTypeface(getContext()));
            spannedString.setSpan(customSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.feeText.setText(spannedString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Same first-character light-typeface treatment as setCapitalText, applied to the total view.
     */
    public void setTotalText(String totalText) {
        if (!StringUtil.isNull(totalText)) {
            SpannableString spannedString = new SpannableString(totalText);
            CustomTypefaceSpan customSpan = new CustomTypefaceSpan(FontHelper.loadLightTypeface(getContext()));
            spannedString.setSpan(customSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.totalText.setText(spannedString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Shows the penalty row only when showPenalty is true and the text passes StringUtil.isNull.
     * Any other case hides the whole row with GONE, so it takes no space. For example,
     * setPenalty("¥5.00", false) hides the row even though text is supplied.
     */
    public void setPenalty(String penalty, boolean showPenalty) {
        if (showPenalty && !StringUtil.isNull(penalty)) {
            penaltyLayout.setVisibility(View.VISIBLE);
            SpannableString spannedString = new SpannableString(penalty);
            CustomTypefaceSpan customSpan = new CustomTypefaceSpan(FontHelper.loadLightTypeface(getContext()));
            spannedString.setSpan(customSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.penaltyText.setText(spannedString, TextView.BufferType.SPANNABLE);
        } else {
            penaltyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Context context = this.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Window dialogWindow = this.getWindow();

        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.72F);

        // The changed LayoutParams only take effect when passed back through setAttributes.
        dialogWindow.setAttributes(lp);

    }

    /**
     * This String overload writes to the layout's own title view, since FEATURE_NO_TITLE removes
     * the window title. A String argument resolves here rather than to
     * Dialog.setTitle(CharSequence).
     */
    public void setTitle(String agreementTitle) {
        if (!StringUtil.isNull(agreementTitle)) {
            mTitleTxt.setText(agreementTitle);
        }
    }

}
