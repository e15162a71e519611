/*
 * Serializable record of an ID card scan with two sides, "positive" and "negative". Each side has
 * a success flag, a code and a description. Name and idNo are set alongside the positive side in
 * the full constructor. Both flags start false, so a side that was never filled in reads as not
 * successful.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

public class IdCardScanBean implements Serializable {


    private static final long serialVersionUID = -1172752015893395688L;

    private boolean isPositiveSuccess = false;
    private boolean isNegativeSuccess = false;

    private String positiveCode;
    private String positiveDesc;

    private String name;
    private String idNo;

    private String negativeCode;
    private String negativeDesc;

    public IdCardScanBean() {
    }

    /**
     * Parameter order runs positive flag, positive code, positive desc, name, idNo, then negative
     * flag, negative code, negative desc. The six String parameters can be swapped by position
     * without any compile error.
     */
    public IdCardScanBean(boolean isPositiveSuccess, String positiveCode,
                          String positiveDesc, String name, String idNo, boolean isNegativeSuccess,
                          String negativeCode, String negativeDesc) {
        this.isPositiveSuccess = isPositiveSuccess;
        this.positiveCode = positiveCode;
        this.positiveDesc = positiveDesc;
        this.name = name;
        this.idNo = idNo;
        this.isNegativeSuccess = isNegativeSuccess;
        this.negativeCode = negativeCode;
        this.negativeDesc = negativeDesc;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getName() {
        return name;
    }

    public String getNegativeCode() {
        return negativeCode;
    }

    public String getNegativeDesc() {
        return negativeDesc;
    }

    public String getPositiveCode() {
        return positiveCode;
    }

    public String getPositiveDesc() {
        return positiveDesc;
    }

    public boolean isNegativeSuccess() {
        return isNegativeSuccess;
    }

    public boolean isPositiveSuccess() {
        return isPositiveSuccess;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIsNegativeSuccess(boolean isNegativeSuccess) {
        this.isNegativeSuccess = isNegativeSuccess;
    }

    public void setIsPositiveSuccess(boolean isPositiveSuccess) {
        this.isPositiveSuccess = isPositiveSuccess;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNegativeCode(String negativeCode) {
        this.negativeCode = negativeCode;
    }

    public void setNegativeDesc(String negativeDesc) {
        this.negativeDesc = negativeDesc;
    }

    public void setPositiveCode(String positiveCode) {
        this.positiveCode = positiveCode;
    }

    public void setPositiveDesc(String positiveDesc) {
        this.positiveDesc = positiveDesc;
    }

}
