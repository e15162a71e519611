/*
 * Runs a camera-based liveness check and hands its result to the presenter. Preview frames from
 * the front camera (or the back camera if the front one fails to open) go to the Detector.
 * GravityListener first waits for the phone to be upright and for four good face frames in a row,
 * then animates the step UI in and starts the first step. The Detector callbacks then move through
 * stepView.steps, update the countdown and mask, or handle failures. After the last step the
 * frames are uploaded in the background, and a success fills verifyBean and submits it. reset()
 * rebuilds the detector, camera helper, sensor listener and step view so the whole flow can run
 * again.
 */
package com.ralrovik.k12.apply.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.utillib.StorageUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.liveness.FaceMask;
import com.ralrovik.k12.apply.model.bean.FaceVerifyBean;
import com.ralrovik.wallet.FaceVerifyPresenter;
import com.ralrovik.wallet.FaceVerifyView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.TaskExecutor;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.k12.mine.component.widget.ConfirmDialog;
import com.ralrovik.k12.mine.utils.MineWidgetUtils;
import com.megvii.livenessdetection.DetectionResult;
import com.megvii.livenessdetection.FaceAttribute;
import com.ralrovik.wallet.Analytics;
import com.ralrovik.wallet.AppConfig;
import com.ralrovik.wallet.CameraHelper;
import com.ralrovik.wallet.LivenessStepView;
import com.ralrovik.wallet.FaceVerifyUploader;
import com.ralrovik.wallet.VoicePrompter;
import com.ralrovik.wallet.AppSetup;
import com.ralrovik.wallet.DetectorLicense;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别.
 *
 */
public class FaceVerifyActivity extends BaseActivity<FaceVerifyPresenter, FaceVerifyView> implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener, View.OnClickListener, FaceVerifyView, Detector.a {

    /**
     * Result Intent; only finishWithSuccess puts an extra into it before returning it as
     * RESULT_OK.
     */
    private Intent intent;
    private RelativeLayout rootLayout;    //中间布局位置
    private CameraHelper cameraHelper;    //camera工具类
    private Camera camera;    //camera变量
    private TextureView cameraPreview;//相机页面

    private LinearLayout timeoutLayout;//时间线性布局
    private LinearLayout tipsHead;    //提示头部局部变量
    private LivenessStepView stepView;    //步骤动画
    private GravityListener gravityListener;
    private FaceVerifyBean verifyBean;   //返回值bean类
    private Detector faceDetector;       //检测工具类
    private VoicePrompter voicePrompter;    //声音提示类
    private TextView timeoutText;   //时间文字
    private TextView promptText;   //提示文字
    private JSONObject faceJson;
    private String requestId;   //流水号
    private String orderId; //订单号
    private Handler mMainHandler;
    private CommonDialog retryDialog; //检测失败，重新检测弹框
    private CommonDialog exitDialog;  //退出

    private FaceVerifyUploader faceUploader;

    private FaceMask faceMask; //画出人脸识别检测框

    /**
     * centerX/centerY are the target point in preview pixels, set in openCamera; checkFrame
     * measures the face centre's offset from this point.
     */
    private int centerX;    //检测框距离中心点位置X
    private int centerY;    //检测框距离中心点位置Y
    /**
     * Set from the preview size in openCamera and used as the numerator of the ratio in
     * checkFrame, e.g. a 720x960 preview gives 1200.
     */
    private float faceDiagonal; //预览框对角线长度

    /**
     * Counts failures shown by showResult; on the fifth the page finishes. Neither counter is
     * cleared by reset(), so they add up across retries.
     */
    private int verifyFailCount = 0;
    private int detectFailCount = 0;
    /**
     * Index into stepView.steps. restartDetection sets it to 0, and each passed step advances it
     * in a(DetectionFrame).
     */
    private int stepIndex = 0;

