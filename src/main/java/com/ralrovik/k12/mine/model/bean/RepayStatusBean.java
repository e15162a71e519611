/*
 * Holds one status entry of a loan product, made of a numeric code, a description and a reason.
 * All are plain get and set with no checks.
 */
package com.ralrovik.k12.mine.model.bean;

public class RepayStatusBean {
    private String reason;
    /**
     * This code is 0 until set, and nothing links it to statusDesc.
     */
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    private String statusDesc;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }


}
