/*
 * Holds one order: its number, merchandise and merchant names, an int status with a text
 * description, an int amount and a merchant head URL. Every member is a plain field with a getter
 * and a setter, and no value is checked or derived.
 */
package com.ralrovik.k12.mine.model.bean;

public class OrderBean {

    private String mOrderNo;
    private String mMerchandiseName;
    private String mMerchantName;
    /**
     * The numeric status is kept apart from statusDesc, and nothing here keeps the two consistent.
     */
    private int mStatus;

    /**
     * The amount field is declared further down, and it is 0 until setAmount is called.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    private int amount;
    private String statusDesc;


    public String getMerchandiseName() {
        return mMerchandiseName;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setMerchandiseName(String name) {
        this.mMerchandiseName = name;
    }

    public void setMerchantName(String name) {
        this.mMerchantName = name;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Stays null until setMerchantHeadUrl is called.
     */
    private String merchantHeadUrl;

    public String getMerchantHeadUrl() {
        return this.merchantHeadUrl;
    }

    public void setMerchantHeadUrl(String merchantHeadUrl) {
        this.merchantHeadUrl = merchantHeadUrl;
    }
}
