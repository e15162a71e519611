package com.ralrovik.k12.repay.model.bean;

/**
 * One row of the repayment list: an order's title row (itemType 0), one of its terms (1) or its
 * early-clearing row (2). Amounts are in the server's unit (fen); type 2 marks an overdue term.
 */
public class RepayItem {
    private boolean selected;
    private int itemType;
    private int type;
    private String orderNo;
    private String baseOrderNo;
    private String orderSource;
    private String merchantName;
    private String productName;
    private String merchantHeadUrl;
    private int term;
    private int totalTerms;
    private String backgroundColor;
    private int principalBalance;
    private int interest;
    private int penalty;
    private int days;
    private int clearFee;
    private boolean clearFeeFree;
    private int clearTotalAmt;

    public boolean isSelected() {
        return selected;
    }

    public int getItemType() {
        return itemType;
    }

    public int getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderId() {
        return baseOrderNo;
    }

    public String getProductId() {
        return orderSource;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getProductName() {
        return productName;
    }

    public String getMerchantImgUrl() {
        return merchantHeadUrl;
    }

    public int getCurrentStage() {
        return term;
    }

    public int getTotalStages() {
        return totalTerms;
    }

    public String getColor() {
        return backgroundColor;
    }

    public int getPrincipal() {
        return principalBalance;
    }

    public int getFee() {
        return interest;
    }

    public int getOverdueInterest() {
        return penalty;
    }

    public int getDays() {
        return days;
    }

    public int getClearEarlyFee() {
        return clearFee;
    }

    public int getOrderTotalAmount() {
        return clearTotalAmt;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setBaseOrderNo(String baseOrderNo) {
        this.baseOrderNo = baseOrderNo;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMerchantHeadUrl(String merchantHeadUrl) {
        this.merchantHeadUrl = merchantHeadUrl;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setTotalTerms(int totalTerms) {
        this.totalTerms = totalTerms;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPrincipalBalance(int principalBalance) {
        this.principalBalance = principalBalance;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setClearFee(int clearFee) {
        this.clearFee = clearFee;
    }

    public void setClearFeeFree(boolean clearFeeFree) {
        this.clearFeeFree = clearFeeFree;
    }

    public void setClearTotalAmt(int clearTotalAmt) {
        this.clearTotalAmt = clearTotalAmt;
    }
}
