package com.ralrovik.k12.common.model.bean;

/**
 * 会话数据
 */
public class UserSession {
    // 是否登录
    private boolean loggedIn = true;
    // 用于远程服务调用的鉴权
    private String accessToken;
    // 登录用的手机号
    private String phone;
    // 用户的userId
    private String userId;
    // 用户昵称
    private String nickname;
    // 用户的头像url
    private String avatarUrl;
    // 用户的电子邮件
    private String email;
    // 时间戳
    private long timestamp;


    /**
     * A new session reports isLoggedIn() as true before any token is set. Use hasAccessToken where
     * a token is actually required.
     */
    public UserSession() {
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Only a null token counts as absent. Its content is not checked.
     */
    public boolean hasAccessToken(){
        return getAccessToken() != null;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email){
        this.email = email;
    }

    /**
     * Resets the token, user fields and timestamp. phone and loggedIn keep their current values.
     */
    public void clear() {
        this.accessToken = null;
        this.userId = null;
        this.timestamp = 0;
        this.nickname = null;
        this.avatarUrl = null;
        this.email = null;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
