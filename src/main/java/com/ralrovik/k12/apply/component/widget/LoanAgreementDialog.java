/*
 * Presents a credit authorization agreement for a loan application. It shows a title line that
 * greets the user by name and a web view that loads the agreement page for that name. The builder
 * creates the dialog, fills in the text and page only when a name is given, and attaches the
 * cancel and continue callbacks only when a listener is given. Neither button closes the dialog by
 * itself, and touches outside it are ignored, so the listener decides when the dialog goes away.
 */
package com.ralrovik.k12.apply.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.webview.MmdWebView;
import com.ralrovik.k12.common.model.helper.AppConstants;

/**
 * @describe Credit authorization agreement dialog
 */

public class LoanAgreementDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private MmdWebView agreementWebView;
    private RelativeLayout cancelButton;
    private TextView confirmButton;

    /**
     * Inflates and looks up all views immediately, so showAgreement and bindListeners can be
     * called right after construction.
     */
    public LoanAgreementDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Each button only forwards to the listener; neither one dismisses or cancels the dialog.
     */
    private void bindListeners(final LoanAgreementListener listener) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

    }

    private void initViews() {
        // Runs before setContentView because requestWindowFeature must come before content is set.
        setupWindow();
        setContentView(R.layout.dialog_renhang);

        titleView = (TextView) findViewById(R.id.title);
        agreementWebView = (MmdWebView) findViewById(R.id.web);
        cancelButton = (RelativeLayout) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.go_on);

    }

    private void showAgreement(String agreementName) {
        // Length of the name, used to colour just the name inside the title sentence.
        int bSize = 0;
        if (!TextUtils.isEmpty(agreementName)) {
            bSize = agreementName.length();
        }
        SpannableString spannableString;
        spannableString = new SpannableString("尊敬的" + agreementName + "用户，您正在申请一笔贷款业务用于分期支付培训费用，" +
                "申请贷款需要阅读并同意《征信授权书》，点击继续申请按钮即代表您已知悉并同意该授权书:");
        // The fixed greeting before the name is three characters long, so the span covers indices
        // 3 to 3 + bSize; for a two-character name that is indices 3 and 4.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(R.color.color_k12_bg)), 3, 3 + bSize, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(spannableString);
        // The name is appended as the name query parameter of the agreement page URL, which is
        // built on AppConstants.channelCode.
        agreementWebView.loadUrl(AppConstants.channelCode + "agreement/ahm-credit-agreement.html?name=" +
                agreementName);
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the dialog do not close it, so the user must answer with one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
    }

    public static class LoanAgreementBuilder {
        private Context context;
        private String agreementName;
        private LoanAgreementListener listener;

        public LoanAgreementBuilder(Context context) {
            this.context = context;
        }

        public LoanAgreementBuilder setListener(LoanAgreementListener listener) {
            this.listener = listener;
            return this;
        }

        public LoanAgreementBuilder setAgreementName(String agreementName) {
            this.agreementName = agreementName;
            return this;
        }

        /**
         * Without a name, the title and web view keep their layout defaults; without a listener,
         * both buttons do nothing.
         */
        public LoanAgreementDialog create() {
            LoanAgreementDialog dialog = new LoanAgreementDialog(context);
            if (!TextUtils.isEmpty(agreementName)) {
                dialog.showAgreement(agreementName);
            }
            if (listener != null) {
                dialog.bindListeners(listener);
            }
            return dialog;
        }

    }

    public interface LoanAgreementListener {
        void onConfirm();

        void onCancel();


    }
}
