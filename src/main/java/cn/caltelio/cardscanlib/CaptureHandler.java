/*
 * Coordinates one capture cycle on the thread that creates it. It starts a decode thread, runs the
 * camera preview with repeated autofocus and requests a picture on code 3. It then passes the
 * saved path (code 4) or a failed save (code 5) to the host. State goes from PREVIEW to SUCCESS
 * when a picture is requested, and back to PREVIEW on codes 2 or 5; DONE, set by stopScanning,
 * blocks any restart.
 */
package cn.caltelio.cardscanlib;

import android.os.Handler;
import android.os.Message;

public class CaptureHandler extends Handler {
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private CardScanHost scanActivity;
    private PreviewState state;
    /**
     * Read once from the package manager; when false, no autofocus is requested and code 1 is
     * ignored.
     */
    private boolean autoFocusSupported;

    public CaptureHandler(CardScanHost host, int orientation) {
        this.scanActivity = host;
        this.cameraManager = host.getCameraManager();
        this.decodeThread = new DecodeThread(host, orientation);
        this.decodeThread.start();
        // SUCCESS is the state startPreview needs, so the call below can move to PREVIEW and start
        // the camera.
        this.state = PreviewState.SUCCESS;
        autoFocusSupported = host.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
        this.startPreview();
    }

    private void returnToSuccess() {
        if (this.state == PreviewState.PREVIEW) {
            this.state = PreviewState.SUCCESS;
            // Acts only while previewing, so repeated capture requests before preview restarts are
            // ignored; getHandler may block until the decode thread has built its handler.
            this.cameraManager.requestTakePicture(this.decodeThread.getHandler(), 4);
        }

    }

    private void startPreview() {
        if (this.state == PreviewState.SUCCESS) {
            this.state = PreviewState.PREVIEW;
            this.cameraManager.startPreview();
            if (autoFocusSupported) {
                this.cameraManager.requestAutoFocus(this, 1);
            }
        }
    }

    public void stopScanning() {
        // DONE is never left, because startPreview needs SUCCESS, so later restart messages do
        // nothing.
        this.state = PreviewState.DONE;
        this.cameraManager.stopPreview();
        this.removeCallbacksAndMessages(null);
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                //自动对焦
                if (this.state == PreviewState.PREVIEW && autoFocusSupported) {
                    this.cameraManager.requestAutoFocus(this, 1);
                }
                break;
            case 2:
                //重新预览
                this.startPreview();
                break;
            case 3:
                //拍照
                this.returnToSuccess();
                break;
            case 4:
                //图片已保存，返回路径
                if (this.scanActivity != null) {
                    String path = (String) message.obj;
                    this.scanActivity.setPicturePath(path);
                }
                break;
            case 5:
                //图片保存失败，重新预览
                this.startPreview();
                if (this.scanActivity != null) {
                    this.scanActivity.clearPicturePath();
                }
                break;
            default:
                break;
        }

    }


    public void onDestroy() {
        if (this.scanActivity != null) {
            this.scanActivity = null;
        }
        this.decodeThread.onDestroy();
        removeCallbacksAndMessages(null);
    }

    private static enum PreviewState {
        PREVIEW,
        SUCCESS,
        DONE;

        private PreviewState() {
        }
    }


}
