/*
 * Stand-in for the face attributes of Megvii's liveness detection SDK
 * (com.megvii.livenessdetection), which no registry here serves. Written from its caller,
 * FaceVerifyActivity.
 */
package com.megvii.livenessdetection;

import android.graphics.Rect;

/** What the detector measured of the face in one frame. */
public class FaceAttribute {
    public float pitch;
    public float yaw;
    public float confidence;
    public float brightness;
    public float blur;
    public float motionBlur;
    public Rect faceRect;
}
