package com.ralrovik.k12.common.model.bean;

import android.text.TextUtils;

import com.ralrovik.k12.login.model.bean.LoginToken;

/**
 * 会话数据. The one current-user object of UserManager: it adds the login's tokens and ids
 * (LoginToken) to the user fields, and is what SessionDatabase saves and restores.
 */
public class UserSession extends LoginToken {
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

    // MainActivity is alive between its onCreate and onDestroy
    private boolean appActive;

    /**
     * Logged in means the session holds a non-empty access token.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * The tabs behind the login (wallet, mine) only take the highlight when logged in.
     */
    public boolean canSwitchTab() {
        return isLogin();
    }

    public void setAppActive(boolean appActive) {
        this.appActive = appActive;
    }

    public boolean isAppLaunched() {
        return appActive;
    }

    public String getNickName() {
        return nickname;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.avatarUrl = headImgUrl;
    }

}
