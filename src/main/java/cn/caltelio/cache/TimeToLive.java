/*
 * Holds a start time and a timeout in milliseconds and compares them with the current clock.
 */
package cn.caltelio.cache;

public class TimeToLive {

    private long startTime;
    private long timeout;

    public TimeToLive(long startTime, long timeout) {
        super();
        this.startTime = startTime;
        this.timeout = timeout;
        // A non-positive timeout becomes Long.MAX_VALUE, so the entry in practice never expires.
        if (this.timeout <= 0) {
            this.timeout = Long.MAX_VALUE;
        }
    }

    /**
     * 获取剩余的时间
     */
    public long getRemainingTime() {
        return timeout - (System.currentTimeMillis() - startTime);
    }

    /**
     * Example: start 1000, timeout 500, now 1600 gives 600 elapsed, so it is expired and the
     * remaining time is -100.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - startTime > timeout;
    }
}
