/*
 * Describes one order as a plain bean: product and merchant names, count, money amounts, payment
 * link and channel, bank and order number. Setters store values as given; the class computes
 * nothing and enforces no link between fields. Some fields have both accessors, while subject,
 * channel, bank name, product type and refund amount have only a setter.
 */
package com.ralrovik.k12.login.model.bean;

public class OrderInfo {

    /**
     * Status and type are raw ints with no constants or range check in this class, and both
     * default to 0.
     */
    private int status;
    private String remark;
    private int type;
    private String desc;
    private String productName;
    private String merchantName;
    private int count;
    /**
     * Amount, discount, paid amount and refund amount are independent doubles. For example,
     * setting amount to 100 and discount to 10 leaves paidAmount at 0 until setPaidAmount is
     * called.
     */
    private double amount;
    private String subject;
    private String payUrl;
    private String productType;
    private double discount;
    private double paidAmount;
    private String bankName;
    private String orderNo;
    private String channel;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getDesc() {
        return desc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    /**
     * Declared after the method that assigns it. Java field access does not depend on declaration
     * order, so setRefundAmount still compiles against it.
     */
    private double refundAmount;



}
