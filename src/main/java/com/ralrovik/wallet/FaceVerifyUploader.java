package com.ralrovik.wallet;

import com.megvii.livenessdetection.DetectionResult;
import com.megvii.livenessdetection.Detector;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Readies a finished liveness check for its upload, and records the checks that failed.
 */
public class FaceVerifyUploader {

    /**
     * Lists the frames the detector kept ("image_best", "image_action1", ...) with their sizes in
     * the request's "imgs" array, under the request id. Returns false when no best frame was kept,
     * as then there is nothing valid to upload.
     */
    public boolean uploadFrames(Detector detector, String requestId, JSONObject requestJson) {
        DetectionResult result = detector.a();
        if (result == null || result.images == null) {
            return false;
        }
        byte[] best = result.images.get("image_best");
        if (best == null || best.length == 0) {
            return false;
        }
        if (requestJson != null) {
            try {
                requestJson.put("requestId", requestId);
                JSONArray imgs = requestJson.optJSONArray("imgs");
                if (imgs == null) {
                    imgs = new JSONArray();
                    requestJson.put("imgs", imgs);
                }
                for (Map.Entry<String, byte[]> image : result.images.entrySet()) {
                    JSONObject img = new JSONObject();
                    img.put("name", image.getKey());
                    img.put("size", image.getValue() == null ? 0 : image.getValue().length);
                    imgs.put(img);
                }
            } catch (JSONException e) {
                LogUtil.logError("list liveness frames failed");
            }
        }
        return true;
    }

    /**
     * Records why a liveness check failed.
     */
    public void reportFailure(String requestId, String failType) {
        LogUtil.logInfo("liveness check " + requestId + " failed: " + failType);
    }
}
