/*
 * Holds the tokens and identifiers for a logged-in user as a plain bean: each field is a private
 * value with a getter and a setter, and nothing is validated or derived.
 */
package com.ralrovik.k12.login.model.bean;

public class LoginToken {

    private String openId;
    private String refreshToken;
    private String userId;
    private String sessionId;

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String accessToken;
    /**
     * Stored exactly as passed to setExpiresAt, with no unit conversion or clock check here. It
     * stays 0 until set.
     */
    private long expiresAt;

    public String getAccessToken() {
        return accessToken;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
