/*
 * Runs a two-sided ID card capture: the user photographs the front (page 1) and then the back
 * (page 2), or picks either from the gallery. Each image path goes to presenter.recognizeIdCard
 * with presenterCallback, and the outcome lands in onScanResult or onScanError, which fill
 * scanBean. A front success switches this same screen to the back side, and a back success caches
 * scanBean and finishes. mStatus switches the bottom bar between taking a picture (0) and a
 * submit/retake preview (1). presenter is not assigned here, so a subclass must set it before a
 * submit, a scan result or onDestroy reaches it.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.cardscanlib.BaseCardScanActivity;
import com.ralrovik.wallet.ScreenUtil;
import cn.caltelio.font.FontContextWrapper;
import cn.caltelio.utillib.StorageUtil;
import cn.caltelio.utillib.StringUtils;

import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.IdCardOcrApi;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.IdCardScanBean;
import com.ralrovik.k12.apply.model.bean.IdentityBean;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.login.component.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 身份证扫描基类
 */

public abstract class BaseIdCardShootActivity extends BaseCardScanActivity {
    // views
    @BindView(R.id.capture_title)
    TextView mCaptureTitle;

    @BindView(R.id.scan_take_txt)
    TextView mScanTake;

    @BindView(R.id.gallery_txt)
    TextView mGalleryTxt;

    /**
     * Row holding the submit and retake buttons; setScanState shows it only in state 1.
     */
    @BindView(R.id.scan_action_layout)
    LinearLayout mScanActionLayout;

    @BindView(R.id.scan_submit_txt)
    TextView mScanSubmit;

    @BindView(R.id.scan_take_repeat_txt)
    TextView mScanRepeat;

    @BindView(R.id.toolbar_light_imgbtn)
    ImageButton mToolbarLightImgBtn;

    @BindView(R.id.toolbar_back_imgbtn)
    ImageButton mToolbarBackImgBtn;

    // other
    private int mStatus = 0;//0=拍照；1=拍照预览（提交/重拍）
    /**
     * Pending gallery copy, kept so onDestroy can cancel it.
     */
    private ImageSaveTask saveTask;
    private LoadingDialog loadingDialog;

