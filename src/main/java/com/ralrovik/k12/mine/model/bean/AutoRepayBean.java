/*
 * Carries the details for an auto-repay setup: mobile, name, and the bank card number and ID
 * number, each of the last two stored twice as a plain field and a NoHidden field. All accessors
 * are plain get and set with no checks. Because no serialVersionUID is declared, Java computes one
 * from the class shape, so adding or removing fields changes the serialized form.
 */
package com.ralrovik.k12.mine.model.bean;

import java.io.Serializable;

public class AutoRepayBean implements Serializable {
    private String bankCardNo;
    private String bankCardNoNoHidden;
    private String idNo;
    private String idNoNoHidden;
    private String mobile;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCardNoNoHidden() {
        return bankCardNoNoHidden;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdNoNoHidden() {
        return idNoNoHidden;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Declared after the getters; like every other field, it stays null until its setter runs.
     */
    private String name;

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCardNoNoHidden(String bankCardNoNoHidden) {
        this.bankCardNoNoHidden = bankCardNoNoHidden;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdNoNoHidden(String idNoNoHidden) {
        this.idNoNoHidden = idNoNoHidden;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
