/*
 * Delivers one camera preview frame to a registered handler. The preview width and height from the
 * camera config go into arg1 and arg2, and the raw bytes into obj. The handler is cleared after
 * delivery, so setHandler must be called again for the next frame.
 */
package cn.caltelio.cardscanlib;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PreviewFrameCallback implements Camera.PreviewCallback {
    private static final String TAG = PreviewFrameCallback.class.getSimpleName();
    private final CameraConfig cameraConfig;
    private final boolean reuseCallback;
    private Handler handler;
    private int messageType;

    PreviewFrameCallback(CameraConfig cameraConfig, boolean reuseCallback) {
        this.cameraConfig = cameraConfig;
        this.reuseCallback = reuseCallback;
    }

    void setHandler(Handler handler, int messageType) {
        this.handler = handler;
        this.messageType = messageType;
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        Point previewSize = this.cameraConfig.getPreviewSize();
        // Without reuse, the callback unregisters itself from the camera on the first frame, so
        // later frames stop arriving.
        if (!this.reuseCallback) {
            camera.setPreviewCallback(null);
        }

        // A null size from the config also drops the frame.
        if (this.handler != null && previewSize != null) {
            Message message = this.handler.obtainMessage(this.messageType, previewSize.x, previewSize.y, data);
            message.sendToTarget();
            this.handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }

    }
}
