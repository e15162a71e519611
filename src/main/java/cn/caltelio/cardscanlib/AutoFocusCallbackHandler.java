/*
 * Forwards a camera auto-focus result to a registered Handler as a delayed message carrying the
 * success flag. The handler is cleared after one delivery, so setHandler must be called again
 * before each focus request.
 */
package cn.caltelio.cardscanlib;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusCallbackHandler.class.getSimpleName();

    private Handler handler;

    private int messageId;

    /**
     * Passing null, as stopPreview does, makes later callbacks only log.
     */
    void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.messageId = previewMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message message = handler.obtainMessage(messageId, success);
            // Hand the focus result to the handler after 1500 ms, then forget the handler.
            handler.sendMessageDelayed(message, 1500L);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
