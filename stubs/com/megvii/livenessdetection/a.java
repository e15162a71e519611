/*
 * Stand-in for the detection settings of Megvii's liveness detection SDK
 * (com.megvii.livenessdetection), which no registry here serves, under the obfuscated names its
 * caller (FaceVerifyActivity) uses: a is the settings, a.a_2 their builder.
 */
package com.megvii.livenessdetection;

/** Settings of a Detector. */
public class a {

    /** How long one action may take, in ms. */
    final int timeout;

    private a(int timeout) {
        this.timeout = timeout;
    }

    /** Builds the settings. */
    public static class a_2 {
        private int timeout = 10000;

        /** How long one action may take, in ms. */
        public a_2 a(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public a a() {
            return new a(timeout);
        }
    }
}
