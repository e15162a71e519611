package com.ralrovik.wallet;

import android.content.Context;

import java.io.File;

/**
 * Prepares the liveness check before a face screen starts it.
 */
public class AppSetup {

    /**
     * Makes sure the directory AppConfig.storagePath names exists.
     */
    public static void init(Context context) {
        if (AppConfig.storagePath != null) {
            new File(AppConfig.storagePath).mkdirs();
        }
    }
}
