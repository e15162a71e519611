package com.ralrovik.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * Opens one camera of the liveness check, turns its preview upright and sizes the preview area
 * to the screen width.
 */
public class CameraHelper {
    /**
     * The open camera, or null while none is open.
     */
    public Camera camera;
    private int cameraId;
    private int screenWidth;
    private Camera.Size previewSize;

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Opens the camera set by setCameraId; returns null when it cannot be opened.
     */
    public Camera openCamera(Activity activity) {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            LogUtil.logError("open camera " + cameraId + " failed");
            camera = null;
            return null;
        }
        screenWidth = ScreenUtil.getScreenWidth(activity);
        Camera.Parameters params = camera.getParameters();
        previewSize = choosePreviewSize(params.getSupportedPreviewSizes(), ScreenUtil.getScreenHeight(activity), screenWidth);
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(params);
        }
        camera.setDisplayOrientation(getCameraAngle(activity));
        return camera;
    }

    /**
     * The preview area: the screen width, and the height that keeps the preview's proportions
     * once turned upright.
     */
    public RelativeLayout.LayoutParams getLayoutParams() {
        int height = screenWidth;
        if (previewSize != null && previewSize.height > 0) {
            height = screenWidth * previewSize.width / previewSize.height;
        }
        return new RelativeLayout.LayoutParams(screenWidth, height);
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.logError("start camera preview failed");
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Degrees the preview must turn to stand upright on the current screen rotation.
     */
    public int getCameraAngle(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so its turn is counted the other way.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose proportions come closest to the screen's (long side over short).
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, int longSide, int shortSide) {
        if (sizes == null || sizes.isEmpty() || shortSide == 0) {
            return null;
        }
        float target = (float) longSide / shortSide;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.height == 0) {
                continue;
            }
            if (Math.abs((float) size.width / size.height - target) < Math.abs((float) best.width / best.height - target)) {
                best = size;
            }
        }
        return best;
    }
}
