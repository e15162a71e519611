/*
 * Scans a QR code and turns it into an apply flow. A decoded string, from the camera or from a
 * picked image, goes to ChildCapturePresenter.getApplyInfo, and the presenter answers through the
 * ChildCaptureView methods implemented here. Success opens ApplyMerchandiseActivity and finishes.
 * Message, sign and network outcomes show a toast and then send message 2 to the base handler
 * after 300 ms, as do opening the login page and confirming the unsupported-code dialog. A
 * SafeHandler queues the loading dialog so a later hide can cancel it, and onDestroy clears the
 * presenter, the dialog and queued posts.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.caltelio.font.FontContextWrapper;
import cn.caltelio.scanqrlib.CaptureActivity;
import com.ralrovik.wallet.ScreenUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.wallet.ChildCapturePresenter;
import com.ralrovik.wallet.ChildCaptureView;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.SafeHandler;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.k12.login.component.activity.LoginActivity;

public class ChildCaptureActivity extends CaptureActivity implements ChildCaptureView, View.OnClickListener {
    TextView scanButton;
    private CommonDialog nonsupportDialog;
    private LoadingDialog loadingDialog;
    ImageButton backButton;
    ImageButton lightButton;
    RelativeLayout cropLayout;
    ImageView scanLine;

    /**
     * Created in onCreate with this activity as its view, and cleared in onDestroy.
     */
    private ChildCapturePresenter applyInfoPresenter;
    private SafeHandler uiHandler;
    private Runnable showLoadingRunnable;

    private void requestApplyInfo(String code) {
        applyInfoPresenter.getApplyInfo(code);
    }

    /**
     * Moves the scan line down from the top to 85% of the parent height in 1500 ms at constant
     * speed, restarting from the top forever; the horizontal offsets are zero.
     */
    private TranslateAnimation createScanLineAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.85f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Builds a square viewfinder two thirds of the screen width, e.g. a 1080 px wide screen gives
     * (int)(1080 × 0.6667) = 720, so a 720 × 720 frame centered in cropLayout. Needs cropLayout
     * and scanLine, which onCreate finds before calling this.
     */
    private void initViews() {
        int captureWidth = ScreenUtil.getScreenWidth(this);
        captureWidth = (int) (captureWidth * 0.6667f);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(captureWidth
                        , captureWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView guideImage = new ImageView(this);
        guideImage.setImageResource(R.drawable.qr_scan_capture);
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cropLayout.addView(guideImage, params);
        Animation animation = createScanLineAnimation();
        // setAnimation attaches the animation to be started when the view is drawn, rather than
        // starting it at once.
        scanLine.setAnimation(animation);
        // viewfinder
        setPreviewView((SurfaceView) this.findViewById(R.id.capture_preview));
        setParentView((RelativeLayout) this.findViewById(R.id.capture_container));
        setViewfinderView(cropLayout);
    }

    private void showToastRes(@StringRes int resId) {
        DialogHelper.makeToast(resId).show();
    }

    /**
     * Both decode callbacks forward the same string to the presenter.
     */
    @Override
    public void onDecodeResult(String code) {
        super.onDecodeResult(code);
        requestApplyInfo(code);
    }

    @Override
    public void onDecodeResultUi(String code) {
        super.onDecodeResultUi(code);
        requestApplyInfo(code);
    }

    /**
     * After the toast, message 2 goes to the base handler after 300 ms, the same step the other
     * error paths take.
     */
    @Override
    public void showMessage(String msg) {
        DialogHelper.makeToast(msg).show();
        getHandler().sendEmptyMessageDelayed(2, 300L);
    }

    /**
     * Packs the presenter's values under fixed keys for ApplyMerchandiseActivity, then finishes so
     * the scanner is not left behind it.
     */
    @Override
    public void openApplyMerchandise(WalletWelcomeBean bean, String alliesCode, int qrcodeType,
                            String merchantId, String storeId, String sellerNo, String appId, String merchantToken) {
        Bundle bundle = new Bundle();
        bundle.putString("alliesCode", alliesCode);
        bundle.putInt("qrcodeType", qrcodeType);
        bundle.putString("merchantId", merchantId);
        bundle.putString("storeId", storeId);
        bundle.putString("sellerNo",sellerNo);
        bundle.putString("appId",appId);
        bundle.putString("merchantToken",merchantToken);
        bundle.putSerializable("WalletWelcomeBean", bean);
        Intent intent = new Intent(this, ApplyMerchandiseActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
        finish();
    }

    @Override
    public void closeScanner() {
        finish();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    /**
     * Shows the album decode failure toast; no presenter request is made.
     */
    @Override
    public void onDecodeFailed() {
        super.onDecodeFailed();
        DialogHelper.makeToast(R.string.scan_album_fail).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    @Override
    public void showSignError() {
        showToastRes(R.string.common_sign_error);
        getHandler().sendEmptyMessageDelayed(2, 300L);
    }

    /**
     * Creates the loading dialog lazily and posts a runnable that shows it unless it is already
     * visible. hideLoadingDialog undoes both.
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(this, false);
        }
        // One runnable instance is reused, so removeCallbacks in hideLoadingDialog matches the pending post.
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShowing() == false) {
                        loadingDialog.show();
                    }
                }
            };
        }
        // A zero delay still queues the show, so hideLoadingDialog can cancel it before it runs.
        uiHandler.postDelayed(showLoadingRunnable, 0);
    }

    @Override
    public void showNetworkError() {
        showToastRes(R.string.common_network_error);
        getHandler().sendEmptyMessageDelayed(2, 300L);
    }

    @Override
    public void hideLoadingDialog() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(showLoadingRunnable);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Built once and reused. It is non-cancelable, so only its single positive button closes it,
     * and that button then sends message 2 after 300 ms.
     */
    @Override
    public void showUnsupportedQrDialog() {
        if (nonsupportDialog == null) {
            nonsupportDialog = DialogHelper.createDialogBuilder(this).setMessage(R.string.apply_info_nonsupport_qrcode)
                    .setPositiveText(getString(android.R.string.yes)).setButtonCount(1)
                    .setButtonListener(new CommonDialog.ButtonListener() {
                        @Override
                        public void onPositiveClick(CommonDialog dialog) {
                            super.onPositiveClick(dialog);
                            getHandler().sendEmptyMessageDelayed(2, 300L);
                        }
                    }).setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg)).build();
            nonsupportDialog.setCancelable(false);
        }
        nonsupportDialog.show();
    }

    @Override
    public void openLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
        getHandler().sendEmptyMessageDelayed(2, 300L);
    }

    @Override
    public void onBackPressed() {
        // The transition and the statistics event come after super, which finishes the screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_stay, R.anim.side_bottom_out);
        StatHelper.getInstance().onEventRes(R.string.common_td_event_qr_scan_back);
    }

    /**
     * The torch icon is picked from torchOn before toggleTorch flips it. The image picker button
     * id is sacn_button in the layout.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_light_imgbtn) {
            lightButton.setImageResource(torchOn ? R.drawable.arrow_light_open : R.drawable.arrow_light_close);
            toggleTorch();
        } else if(id == R.id.toolbar_back_imgbtn){
            onBackPressed();
        } else if(id == R.id.sacn_button){
            StatHelper.getInstance().onEventRes(R.string.common_td_event_qr_scan_photos);
            openImagePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        // No field here carries a binding annotation, so the views below are looked up by hand
        // with this activity as their click listener.
        ButterKnife.bind(this);

        applyInfoPresenter = new ChildCapturePresenter(this);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        lightButton = (ImageButton) findViewById(R.id.toolbar_light_imgbtn);
        lightButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.toolbar_back_imgbtn);
        backButton.setOnClickListener(this);
        scanButton = (TextView) findViewById(R.id.sacn_button);
        scanButton.setOnClickListener(this);
        // The handler must exist before any presenter callback reaches showLoadingDialog or hideLoadingDialog.
        uiHandler = new SafeHandler();
        initViews();
    }

    /**
     * Removing all callbacks drops a queued showLoadingRunnable, so it cannot show the dialog
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (applyInfoPresenter != null) {
            applyInfoPresenter.clear();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on pause so onResume shows the closed-light icon.
        torchOn = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lightButton.setImageResource(torchOn ? R.drawable.arrow_light_close : R.drawable.arrow_light_open);
        StatHelper.getInstance().onEventRes(R.string.common_td_page_qr_scan);
        // The page start here is paired with the page end in onStop for the statistics helper.
        StatHelper.getInstance().onPageStartRes(R.string.common_td_page_qr_scan);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatHelper.getInstance().onPageEndRes(R.string.common_td_page_qr_scan);
    }

}
