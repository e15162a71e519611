/*
 * Stand-in for the detection result of Megvii's liveness detection SDK
 * (com.megvii.livenessdetection), which no registry here serves. Written from its caller,
 * FaceVerifyActivity.
 */
package com.megvii.livenessdetection;

import java.util.HashMap;
import java.util.Map;

/** The pictures a finished detection kept ("image_best", "image_action1", ...) and its delta. */
public class DetectionResult {
    public Map<String, byte[]> images = new HashMap<String, byte[]>();
    public String delta;
}
