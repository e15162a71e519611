/*
 * Stand-in for the detection settings of Megvii's liveness detection SDK
 * (com.megvii.livenessdetection), which no registry here serves, under the obfuscated names its
 * caller (FaceVerifyActivity) uses: a is the settings, a.a_2 their builder.
 */
package com.megvii.livenessdetection;

/** Settings of a Detector; the stand-in detector never starts, so it reads none. */
public class a {

    /** Builds the settings. */
    public static class a_2 {

        /** How long one action may take, in ms. */
        public a_2 a(int timeout) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
