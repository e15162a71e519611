/*
 * Contract for setting up a camera and reporting its preview size.
 */
package cn.caltelio.cardscanlib;

import android.graphics.Point;
import android.hardware.Camera;

public interface CameraConfig {
    void applyCameraParameters(Camera camera);

    void configureCamera(Camera camera);

    Point getPreviewSize();
}
