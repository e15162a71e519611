/*
 * Shows a narrow, title-less payment confirmation dialog with a title, a label and value pair, and
 * a middle line of text, closed by its OK button. The builder collects the strings, and build()
 * passes the builder to the constructor, which sets up the window and then fills the views. A
 * string that StringUtil.isNull rejects leaves the layout's own text in place. Touches outside the
 * dialog are ignored, and once the window is attached its width is set to 72% of the screen.
 */
package com.ralrovik.k12.apply.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;

/**
 * @describe Pay confirmation dialog
 */

public class PayConfirmDialog extends Dialog {

    private TextView mTitleTxt;
    private TextView leftContentView;
    private TextView rightContentView;
    private TextView middleContentView;
    private TextView okButton;
    private PayConfirmBuilder builder;

    /**
     * Builder values are read once, here. Changing the builder after build() has no effect on
     * this dialog.
     */
    public PayConfirmDialog(PayConfirmBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        // Must run before setContentView in initViews, which is why setupWindow comes first in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }

    public void initViews() {
        setContentView(R.layout.dialog_wallet_pay_confirm_fee);
        mTitleTxt = (TextView) findViewById(R.id.dialog_title);
        leftContentView = (TextView) findViewById(R.id.dialog_left_content_txt);
        rightContentView = (TextView) findViewById(R.id.dialog_right_content_txt);
        middleContentView= (TextView) findViewById(R.id.dialog_middle_content);
        okButton = (TextView) findViewById(R.id.dialog_ok);
        // Only strings that pass StringUtil.isNull replace the layout's text, so builder fields
        // that were never set leave the defaults showing.
        if(!StringUtil.isNull(builder.getTitle())){
            mTitleTxt.setText(builder.getTitle());
        }
        if(!StringUtil.isNull(builder.getLeftContent())){
            leftContentView.setText(builder.getLeftContent());
        }
        if(!StringUtil.isNull(builder.getRightContent())){
            rightContentView.setText(builder.getRightContent());
        }
        if(!StringUtil.isNull(builder.getMiddleContent())){
            middleContentView.setText(builder.getMiddleContent());
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Together with the back key, this is the way out, since touches outside the
                // dialog are disabled.
                cancel();
            }

        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080-pixel-wide display gives 1080 * 0.72 = 777.6, which the cast
        // truncates to 777 pixels.
        lp.width = (int) (dm.widthPixels * 0.72f);
        window.setAttributes(lp);

    }

    public static class PayConfirmBuilder {
        protected Context context;
        private String mTitle;
        private String leftContent;
        private String rightContent;
        private String middleContent;

        public PayConfirmBuilder(Context context) {
            this.context = context;
        }



        /** Title */
        public String getTitle() {
            return mTitle;
        }

        public String getLeftContent() {
            return leftContent;
        }

        public String getRightContent() {
            return rightContent;
        }

        public String getMiddleContent(){
          return middleContent;
        }

        public PayConfirmBuilder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values.
         */
        public PayConfirmDialog build() {
            return new PayConfirmDialog(this);
        }

        /**
         * Supplies the text for the left view of the label and value pair.
         */
        public PayConfirmBuilder setLabel(String leftContent) {
            this.leftContent = leftContent;
            return this;
        }

        /**
         * Supplies the text for the right view of the label and value pair.
         */
        public PayConfirmBuilder setValue(String rightContent) {
            this.rightContent = rightContent;
            return this;
        }
    }
}
