/*
 * Holds a request timeout, a retry count and a backoff multiplier. Only the timeout can be read
 * back.
 */
package com.ralrovik.k12.common.component.volley;

public class RequestRetryPolicy {

    /**
     * 默认超时设置 20s
     */
    private static final int SOCKET_TIMEOUT_MS = 20000;

    /**
     * 默认没有重试
     */
    public static final int DEFAULT_MAX_RETRIES = 0;

    /**
     * 默认的重试倍数为1.0f
     */
    public static final float DEFAULT_BACKOFF_MULT = 1.0f;

    private int timeoutMs;
    private final int retryCount;
    private final float backoffMultiplier;

    public RequestRetryPolicy() {
        this.timeoutMs = SOCKET_TIMEOUT_MS;
        this.retryCount = DEFAULT_MAX_RETRIES;
        this.backoffMultiplier = DEFAULT_BACKOFF_MULT;
    }

    /**
     * Values are stored as given, with no range check. For example, (5000, 2, 2f) sets a 5000 ms
     * timeout.
     */
    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.retryCount = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }
}
