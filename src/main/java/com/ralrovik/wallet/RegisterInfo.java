/*
 * Carries the identity fields of a register event. reportRegister sends cid as api_code when it is
 * non-empty, and sends the user ID, name and nickname with empty strings in place of nulls, under
 * event "register".
 */
package com.ralrovik.wallet;

/**
 * 注册信息
 */
public class RegisterInfo extends RequestInfo {


    //以下流水信息
    private String cid;                 //用户身份标识
    private String userId;              //用户注册信息表ID
    private String userName;            //用户注册信息表姓名
    private String userNickname;        //用户昵称


    public String getCid() {
        return cid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    @Override
    public String toString() {
        return "RegisterInfo{" +
                "cid='" + cid + '\'' +
                ", user_id='" + userId + '\'' +
                ", user_name='" + userName + '\'' +
                ", user_nickname='" + userNickname + '\'' +
                '}';
    }
}
