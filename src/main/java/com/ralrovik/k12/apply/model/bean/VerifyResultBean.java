/*
 * Result of a verification attempt: result code, retry count, maximum retries, remaining count and
 * an error message.
 */
package com.ralrovik.k12.apply.model.bean;

public class VerifyResultBean {

    /**
     * Every int starts at -1, which tells a field that was never set apart from a real 0. For
     * example, remainingCount 0 means no attempts are left, while -1 means it was never assigned.
     */
    private int result = -1;
    private int retryCount = -1;
    private int maxRetry = -1;
    private int remainingCount = -1;
    private String errorMsg;

    public VerifyResultBean() {
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }


    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRemainingCount() {
        return remainingCount;
    }
}
