/*
 * Stand-in for the detector of Megvii's liveness detection SDK (com.megvii.livenessdetection),
 * which no registry here serves, under the obfuscated names its callers (FaceVerifyActivity,
 * LicenseTask) use. A device-and-licence stand-in: the detector starts only under a licence that
 * LivenessLicenseManager grants, and that manager grants none, so a(Context, byte[], String)
 * always fails and no frame is ever examined.
 */
package com.megvii.livenessdetection;

import android.content.Context;

/** Looks at camera frames for the actions of a liveness check. */
public class Detector {

    /** What the detector looks for next. */
    public enum DetectionType {
        /** All actions are done. */
        DONE
    }

    /** Why a detection failed. */
    public enum DetectionFailedType {
        /** The actions were mixed up. */
        ACTIONBLEND,
        /** The frames do not come from a live camera. */
        NOTVIDEO,
        /** An action took too long. */
        TIMEOUT
    }

    /** Told how the detection goes. */
    public interface a {
        /** The current action was seen; returns the one to look for next. */
        DetectionType a(DetectionFrame frame);

        /** A frame was looked at; timeout is the time left for the current action, in ms. */
        void a(long timeout, DetectionFrame frame);

        /** The detection failed. */
        void a(DetectionFailedType type);
    }

    public Detector(Context context, com.megvii.livenessdetection.a config) {
    }

    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Starts the detector with the given model. It starts only when this device holds a licence;
     * returns whether it started.
     */
    public boolean a(Context context, byte[] model, String apiKey) {
        return new LivenessLicenseManager(context).A() > 0;
    }

    /** Sets the listener told about the detection; a detector that never starts tells it nothing. */
    public void a(a listener) {
    }

    /** Hands a camera frame to the detector; a detector that never starts drops it. */
    public void a(byte[] frame, int width, int height, int rotation) {
    }

    /** What the detection kept: nothing, as no detection ran. */
    public DetectionResult a() {
        return new DetectionResult();
    }

    /** Sets the action to look for next. */
    public void b(DetectionType type) {
    }

    /** Starts over with the current action. */
    public void reset() {
    }

    /** Frees the detector. */
    public void release() {
    }
}
