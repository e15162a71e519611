/*
 * Owns one android.hardware.Camera: it opens the camera onto a preview surface, applies
 * configuration from CameraSource, and tracks whether preview runs. Torch, auto-focus and picture
 * requests pass through here, and their results come back as Handler messages from callback
 * objects built once in the constructor. The expected order is openCamera, then startPreview, then
 * focus, flash or picture requests. Each request is ignored unless a camera is open and
 * previewing, though requestTakePicture records its handler first.
 */
package cn.caltelio.cardscanlib;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * This object wraps the Camera services to manage them.
 */

public final class CameraManager {

    /**
     * If reading the version throws NumberFormatException, 10000 is used, which passes the
     * greater-than check against CUPCAKE below.
     */
    static final int SDK_INT;

    static {
        int sdkInt;
        try {
            sdkInt = Build.VERSION.SDK_INT;
        } catch (NumberFormatException nfe) {
            sdkInt = 10000;
        }
        SDK_INT = sdkInt;
    }

    private final boolean usePreviewCallback;
    private final PreviewFrameCallback previewCallbackManager;
    private final AutoFocusCallbackHandler autoFocusCallback;
    private final SilentShutterCallback shutterCallback;
    private final JpegCallback pictureCallback;

    private CameraConfig configManager;
    private boolean paramsInitialized;
    private Camera camera;
    private boolean previewing;
    private Camera.Parameters parameters;

    public static CameraManager create(Context context, int screenOrientation) {
        return new CameraManager(context, screenOrientation);
    }

    private CameraManager(Context context, int screenOrientation) {
        this.configManager = new CameraSource(context, screenOrientation);
        // True on every version after CUPCAKE; when false, stopPreview also clears the camera's
        // preview callback.
        usePreviewCallback = CameraManager.SDK_INT > Build.VERSION_CODES.CUPCAKE;
        previewCallbackManager = new PreviewFrameCallback(configManager,
                usePreviewCallback);
        autoFocusCallback = new AutoFocusCallbackHandler();
        pictureCallback = new JpegCallback(this);

        shutterCallback = new SilentShutterCallback();
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        // A no-op while a camera is already open, so repeated opens from surface callbacks are
        // harmless.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                // Every failure surfaces as a bare IOException, which the activities treat as a
                // denied or unavailable camera.
                throw new IOException();
            }

            if (camera == null) {
                throw new IOException();
            }

            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception re) {
                // The camera is released and cleared, so a later openCamera call can retry from
                // scratch.
                camera.release();
                camera = null;
                throw new IOException();
            }

            // Only the first opened camera initializes the configuration
            if (!paramsInitialized) {
                paramsInitialized = true;
                configManager.configureCamera(camera);
            }

            // Parameters are applied on every open, while the configuration above happens only
            // once per manager.
            configManager.applyCameraParameters(camera);

            // Paired with onCameraClosed in closeCamera.
            OrderStatusBean.onCameraOpened();
        }

    }

    public void closeCamera() {
        if (camera != null) {
            OrderStatusBean.onCameraClosed();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // If startPreview throws, previewing stays false, so a later call retries.
        if (camera != null && !previewing) {
            try {
                camera.startPreview();
                previewing = true;
            } catch (RuntimeException ignored) {
                Log.e("CameraManager", "RuntimeException because of startPreview failed,give up !");
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            if (!usePreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            // Clears the handlers held by the frame and focus callbacks when preview stops.
            previewCallbackManager.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }


    public void turnOnFlash() {
        try {
            if (camera != null && previewing) {
                // Fresh parameters are fetched each time; the request is ignored unless preview is
                // running.
                parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            Log.e("CameraManager", "RuntimeException because of getParameters failed,give up !");
        }

    }

    public void turnOffFlash() {
        try {
            if (camera != null && previewing) {
                parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
            Log.e("CameraManager", "RuntimeException because of getParameters failed,give up !");

        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            // The handler must be set before autoFocus because the callback drops it after one
            // delivery.
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException re) {
                Log.e("CameraManager", "RuntimeException because of autoFocus failed,give up !");
            }
        }
    }

    public void requestTakePicture(Handler handler, int message) {
        // The handler is registered even when no picture is taken, for example when no camera is
        // open.
        pictureCallback.setHandler(handler, message);
        if (camera != null && previewing) {
            try {
                camera.takePicture(shutterCallback, null, pictureCallback);
            } catch (RuntimeException re) {
                Log.e("CameraManager", "RuntimeException because of takePicture failed,give up !");
            }
        }
    }

}
