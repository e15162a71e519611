/*
 * Stand-in for the detection frame of Megvii's liveness detection SDK
 * (com.megvii.livenessdetection), which no registry here serves, under the obfuscated method
 * names its callers (FaceVerifyActivity, FaceMask) use.
 */
package com.megvii.livenessdetection;

import android.graphics.RectF;

/** One camera frame as the detector saw it. */
public class DetectionFrame {

    private final RectF facePosition;
    private final FaceAttribute faceAttribute;

    DetectionFrame(RectF facePosition, FaceAttribute faceAttribute) {
        this.facePosition = facePosition;
        this.faceAttribute = faceAttribute;
    }

    /** Where the face is, as fractions of the frame's width and height. */
    public RectF a() {
        return facePosition;
    }

    /** The face's attributes, or null when the frame shows no face. */
    public FaceAttribute a_5() {
        return faceAttribute;
    }
}