    /**
     * 1 means front side and 2 means back side; initViews reads it from the intent and
     * onScanResult moves it from 1 to 2. Any other value leaves scanBean null, so results and
     * errors are then not recorded.
     */
    protected int mCurrentPage;
    /**
     * Collects the outcome for both sides: created fresh for page 1, passed in through the intent
     * for page 2, and cached through the presenter after the back side succeeds or either side
     * fails.
     */
    protected IdCardScanBean scanBean;
    ImageView guideImage;
    protected IdCardOcrApi presenter;
    /**
     * Bridges the OCR request to this screen: onStart and onFinish bracket the loading dialog,
     * success and code errors go to the overridable onScanResult and onScanError, a cancel shows
     * the network error toast, and sign errors are ignored.
     */
    protected FinishableCallback<IdentityBean> presenterCallback =
            new FinishableCallback<IdentityBean>(){
                @Override
                public void onSuccess(IdentityBean identityBean, String s) {
                    onScanResult(identityBean, s);
                }

                @Override
                public void onSignError() {
                }

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onCancel() {
                    showToastRes(R.string.common_network_error);
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onCodeError(String errorDesc, String errorCode) {
                    onScanError(errorDesc, errorCode);
                }
            };

    /**
     * Sizes the guide frame from the screen height at a 1.6:1 ratio, e.g. height 1920 gives 1920 ×
     * 0.64 = 1228.8, truncated to 1228 tall, and 1228 × 1.6 = 1964.8, so a 1964 × 1228 px frame
     * centered in the crop layout.
     */
    private void initViews() {
        float captureWidth = ScreenUtil.getScreenHeight(this);
        captureWidth = captureWidth * 0.64f;
        float captureHeight = (int) captureWidth;
        captureWidth = captureHeight * 1.6f;
        RelativeLayout.LayoutParams params = new RelativeLayout
            .LayoutParams((int) captureWidth, (int) captureHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        guideImage = new ImageView(this);
        // Defaults to the front side when the extra is absent.
        mCurrentPage = getIntent().getIntExtra("key_scan_type", 1);
        if (mCurrentPage == 1) {
            guideImage.setImageResource(R.drawable.wallet_card_capture_positive);
        } else if (mCurrentPage == 2) {
            guideImage.setImageResource(R.drawable.wallet_card_capture_negative);
        }
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        cropLayout.addView(guideImage, params);
        // viewfinder
        setSurfaceView((SurfaceView) findViewById(R.id.capture_preview));
        // The preview surface, container, toolbar and crop layout are handed to the base scanner
        // class through its setters.
        setContainerLayout((RelativeLayout) findViewById(R.id.capture_container));
        setToolBarLayout((RelativeLayout) findViewById(R.id.toolbar_layout));
        setCropLayout(cropLayout);
        // Non-cancelable, so the user cannot dismiss it while an OCR request or a gallery copy is
        // running.
        loadingDialog = DialogHelper.createLoadingDialog(this, false);
        loadingDialog.setCancelable(false);

        ((TextView) findViewById(R.id.scan_bottom_tip)).setText(R.string.id_card_bottom_tip);

        if (mCurrentPage == 1) {
            mCaptureTitle.setText(R.string.id_card_positive_title);
            scanBean = new IdCardScanBean();
        } else if (mCurrentPage == 2) {
            mCaptureTitle.setText(R.string.id_card_negative_title);
            scanBean = (IdCardScanBean) getIntent().getSerializableExtra("key_scan_bean");
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToastRes(@StringRes int resId) {
        DialogHelper.makeToast(resId).show();
    }

    /**
     * Status 1 hides take and gallery, shows the submit/retake row and sets its labels; any other
     * value restores take and gallery and hides the row. The null checks cover calls made after
     * the views are unbound.
     */
    private void setScanState(int status) {
        this.mStatus = status;
        if (this.mStatus == 1) {
            if (mScanTake != null) {
                mScanTake.setVisibility(View.GONE);
            }
            if (mGalleryTxt != null) {
                mGalleryTxt.setVisibility(View.GONE);
            }

            if (mScanActionLayout != null) {
                mScanActionLayout.setVisibility(View.VISIBLE);
            }

            if (mScanSubmit != null) {
                mScanSubmit.setText(R.string.action_submit);
            }

            if (mScanRepeat != null) {
                mScanRepeat.setText(R.string.card_scan_action_repeat);
            }
        } else {
            if (mScanTake != null) {
                mScanTake.setVisibility(View.VISIBLE);
            }

            if (mGalleryTxt != null) {
                mGalleryTxt.setVisibility(View.VISIBLE);
            }

            if (mScanActionLayout != null) {
                mScanActionLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null or empty path is ignored, so neither a request nor its loading dialog starts.
     */
    private void handleSubmitResult(String path) {
        if (!StringUtils.isNull(path)) {
            presenter.recognizeIdCard(path, mCurrentPage, presenterCallback);
        }
    }

    private void showToast(String msg) {
        DialogHelper.makeToast(msg).show();
    }

    @Override
    protected void toggleFlash(){
        // The icon is picked from torchOff before super toggles the torch.
        mToolbarLightImgBtn.setImageResource(torchOff
            ? R.drawable.arrow_light_open : R.drawable.arrow_light_close);
        super.toggleFlash();
    }

    /**
     * A front success records the code and, when OCR returned data, the name and ID number, then
     * reuses this activity for the back side. A back success caches the completed bean and closes
     * the screen.
     */
    protected void onScanResult(IdentityBean bean, String code) {
        if (mCurrentPage == 1 && scanBean != null) {
            scanBean.setIsPositiveSuccess(true);
            scanBean.setPositiveCode(code);

            if (bean != null) {
                scanBean.setName(bean.getName());
                scanBean.setIdNo(bean.getIdNo());
            }

            // Skips switching the UI to the back side when the activity is already closing.
            if (!isFinishing()) {
                mCurrentPage = 2;
                if (guideImage != null) {
                    guideImage.setImageResource(R.drawable.wallet_card_capture_negative);
                }
                if (mCaptureTitle != null) {
                    mCaptureTitle.setText(R.string.id_card_negative_title);
                }
                setScanState(0);
                startPreview();
            }
        } else if (mCurrentPage == 2 && scanBean != null) {
            scanBean.setIsNegativeSuccess(true);
            scanBean.setNegativeCode(code);
            presenter.cacheIdCardScan(scanBean);
            finish();
        }
    }

    @OnClick(R.id.toolbar_back_imgbtn)
    public void backImgClick(){
        onBackPressed();
    }

    @OnClick(R.id.toolbar_light_imgbtn)
    public void lightImgClick(){
        toggleFlash();
    }

    @OnClick(R.id.gallery_txt)
    public void galleryClick(){
        openGallery();
    }

    @OnClick(R.id.scan_take_txt)
    public void scanTakeClick() {
        takePicture();
    }

    @OnClick(R.id.scan_submit_txt)
    public void submitScanClick(){
        onSubmit();
    }

    @OnClick(R.id.scan_take_repeat_txt)
    public void scanRetakeClick(){
        onRetake();
    }

    /**
     * Always returns to live preview in state 0 first. Code "111" opens LoginActivity without
     * recording a failure; any other code shows the message, then stores the failure code and
     * description for the current side and caches the bean.
     */
    protected void onScanError(String msg, String code) {
        startPreview();
        setScanState(0);
        //上传登录token已过期
        if (code.equals("111")) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
        } else {
            showToast(msg);
            if (mCurrentPage == 1 && scanBean != null) {
                scanBean.setIsPositiveSuccess(false);
                scanBean.setPositiveCode(code);
                scanBean.setPositiveDesc(msg);
                presenter.cacheIdCardScan(scanBean);
            } else if (mCurrentPage == 2 && scanBean != null) {
                scanBean.setIsNegativeSuccess(false);
                scanBean.setNegativeCode(code);
                scanBean.setNegativeDesc(msg);
                presenter.cacheIdCardScan(scanBean);
            }
        }
    }

    /**
     * Acts only in preview state 1; in state 0 the retake button is hidden.
     */
    protected void onRetake() {
        if (mStatus == 1) {
            setScanState(0);
            startPreview();
        }
    }

    /**
     * Submits the inherited picturePath for the current side; in state 0 nothing is sent.
     */
    protected void onSubmit() {
        if (mStatus == 1) {
            handleSubmitResult(picturePath);
        }
    }

    /**
     * Setting a picture path moves the screen into preview state 1, which enables submit and
     * retake.
     */
    @Override
    public void setPicturePath(String picturePath) {
        super.setPicturePath(picturePath);
        setScanState(1);
    }

    /**
     * Request code 288 must match the check in onActivityResult.
     */
    protected void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");//可选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 288);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick is copied to a local file off the main thread and then submitted
        // directly, without passing through state 1.
        if (requestCode == 288 && resultCode == RESULT_OK) {
            saveTask = new ImageSaveTask();
            saveTask.execute(data.getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_scan);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Cancels a pending gallery copy and any OCR requests so their callbacks do not reach this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        presenter.cancelOcrRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the torch as off while paused, so onResume shows the closed-light icon.
        torchOff = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolbarLightImgBtn.setImageResource(torchOff
            ? R.drawable.arrow_light_close : R.drawable.arrow_light_open);
    }

    /**
     * Copies a gallery image to a JPEG file in app storage and submits its path. The loading
     * dialog covers the copy.
     */
    private class ImageSaveTask extends AsyncTask<Uri, Void, String> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected String doInBackground(Uri... params) {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onSaved(s);
        }

        /**
         * On failure the dialog is hidden here because handleSubmitResult starts nothing; on
         * success it stays up until presenterCallback.onFinish.
         */
        protected void onSaved(String path) {
            if (StringUtils.isNull(path)) {
                hideLoading();
            }
            handleSubmitResult(path);
        }

        /**
         * Decodes only the first URI and writes it at JPEG quality 100 under the storage
         * directory, named by the current millisecond time with no extension. Returns null when
         * decoding yields no bitmap or an IOException occurs.
         */
        protected String saveBitmap(Uri... params) {
            File captureFile;
            FileOutputStream fos;
            String name;
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), params[0]);
                if (bitmap != null) {
                    name = StorageUtil.getStorageDir(BaseIdCardShootActivity.this).getPath() + "/" + System.currentTimeMillis();
                    captureFile = new File(name);
                    fos = new FileOutputStream(captureFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    return name;
                }
            } catch (IOException e) {
                LogUtil.logError("save bitmap to local file IOException");
            }
            return null;
        }
    }

}
