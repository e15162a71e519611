package com.ralrovik.wallet;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The model the liveness detector starts with. The detector itself checks its licence when it
 * starts with this model; nothing here changes that check.
 */
public class DetectorLicense {
    /**
     * The model file in the app's assets.
     */
    private static final String MODEL_ASSET = "liveness/model";

    /**
     * Reads the model from the app's assets; null when the app ships none, and then the detector
     * does not start.
     */
    public static byte[] loadModel(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(MODEL_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.logError("liveness model " + MODEL_ASSET + " not found");
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