    /**
     * Starts as the front camera. openCamera switches it to the back camera once if the front
     * camera fails, and it stays switched. It also picks the rotation base in onPreviewFrame.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    //初始化提示操作
    private void init() {
        // Called from onCreate after setContentView, so the findViewById calls below resolve. It
        // must also run before initData, which shows exitDialog when the model fails to load.
        intent = new Intent();
        verifyBean = new FaceVerifyBean();
        AppConfig.storagePath = StorageUtil.getStorageDir(this, true).getAbsolutePath();

        gravityListener = new GravityListener();
        gravityListener.init(this);

        AppSetup.init(this);

        //初始化流水号
        requestId = Analytics.createRequestId(System.currentTimeMillis());

        mMainHandler = new Handler();
        voicePrompter = new VoicePrompter(this);

        faceUploader = new FaceVerifyUploader();

        //初始化检测结果重试弹框
        retryDialog = DialogHelper.createDialogBuilder(this).setPositiveText((CharSequence) getString(R.string.face_confirm_btn_txt)).setGravity(1).setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onPositiveClick(CommonDialog commonDialog) {
                super.onPositiveClick(commonDialog);
                // Confirming the retry dialog restarts the whole flow from the face-guidance
                // stage.
                FaceVerifyActivity.this.reset();
            }
        }).setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg)).setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                .build();
        // The dialog cannot be cancelled, so the user has to press its button; the empty cancel
        // listener below therefore does nothing.
        retryDialog.setCancelable(false);
        retryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        //相机错误退出弹框
        exitDialog = DialogHelper.createDialogBuilder(this).setPositiveText((CharSequence) getString(android.R.string.yes)).setGravity(1).setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onPositiveClick(CommonDialog commonDialog) {
                super.onPositiveClick(commonDialog);
                // Used when the camera or detector cannot start, so confirming simply leaves the
                // page with a slide-out transition.
                FaceVerifyActivity.this.finish();
                FaceVerifyActivity.this.overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
            }
        }).setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg)).setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                .build();
        exitDialog.setCancelable(false);

        //提示文字布局
        rootLayout = (RelativeLayout) findViewById(R.id.liveness_layout_rootRel);
        promptText = (TextView) findViewById(R.id.liveness_layout_promptText);
        // The step view shares rootLayout and promptText with this activity; reset() replaces it
        // with a new instance bound to the same views.
        stepView = new LivenessStepView(this, rootLayout, promptText);

        //背景
        faceMask = (FaceMask) findViewById(R.id.liveness_layout_facemask);
        cameraHelper = new CameraHelper();
        cameraPreview = (TextureView) findViewById(R.id.liveness_layout_textureview);
        // Once the texture becomes available, onSurfaceTextureAvailable starts the preview and
        // registers this activity as the detector and preview-frame listener.
        cameraPreview.setSurfaceTextureListener(this);
        tipsHead = (LinearLayout) findViewById(R.id.liveness_layout_bottom_tips_head);
        tipsHead.setVisibility(View.VISIBLE);
        timeoutLayout = (LinearLayout) findViewById(R.id.detection_step_timeoutLinear);
        timeoutText = (TextView) findViewById(R.id.detection_step_timeout);
        ImageView backBtn = (ImageView) findViewById(R.id.liveness_back_btn);
        backBtn.setOnClickListener(this);

        stepView.initViews();

        // Any earlier sound is stopped before the start prompt plays; the same two calls recur in
        // reset().
        voicePrompter.reset();
        //语音提示开始检测
        voicePrompter.play(R.raw.liveness_main);
    }

    private void initData() {
        // Kept so it can be forwarded to HandheldIdCardActivity.
        orderId = getIntent() != null ? getIntent().getStringExtra("orderId") : "";
        com.megvii.livenessdetection.a detectorConfig = new com.megvii.livenessdetection.a.a_2()
                .a(30000)
                .a();
        // A new Detector is built on every call; reset() releases the old one before calling
        // initData again.
        faceDetector = new Detector(this, detectorConfig);
        // If the detector cannot load its model, only the exit dialog is shown; the step
        // preparation below is still scheduled.
        if (!faceDetector.a(this, DetectorLicense.loadModel(this), "")) {
            exitDialog.setContent(getString(R.string.face_detector_init_fail));
            exitDialog.show();
        }
        //检测参数初始化
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Steps are prepared off the UI thread, so stepView.steps can still be null when
                // restartStepRunnable or restartDetection run; both check for null.
                stepView.prepareSteps();
            }
        });
    }

    /**
     * 回调.
     */
    @Override
    public void showRetryDialog(String message) {
        // A new dialog is built on each call and is not kept in a field, so onResume's dialog
        // check does not see it. Retry calls reset(); cancel returns RESULT_CANCELED.
        CommonDialog dialog = DialogHelper.createDialogBuilder(this).setPositiveText((CharSequence) getString(R.string.wallet_face_verify_fail_retry)).setGravity(Gravity.CENTER)
                .setNegativeText((CharSequence) getString(R.string.common_dialog_cancel))
                .setContent(R.string.wallet_face_verify_fail_retry_tip).setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick(CommonDialog dialog) {
                        FaceVerifyActivity.this.reset();
                    }

                    @Override
                    public void onNegativeClick(CommonDialog dialog) {
                        FaceVerifyActivity.this.setResult(Activity.RESULT_CANCELED);
                        FaceVerifyActivity.this.finish();
                    }
                }).build();

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Built lazily on the first call and then reused, so later calls show the message that was
     * passed the first time.
     */
    private ConfirmDialog handheldDialog;

    @Override
    public void showHandheldIdCardDialog(String message) {
        if (handheldDialog == null) {
            handheldDialog = MineWidgetUtils.createWidget(this)
                    .setTitle(getString(R.string.dialog_title))
                    .setMessage(message)
                    .setCancelable(true)
                    .setListener(new ConfirmDialog.Listener() {

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // Confirming hands orderId to HandheldIdCardActivity and closes this
                            // page; it does not call setResult.
                            super.onConfirm(handheldDialog);
                            Intent toHand = new Intent();
                            toHand.setClass(FaceVerifyActivity.this, HandheldIdCardActivity.class);
                            toHand.putExtra("orderId", orderId);
                            FaceVerifyActivity.this.startActivity(toHand);
                            FaceVerifyActivity.this.finish();
                        }

                        @Override
                        public void onDismiss(ConfirmDialog dialog) {
                            super.onDismiss(handheldDialog);
                            // Dismissing restarts liveness detection instead of leaving the page.
                            handheldDialog.dismiss();
                            FaceVerifyActivity.this.reset();
                        }
                    })
                    .build();
        }
        handheldDialog.show();
    }

    @Override
    public Detector.DetectionType a(DetectionFrame detectionFrame) {  //detectionFrame 人脸检测结果
        // Called by the detector when the current step passes. With three steps, passing step 0
        // makes stepIndex 1 and starts steps[1]. Passing the last step makes stepIndex 3, which is
        // not below the size, so the camera closes, the upload runs and DONE is returned.
        voicePrompter.reset();
        stepIndex++;
        faceMask.setFaceInfo(null);
        if (stepIndex >= stepView.steps.size()) {
            cameraHelper.closeCamera();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread. The result is posted back with runOnUiThread
                    // because showResult touches dialogs and views.
                    final boolean valid = faceUploader.uploadFrames(faceDetector, requestId, faceJson);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!valid) {
                                showResult(R.string.novalidframe, false, R.string.face_detection_fail_reason_default);
                            } else {
                                showResult(R.string.verify_success, true, R.string.face_detection_fail_reason_default);
                            }
                        }
                    });
                }
            });
        } else {
            // Each step gets 30000 ms; the detector's remaining time comes back through a(long,
            // DetectionFrame) to drive the countdown.
            startStep(stepView.steps.get(stepIndex), 30000L);
        }
        return stepIndex >= stepView.steps.size() ? Detector.DetectionType.DONE : stepView.steps.get(stepIndex);
    }

    @Override
    protected Class<FaceVerifyPresenter> getPresenterClass() {
        return FaceVerifyPresenter.class;
    }

    /**
     * Chooses a sound from resId, and on success collects the detector result. On failure it
     * counts the failure and either offers a retry or, on the fifth failure, finishes. Any resId
     * not listed, including the action-blend and no-valid-frame texts, plays the generic failure
     * sound.
     */
    private void showResult(int resId, boolean isSuccess, int failResId) {
        //识别完成后，关闭摄像头
        cameraHelper.closeCamera();
        //停止语音提示
        voicePrompter.reset();

        //判断是否活体，播放语音
        if (resId == R.string.verify_success) {
            voicePrompter.play(R.raw.liveness_success);
        } else if (resId == R.string.liveness_detection_failed_not_video) {
            voicePrompter.play(R.raw.liveness_failed_actionblend);
        } else if (resId == R.string.liveness_detection_failed_timeout) {
            voicePrompter.play(R.raw.liveness_failed_timeout);
        } else if (resId == R.string.liveness_detection_failed) {
            voicePrompter.play(R.raw.liveness_failed);
        } else {
            voicePrompter.play(R.raw.liveness_failed);
        }

        //若是检测成功作出以下操作
        if (isSuccess) {
            // Set on both branches so onPause no longer treats leaving the page as a cancellation
            // while the result is being handled.
            verifyFinished = true;

            //计时器关闭
            voicePrompter.close();
            // Reads the detector's final result. Each image comes from the map by key, so a key
            // the map lacks leaves that bean field null.
            DetectionResult detectionResult = faceDetector.a();
            HashMap<String, byte[]> hashMap = (HashMap<String, byte[]>) detectionResult.images;
            String delta = detectionResult.delta;

            verifyBean.setDelta(delta);
            verifyBean.setImageBest(hashMap.get("image_best"));
            verifyBean.setImageAction1(hashMap.get("image_action1"));
            verifyBean.setImageAction2(hashMap.get("image_action2"));
            verifyBean.setImageAction3(hashMap.get("image_action3"));

            submitFaceData();
        } else {
            // The fifth failure finishes the page without calling setResult; earlier failures show
            // the reason text in retryDialog.
            ++verifyFailCount;
            verifyFinished = true;
            dismissLoading();
            if (verifyFailCount >= 5) {
                finish();
            } else {
                retryDialog.setContent(getString(failResId));
                retryDialog.show();
            }
        }

    }

    /**
     * False while a check is running. onPause cancels the page only while this is false.
     */
    private boolean verifyFinished;

    /**
     * 启动活动检测.
     */
    private void startStep(Detector.DetectionType detectionType, long timeOut) {
        // The voice prompter is rebuilt when it is missing or has no media player, which lets a
        // step sound play after close().
        stepView.showStep(detectionType, timeOut);
        faceMask.setFaceInfo(null);
        if (voicePrompter == null || voicePrompter.mediaPlayer == null) {
            voicePrompter = new VoicePrompter(this);
        }
        // The first step plays only its own sound; later steps play the "next step" cue first and
        // then the step sound.
        if (stepIndex == 0) {
            voicePrompter.play(voicePrompter.getStepSound(detectionType));
        } else {
            voicePrompter.play(R.raw.liveness_next_step);
            voicePrompter.playStepSound(detectionType);
        }
    }

    /**
     * Clearing animationStarted lets the intro animation run again after the camera reopens. There
     * are at most two tries: the front camera, then the back camera (by recursion), then the exit
     * dialog.
     */
    private void openCamera() {
        animationStarted = false;
        cameraHelper.setCameraId(cameraFacing);
        camera = cameraHelper.openCamera(FaceVerifyActivity.this);
        if (camera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraFacing, info);
            faceMask.setFrontal(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            RelativeLayout.LayoutParams params = cameraHelper.getLayoutParams();
            previewWidth = params.width;
            previewHeight = params.height;
            // Truncated to whole pixels; for 720x960 the square root of 1,440,000 gives 1200.
            faceDiagonal = (int) Math.sqrt(Math.pow(previewWidth, 2) + Math.pow(previewHeight, 2));
            centerX = params.width / 2;
            // The target point sits 20 px above the preview's centre, e.g. (360, 460) for 720x960.
            centerY = params.height / 2 - 20;
            faceMask.setLayoutParams(params);
            stepView.currentStep = -1;
        } else if (cameraFacing != Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            openCamera();

        } else {
            exitDialog.setContent(getString(R.string.face_open_camera_fail));
            exitDialog.show();
        }
    }

    private int previewWidth;
    private int previewHeight;
    private boolean animationStarted;

    /**
     * 开始准备动画.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void showStepAnimation() {
        // Only the first call after openCamera runs this, and checkFrame stops calling it once
        // guidanceDone is set.
        if (!animationStarted) {
            animationStarted = true;
            Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.liveness_rightin);
            Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.liveness_leftout);
            tipsHead.startAnimation(animationOut);   //开始动画
            stepView.stepViews[0].setVisibility(View.VISIBLE);
            stepView.stepViews[0].startAnimation(animationIn);
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    timeoutLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Posting restartStepRunnable resets the detector and starts the first step on the
            // main thread. onPause removes it if it is still pending.
            mMainHandler.post(restartStepRunnable);

            try {
                // faceJson starts as {"imgs": []} and is later passed to uploadFrames.
                faceJson = new JSONObject();
                JSONArray json = new JSONArray();
                faceJson.put("imgs", json);
            } catch (JSONException e) {
                LogUtil.logError("the method has a JSONException !");
            }
        }
    }

    private Runnable restartStepRunnable = new Runnable() {
        @Override
        public void run() {
            restartDetection();
            if (stepView.steps != null) {
                // The first step is shown with the same 30000 ms timeout as later steps.
                startStep(stepView.steps.get(0), 30000L);
            }
        }
    };

    /**
     * 从头开始检测.
     */
    private void restartDetection() {
        // Does nothing while the helper has no open camera or the steps are not yet prepared.
        if (cameraHelper.camera != null && stepView.steps != null) {
            dismissLoading();
            stepView.resetSteps();
            stepIndex = 0;
            faceDetector.reset();
            // Sets stepIndex back to 0 and gives the first step type to the freshly reset
            // detector, so detection always restarts from the first step.
            faceDetector.b(stepView.steps.get(0));
        }
    }

    /**
     * Set by the TextureView callbacks; startPreview needs both this flag and isAvailable().
     */
    private boolean surfaceAvailable = false;

    /**
     * Called from showResult after a successful detection; verifyBean must already hold the delta
     * and images.
     */
    public void submitFaceData() {
        presenter.submitFaceDataByWallet(verifyBean);
    }

    public void cancelVerify() {
        // Every back press and every click on the back button ends here.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void startPreview() {
        // If the surface is not ready yet, nothing happens here; onSurfaceTextureAvailable starts
        // the preview later.
        if (surfaceAvailable && cameraPreview.isAvailable()) {
            cameraHelper.startPreview(cameraPreview.getSurfaceTexture());
        }
    }

    @Override
    public void a(long timeOut, DetectionFrame detectionFrame) {
        gravityListener.checkFrame(detectionFrame);
        updateCountdown(timeOut);
        faceMask.setFaceInfo(detectionFrame);
    }

    private void updateCountdown(final long countdown) {
        // The countdown is in milliseconds and shown as whole seconds, truncated: 29999 shows
        // "29". Zero or negative values are ignored.
        if (countdown > 0) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeoutText.setText(String.valueOf(countdown / 1000));
                }
            });
        }
    }

    @Override
    public void finishWithSuccess() {
        // The calling screen receives this key/value pair with RESULT_OK.
        intent.putExtra("intent_face_result_key", "face_result_success");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected Class<FaceVerifyView> getModelClass() {
        return FaceVerifyView.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceDetector != null) {
            faceDetector.release();
        }
        // Both dialogs were created in init, so they exist here. Pending requests tagged
        // "request_verify" are cancelled below.
        retryDialog.cancel();
        exitDialog.cancel();
        stepView.onDestroy();
        gravityListener.release();
        HttpManager.cancelTag("request_verify");
    }

    @Override
    public void onBackPressed() {
        cancelVerify();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liveness_back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveness_layout);
        init();
        // init must come first, because initData uses exitDialog and stepView, which init creates.
        initData();
    }

    /**
     * 把预览帧交给人脸检测.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The rotation passed is 360 minus the camera angle for the front camera, or 180 minus
            // it for the back camera; with an angle of 90 this gives 270 front and 90 back.
            faceDetector.a(data, size.width, size.height, (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? 180 : 360)
                    - cameraHelper.getCameraAngle(this));
        } catch (RuntimeException e) {
            // getParameters can throw once the camera is released, e.g. during a close racing a
            // frame, and this ends the page.
            LogUtil.logError("RuntimeException because of getParameters failed,give up !");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes pending step starts and countdown updates, then closes the camera. Leaving the
        // page mid-check cancels it with RESULT_CANCELED.
        mMainHandler.removeCallbacksAndMessages(null);
        cameraHelper.closeCamera();
        camera = null;
        voicePrompter.close();   //必须暂停时停止语音计时器
        if (!verifyFinished) {   //待验证结束，不可返回首页
            onBackPressed();     //页面暂停时执行返回操作
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the retry or exit dialog is showing, the camera stays closed until the user acts
        // on it.
        if (!retryDialog.isShowing() && !exitDialog.isShowing()) {
            openCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surfaceAvailable = true;
        startPreview();
        // Registers this activity as the detector's listener and preview-frame callback only once
        // the surface exists.
        faceDetector.a(this);
        cameraHelper.setPreviewCallback(this);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surfaceAvailable = false;
        // Returning false means, under TextureView's contract, that the app itself releases the
        // SurfaceTexture.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 重试操作
     */
    @Override
    public void reset() {
        // Rebuilds the whole pipeline for a new attempt. The old detector is released before
        // initData creates a new one. The step view, camera helper and sensor listener are
        // replaced, then the camera reopens.
        verifyFinished = false;
        voicePrompter.reset();//停止声音
        //语音提示开始检测
        voicePrompter.play(R.raw.liveness_main);

        stepView.hideSteps(this);
        tipsHead.setVisibility(View.VISIBLE);
        stepView.onDestroy();

        promptText.setText(getString(R.string.face_detection_selection));
        stepView = new LivenessStepView(this, rootLayout, promptText);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.liveness_rightin);
        tipsHead.startAnimation(animation);
        if (faceDetector != null) {
            faceDetector.release();
        }

        // Also reschedules step preparation on the executor, so the new stepView's steps fill in
        // asynchronously.
        initData();

        faceDetector.a(this);

        cameraHelper = new CameraHelper();

        gravityListener.release();
        gravityListener = new GravityListener();
        // A fresh listener starts with guidanceDone false and zero frame counts, so the guidance
        // gate runs again.
        gravityListener.init(this);//重新开始

        stepView.initViews();
        openCamera();
        startPreview();
        cameraHelper.setPreviewCallback(this);
        // The countdown stays hidden until the gate passes again.
        timeoutLayout.setVisibility(View.GONE);  //隐藏倒计时布局
    }

    /**
     * Tracks the accelerometer's Y axis and gates detection start on phone posture and face
     * quality. It must pass four good frames in a row before showStepAnimation runs.
     */
    class GravityListener implements SensorEventListener {
        private SensorManager sensorManager;
        private Sensor sensor;
        private float gravityY;
        private int goodFrameCount = 0;
        private int badFrameCount = 0;
        private boolean guidanceDone = false;

        private void release() {
            if (sensor != null) {
                // Unregisters only when init found an accelerometer, i.e. when a listener was
                // registered.
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Y-axis acceleration in m/s²; an upright phone reads about 9.8.
            gravityY = event.values[1];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void checkFrame(DetectionFrame detectionFrame) {
            if (!guidanceDone) {
                // The countdown stays hidden while guidance runs.
                timeoutLayout.setVisibility(View.INVISIBLE);
                int status = 0;
                String message = "";

                FaceAttribute faceAttribute = detectionFrame.a_5();
                float distance = 0;
                if (faceAttribute != null) {
                    RectF rectF = detectionFrame.a();

                    // The rect centre is mirrored with 1 - value and scaled by the preview size; a
                    // centre of 0.5 in a 720 px wide preview gives 360.
                    float pointX = (1 - rectF.centerX()) * previewWidth;
                    float pointY = (1 - rectF.centerY()) * previewHeight;

                    double distance2left = Math.abs(Math.pow(pointX - centerX, 2));
                    double distance2bottom = Math.abs(Math.pow(pointY - centerY, 2));

                    distance = (float) Math.sqrt(distance2left + distance2bottom);
                    // The distance becomes the diagonal divided by the offset, so larger means
                    // closer to the target. With diagonal 1200, an offset of 100 gives 12 (passes)
                    // and an offset of 150 gives 8 (fails). A zero offset gives Infinity and
                    // passes.
                    distance = faceDiagonal / distance;
                }
                /*竖直握紧手机*/
                if (gravityY < 7) {
                    // The checks run in a fixed order and only the first failing one sets status;
                    // 0 means all passed. Without an accelerometer gravityY stays 0, so this
                    // branch is always taken.
                    status = 1;
                    message = "请竖直握紧手机";
                } else {
                    /*面构在框中*/
                    if (faceAttribute == null) {
                        status = 2;
                        message = "请让我看到您的正脸";
                    } else if (Math.abs(faceAttribute.pitch) > 0.17
                            || Math.abs(faceAttribute.yaw) > 0.17) {
                        // Pitch or yaw above 0.17 in either direction counts as not facing the
                        // camera.
                        status = 3;
                        message = "请让我看到您的正脸";
                    } else if (faceAttribute.confidence < 0.99) {
                        status = 4;
                        message = "请让我看到您的正脸";
                    } else if (faceAttribute.brightness < 60) {
                        status = 5;
                        message = "请让光线再亮点";
                    } else if (faceAttribute.brightness > 230) {
                        status = 6;
                        message = "请让光线再暗点";
                    } else if (faceAttribute.faceRect.width() < 150) {
                        // A face rect narrower than 150 asks the user to move closer.
                        status = 7;
                        message = "请再靠近一些";
                    } else if (faceAttribute.blur > 0.2 || faceAttribute.motionBlur > 0.15) {
                        status = 8;
                        message = "请避免侧光和背光";
                    } else if (distance < 10) {
                        // Only reached when a face exists, so distance here is the computed ratio,
                        // not its initial 0.
                        status = 9;
                        message = "请保持脸在人脸框中";
                    }
                }
                // A good frame clears the prompt, since message is still empty. The fourth good
                // frame in a row starts the step animation and ends guidance for good.
                if (status == 0) {
                    badFrameCount = 0;
                    promptText.setText(message);
                    goodFrameCount++;
                    if (goodFrameCount > 3) {
                        showStepAnimation();
                        guidanceDone = true;
                        goodFrameCount = 0;
                        timeoutLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    goodFrameCount = 0;
                    badFrameCount++;
                    // A failure prompt appears only after 11 bad frames in a row, so short bad
                    // runs leave the text unchanged.
                    if (badFrameCount > 10) {
                        promptText.setText(message);
                    }

                }
            }
        }

        public void init(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // Without an accelerometer nothing is registered, and release() skips
                // unregistering.
                sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void a(final Detector.DetectionFailedType detectionFailedType) {
        detectFailCount++;
        LogUtil.logInfo("" + detectFailCount);
        // From the fifth detection failure on, the count is logged and the page is cancelled. No
        // report is sent and no result is shown.
        if (detectFailCount >= 5) {
            LogUtil.logInfo("!!!!!!!!!!");
            cancelVerify();
        } else {
            faceMask.setFaceInfo(null);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The failure is reported off the UI thread, using the enum constant's name as
                    // the reason.
                    faceUploader.reportFailure(requestId, detectionFailedType.name());
                }
            });
            int resId = R.string.liveness_detection_failed;
            int failResId = R.string.face_detection_fail_reason_default;
            // Each known failure type picks a title and a reason text; other types keep the
            // generic pair set above.
            switch (detectionFailedType) {
                case ACTIONBLEND:
                    resId = R.string.liveness_detection_failed_action_blend;
                    failResId = R.string.face_detection_fail_reason_action_blend;
                    break;
                case NOTVIDEO:
                    resId = R.string.liveness_detection_failed_not_video;
                    failResId = R.string.face_detection_fail_reason_not_video;
                    break;
                case TIMEOUT:
                    resId = R.string.liveness_detection_failed_timeout;
                    failResId = R.string.face_detection_fail_reason_timeout;
                    break;
                default:
                    break;
            }
            showResult(resId, false, failResId);
        }
    }

}
