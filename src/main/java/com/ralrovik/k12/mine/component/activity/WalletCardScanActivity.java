/*
 * Runs the bank-card camera screen on top of BaseCardScanActivity as a small state machine kept in
 * mStatus. setPicturePath records a captured picture, and submitting passes its path to
 * CardScanPresenter. The presenter calls back with showScanResult, showScanFailure or a toast. The
 * two action buttons change label and meaning with each state. The final number goes either back
 * to a caller that opened this screen for a result or forward to WalletCardAddActivity, depending
 * on the where_from_key extra.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.cardscanlib.BaseCardScanActivity;
import com.ralrovik.wallet.ScreenUtil;
import cn.caltelio.font.FontContextWrapper;

import com.ralrovik.wallet.CardScanPresenter;
import com.ralrovik.wallet.CardScanView;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.StatHelper;

public class WalletCardScanActivity extends BaseCardScanActivity implements View.OnClickListener,CardScanView {

    private TextView mScanTake;
    private TextView mScanSubmit;
    private TextView mScanRepeat;
    private LinearLayout mScanActionLayout;
    private TextView cardNumberTxt;
    private ImageButton mToolbarLightImgBtn;
    /**
     * Caller tag read from the where_from_key extra, null when absent. "card_add_activity" and
     * "cashLoan" make the screen return its result with setResult, "cashLoan" also changes which
     * stats are logged, and "cashLoanRepay" makes skip only close the screen.
     */
    private String mWhereFrom;
    /**
     * Screen state: 0 ready to take a picture, 1 picture taken and awaiting submit, 2 recognition
     * failed, 3 card number recognized. Only setScanStatus assigns it.
     */
    private int mStatus = 0;
    private LoadingDialog loadingDialog;
    private CardScanPresenter presenter;
    private String scanName;
    private String bankName;


    private void initViews() {
        RelativeLayout r = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        ImageButton backBtn = (ImageButton) findViewById(R.id.toolbar_back_imgbtn);
        mToolbarLightImgBtn = (ImageButton) findViewById(R.id.toolbar_light_imgbtn);
        // The crop frame is 64% of the screen height, the short side in landscape. LayoutParams
        // takes width first, so the frame is h wide and w tall. Example: a 1080 px high screen
        // gives w = 691 and h = 1105.
        int w = ScreenUtil.getScreenHeight(this);
        w = (int) (0.64f * w);
        int h = (int) (1.6f * w);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(h, w);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.card_capture);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        r.addView(imageView, params);


        mScanTake = (TextView) findViewById(R.id.scan_take_txt);
        mScanActionLayout = (LinearLayout) findViewById(R.id.scan_action_layout);
        mScanSubmit = (TextView) findViewById(R.id.scan_submit_txt);
        mScanRepeat = (TextView) findViewById(R.id.scan_take_repeat_txt);
        cardNumberTxt = (TextView) findViewById(R.id.scan_card_number_txt);

        // Letter spacing needs API 21; on older devices the number is shown unspaced.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cardNumberTxt.setLetterSpacing(0.2f);
        }

        mScanTake.setOnClickListener(this);
        mScanSubmit.setOnClickListener(this);
        mScanRepeat.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mToolbarLightImgBtn.setOnClickListener(this);
        // Hands the preview surface, container, toolbar and crop frame to the base class.
        setSurfaceView((SurfaceView) findViewById(R.id.capture_preview));
        setContainerLayout((RelativeLayout) findViewById(R.id.capture_container));
        setToolBarLayout((RelativeLayout) findViewById(R.id.toolbar_layout));
        setCropLayout(r);

        loadingDialog = DialogHelper.createLoadingDialog(this, false);
    }


    /**
     * 销毁操作，如弹出框的结束
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        presenter.clear();
    }


    /**
     * In states 1 and 3 this button reads "repeat" and restarts the preview in state 0. In state 2
     * it reads "skip" and leaves without a card number. In state 0 the action row is hidden, so
     * this is not reached.
     */
    private void onRepeatOrSkipClick() {
        if (mStatus == 1 || mStatus == 3) {
            setScanStatus(0);
            startPreview();
        } else if (mStatus == 2) {
            StatHelper.getInstance().onEventRes(R.string.td_scan_bankcard_event_skip);
            returnToCardAdd();
            finish();
        }
    }

    /**
     * Submit meaning by state: in 1 it sends the inherited picturePath to the presenter, in 2
     * (labelled repeat) it rescans, and in 3 (labelled confirm) it returns the recognized number.
     */
    private void onSubmitClick() {
        if (mStatus == 1) {
            handleSubmitResult(picturePath);
        } else if (mStatus == 2) {
            StatHelper.getInstance().onEventRes(R.string.td_scan_bankcard_event_rescan);
            setScanStatus(0);
            startPreview();
        } else if (mStatus == 3) {
            returnScanResult(scanName);
        }
    }

    /**
     * 用户还没有成功添加银行卡时，点击“跳过”，返回到银行卡添加界面
     */
    private void returnToCardAdd() {
        // Callers that launched this screen for a result just get it closed. Otherwise a null,
        // empty or other tag opens WalletCardAddActivity, while "cashLoanRepay" only finishes.
        if ("card_add_activity".equals(mWhereFrom) || "cashLoan".equals(mWhereFrom)) {
            finish();
        } else {
            Intent intent = null;
            if (TextUtils.isEmpty(mWhereFrom) || !mWhereFrom.equals("cashLoanRepay")) {
                intent = new Intent(this, WalletCardAddActivity.class);
            }
            if (intent != null) {
                startActivity(intent);
            }
            finish();
        }
    }

    private void handleSubmitResult(String imgPath) {
        presenter.handleSubmitResult(imgPath);
    }

    /**
     * Each branch sets visibility and labels so the two buttons match what onSubmitClick and
     * onRepeatOrSkipClick do in that state. In state 2, for example, submit reads repeat and the
     * other button reads skip. Any value other than 1, 2 or 3 shows the state-0 layout with only
     * the take button.
     */
    private void setScanStatus(int status) {
        mStatus = status;
        if (mStatus == 2) {
            mScanTake.setVisibility(View.GONE);
            cardNumberTxt.setVisibility(View.GONE);
            mScanActionLayout.setVisibility(View.VISIBLE);
            mScanSubmit.setText(R.string.card_scan_action_repeat);
            mScanRepeat.setText(R.string.card_scan_action_skip);
        } else if (mStatus == 1) {
            mScanTake.setVisibility(View.GONE);
            cardNumberTxt.setVisibility(View.GONE);
            mScanActionLayout.setVisibility(View.VISIBLE);
            mScanSubmit.setText(R.string.action_submit);
            mScanRepeat.setText(R.string.card_scan_action_repeat);
        } else if (mStatus == 3) {
            cardNumberTxt.setVisibility(View.VISIBLE);
            cardNumberTxt.setText(scanName);
            mScanTake.setVisibility(View.GONE);
            mScanActionLayout.setVisibility(View.VISIBLE);
            mScanSubmit.setText(R.string.card_scan_confrim);
            mScanRepeat.setText(R.string.card_scan_action_repeat);
        } else {
            mScanTake.setVisibility(View.VISIBLE);
            cardNumberTxt.setVisibility(View.GONE);
            mScanActionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showScanResult(String bankNum, String bankName) {
        // Both values are stored before setScanStatus(3), which displays scanName;
        // returnScanResult later reads bankName.
        this.scanName = bankNum;
        this.bankName = bankName;
        setScanStatus(3);
    }

    @Override
    public void showError(String msg) {
        DialogHelper.makeToast(msg).show();
    }

    @Override
    public void showWaiting() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideWaiting() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Wraps the base context with FontContextWrapper before the activity uses it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    /**
     * Puts the number and bank name in scan_name and scan_bank_name. Result-style callers get
     * RESULT_OK. Other callers get WalletCardAddActivity started with the same extras, plus
     * where_from_key when it is non-empty. The screen finishes in both cases.
     */
    public void returnScanResult(String scanName) {
        Intent intent = new Intent();
        intent.putExtra("scan_name", scanName);
        intent.putExtra("scan_bank_name", bankName);
        if ("card_add_activity".equals(mWhereFrom) || "cashLoan".equals(mWhereFrom)) {
            setResult(RESULT_OK, intent);
        } else {
            intent.setClass(this, WalletCardAddActivity.class);
            if (!TextUtils.isEmpty(mWhereFrom)) {
                intent.putExtra("where_from_key", mWhereFrom);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showSignErrorToast() {
        showToastRes(R.string.sign_error);
    }

    @Override
    public void showNetworkErrorToast() {
        showToastRes(R.string.common_network_error);
    }

    @Override
    public void showScanFailure() {
        setScanStatus(2);
    }

    /**
     * Unlike showScanFailure, this only shows a toast and keeps the current state.
     */
    @Override
    public void showScanEmpty() {
        showToastRes(R.string.card_scan_fail);
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the screen; the stats event is then chosen by caller. The
        // toolbar back button also routes here.
        super.onBackPressed();
        if ("cashLoan".equals(mWhereFrom)) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_bankcard_event_shoot_back);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_scan_bankcard_event_back);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.scan_take_txt) {
            StatHelper.getInstance().onEventRes(R.string.td_scan_bankcard_event_take);
            takePicture();
        } else if (id == R.id.scan_submit_txt) {
            onSubmitClick();
        } else if (id == R.id.scan_take_repeat_txt) {
            onRepeatOrSkipClick();
        } else if (id == R.id.toolbar_back_imgbtn) {
            onBackPressed();
        } else if (id == R.id.toolbar_light_imgbtn) {
            // The icon is picked from torchOff before toggleFlash runs: while torchOff is true,
            // the open-light icon is shown.
            mToolbarLightImgBtn.setImageResource(torchOff ? R.drawable.arrow_light_open : R.drawable.arrow_light_close);
            toggleFlash();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews needs the content view to exist. mWhereFrom is read last, so it is still null
        // while initViews runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_card_scan);
        initViews();
        presenter = new CardScanPresenter(this);
        mWhereFrom = getIntent().getStringExtra("where_from_key");
    }

    /**
     * 暂停操作，如关闭灯光
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the light as off, so onResume shows the closed-light icon.
        torchOff = true;
    }

    /**
     * 显示相关内容
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!"cashLoan".equals(mWhereFrom)) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_scan_bankcard);
            StatHelper.getInstance().onEventRes(R.string.td_page_scan_bankcard);
        }
        // Every resume shows the same views as state 0.
        mScanTake.setVisibility(View.VISIBLE);
        mScanActionLayout.setVisibility(View.GONE);
        cardNumberTxt.setVisibility(View.GONE);
        mToolbarLightImgBtn.setImageResource(!torchOff ? R.drawable.arrow_light_open : R.drawable.arrow_light_close);
    }

    @Override
    protected void onStop() {
        // Ends the page timing started in onResume, under the same cashLoan check, so that start
        // and end stay paired.
        if (!"cashLoan".equals(mWhereFrom)) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_scan_bankcard);
        }
        super.onStop();
    }

    public void showToastRes(int resId) {
        DialogHelper.makeToast(resId).show();
    }


    @Override
    public void setPicturePath(String path) {
        // After the base class stores the path, state 1 shows submit and repeat so the user can
        // send this picture.
        super.setPicturePath(path);
        setScanStatus(1);
    }
}
