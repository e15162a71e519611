/*
 * Holds process-wide SDK settings in one shared instance. Most accessors are synchronized, because
 * the handler thread writes values from the manifest while other code reads them. The defaults
 * apply until EventReporter.fillAppInfo replaces the session timeout, report interval and report
 * policy. UploadTask reads the retry interval, and EventReporter reads the queue cap and the
 * permission settings.
 */
package com.ralrovik.wallet;

import java.util.List;

/**
 * sdk参数配置类
 */
public class SdkConfig {
    private boolean debug = false;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private int sessionTimeoutMillis = 30 * 60 * 1000; // 30 minutes
    private int reportPolicy = 2;
    /**
     * Starts equal to reportPolicy, and setReportPolicy updates both together.
     */
    private int lastReportPolicy = reportPolicy;
    /**
     * UploadTask waits this long, 30,000 ms, before each retry of a failed post.
     */
    private int retryIntervalMillis = 30 * 1000; // 30 seconds
    private int reportIntervalMillis = 30 * 1000; // 30 seconds
    /**
     * enqueueEvent drops the current batch once it reaches this many events.
     */
    private int maxQueueSize = 1000; // how many events will need to be cached at most
    private boolean enabled = true;
    private boolean sending = false;
    // at most how long we are going to wait for a connection establishment
    private int connectTimeoutMillis = 3 * 1000; // 3 seconds

    private int permissionRequestCode = 10;

    private List<String> permissions;

    public static SdkConfig instance = new SdkConfig();


    public static SdkConfig getInstance() {
        return instance;
    }

    /**
     * Synchronized, as are the matching getters, because the handler thread sets these values
     * while other threads may read them.
     */
    public synchronized void setSessionTimeoutMillis(int millis) {
        this.sessionTimeoutMillis = millis;
    }

    public synchronized void setReportPolicy(int reportPolicy) {
        this.reportPolicy = reportPolicy;
        this.lastReportPolicy = reportPolicy;
    }

    public synchronized void setReportIntervalMillis(int reportIntervalMillis) {
        this.reportIntervalMillis = reportIntervalMillis;
    }

    public int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public synchronized int getSessionTimeoutMillis() {
        return sessionTimeoutMillis;
    }

    public synchronized int getReportPolicy() {
        return reportPolicy;
    }

    public synchronized int getReportIntervalMillis() {
        return reportIntervalMillis;
    }

    public synchronized int getRetryIntervalMillis() {
        return retryIntervalMillis;
    }

    public synchronized int getMaxQueueSize() {
        return maxQueueSize;
    }

    public synchronized boolean isDebug() {
        return debug;
    }

    public int getConnectTimeout() {
        return connectTimeoutMillis;
    }

    /**
     * Returns the field itself, so when requestPermissions adds to a non-null list, the config's
     * list changes too.
     */
    public List<String> getPermissions() {
        return permissions;
    }
}
