package com.ralrovik.wallet;

/**
 * Settings of the liveness check.
 */
public class AppConfig {
    /**
     * The directory the liveness check keeps its files in; the face screen sets it before
     * AppSetup.init.
     */
    public static String storagePath;
}
