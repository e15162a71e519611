/*
 * Carries the fields of a loan ("lend") event for EventReporter.reportLend. It mirrors CashInfo
 * but sends home and business addresses in place of a bank card number. A non-empty cid becomes
 * the api_code, and the other getters pass through toStringValue, so nulls are sent as empty
 * strings. toString uses the upload's snake_case keys.
 */
package com.ralrovik.wallet;

/**
 * 借款信息
 */
public class LendInfo extends RequestInfo {

    //以下流水信息
    private String cid;                 //用户身份标识
    private String userId;              //用户注册信息表ID
    private String userName;            //用户注册信息表姓名
    private String userNickname;        //用户昵称
    private String recordId;            //支取、借款信息流水ID
    private String cell;                //手机
    private String bizPhone;            //单位电话
    private String mail;                //电子邮箱
    private String homeAddr;            //家庭地址
    private String bizAddr;             //单位地址
    private String name;                //用户姓名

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

    public String getCell() {
        return cell;
    }

    public String getBizPhone() {
        return bizPhone;
    }

    public String getMail() {
        return mail;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public String getBizAddr() {
        return bizAddr;
    }

    /**
     * Returns recordId, which the upload sends under the key "id".
     */
    public String getId() {
        return recordId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "LendInfo{" +
                "cid='" + cid + '\'' +
                ", user_id='" + userId + '\'' +
                ", user_name='" + userName + '\'' +
                ", user_nickname='" + userNickname + '\'' +
                ", id='" + recordId + '\'' +
                ", cell='" + cell + '\'' +
                ", biz_phone='" + bizPhone + '\'' +
                ", mail='" + mail + '\'' +
                ", name='" + name + '\'' +
                ", home_addr='" + homeAddr + '\'' +
                ", biz_addr='" + bizAddr + '\'' +
                '}';
    }
}
