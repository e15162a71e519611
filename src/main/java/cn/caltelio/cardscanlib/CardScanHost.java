/*
 * Contract a scanning activity gives the capture code: camera access, the preview Handler,
 * crop-area ratios, and storage of the captured picture's path.
 */
package cn.caltelio.cardscanlib;

import android.content.Context;
import android.os.Handler;

public interface CardScanHost {

    float getCropWidthRatio();

    CameraManager getCameraManager();

    Handler getHandler();

    void setPicturePath(String picturePath);

    float getCropHeightRatio();

    void clearPicturePath();

    Context getApplicationContext();

    float getBottomRatio();

    float getLeftRatio();

}
