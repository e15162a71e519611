/*
 * Passes a taken JPEG picture's bytes once to a registered handler under the registered code, then
 * stops the camera preview. The handler is cleared after each delivery, so setHandler must be
 * called before every picture. A null handler or code 0 means nothing is registered, and the
 * callback is only logged.
 */
package cn.caltelio.cardscanlib;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

public class JpegCallback implements Camera.PictureCallback {
    private static final String TAG = PreviewFrameCallback.class.getSimpleName();
    private final CameraManager cameraManager;
    private Handler handler;
    private int messageType;

    public JpegCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    void setHandler(Handler handler, int messageType) {
        this.handler = handler;
        this.messageType = messageType;

    }

    public void onPictureTaken(byte[] data, Camera camera) {
        if (this.handler != null && this.messageType != 0) {
            this.handler.obtainMessage(this.messageType, data).sendToTarget();
            this.handler = null;
            this.cameraManager.stopPreview();
        } else {
            Log.d(TAG, "Got jpeg callback, but no handler for it");
        }

    }
}
