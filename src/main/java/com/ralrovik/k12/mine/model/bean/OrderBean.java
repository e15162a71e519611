package com.ralrovik.k12.mine.model.bean;

/**
 * Status is a raw int, and this class defines no codes for it. Strings stay null and numbers 0
 * until set, and no setter validates its input.
 */
public class OrderBean {

    private String mOrderNo;
    private String mMerchandiseName;
    private String mMerchantName;
    private int mStatus;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    private int quantity;
    private String merchantId;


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
     * Stays null until setPayNo is called.
     */
    private String payNo;

    public String getPayNo() {
        return this.payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }
}
