package cn.caltelio.cardscanlib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

/**
 * Camera settings: a preview size shaped like the screen, a picture size large enough for the
 * crop, JPEG pictures, auto focus where the camera has it, and a preview turned upright for the
 * screen orientation.
 */
final class CameraSource implements CameraConfig {
    private static final String TAG = "CameraSource";
    /**
     * Pictures wider than this are not chosen, so a shot stays small enough to decode in memory.
     */
    private static final int MAX_PICTURE_WIDTH = 2560;

    private final Context context;
    private final int screenOrientation;
    private Point previewSize;
    private Point pictureSize;

    CameraSource(Context context, int screenOrientation) {
        this.context = context;
        this.screenOrientation = screenOrientation;
    }

    /**
     * Chooses the sizes from what the camera supports.
     */
    @Override
    public void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Camera sizes are given in landscape, so the screen is measured that way too.
        int screenLong = Math.max(dm.widthPixels, dm.heightPixels);
        int screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        previewSize = closestShape(parameters.getSupportedPreviewSizes(), screenLong, screenShort);
        if (previewSize == null && parameters.getPreviewSize() != null) {
            previewSize = new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        }
        pictureSize = largestUpTo(parameters.getSupportedPictureSizes(), MAX_PICTURE_WIDTH);
    }

    @Override
    public void applyCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.x, previewSize.y);
        }
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.x, pictureSize.y);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera rejected the parameters, keeping its own");
        }
        camera.setDisplayOrientation(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 90 : 0);
    }

    @Override
    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * The size whose shape is nearest width:height; among equal shapes, the one nearest in area.
     */
    private static Point closestShape(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float ratio = (float) width / height;
        Camera.Size best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratioDiff = Math.abs((float) size.width / size.height - ratio);
            long areaDiff = Math.abs((long) size.width * size.height - (long) width * height);
            if (ratioDiff < bestRatioDiff - 0.01f
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return new Point(best.width, best.height);
    }

    /**
     * The largest size no wider than maxWidth, or the smallest size if all are wider.
     */
    private static Point largestUpTo(List<Camera.Size> sizes, int maxWidth) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : sizes) {
            if (size.width <= maxWidth && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
            if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                smallest = size;
            }
        }
        Camera.Size chosen = best != null ? best : smallest;
        return new Point(chosen.width, chosen.height);
    }
}
