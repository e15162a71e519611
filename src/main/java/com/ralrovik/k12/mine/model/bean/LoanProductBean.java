/*
 * Holds one loan product: its ids and texts, amount and term limits, four rate values, a status
 * code, and lists of repayment plans, statuses and selectable items. Every setter stores its value
 * unchecked, and the list getters return the stored reference. The only derived value is
 * isStatusOk, which tests the status code.
 */
package com.ralrovik.k12.mine.model.bean;

import java.util.List;

public class LoanProductBean {

    private String productId;
    private String startDate;
    private String endDate;
    private String payDate;
    private String channel;
    private String category;
    private String subTitle;
    private String icon;
    /**
     * This is read both raw through getStatusCode and through isStatusOk; it is 0 until set.
     */
    private int statusCode;
    private String productName;
    private String detailUrl;
    private String logo;
    private String remark;
    /**
     * No check ties the minimum to the maximum, so the bean accepts a minAmount larger than
     * maxAmount.
     */
    private int minAmount;
    private int maxAmount;
    /**
     * Same as the amounts: the bounds are stored independently, and neither is compared against
     * term.
     */
    private int minTerm;
    private int maxTerm;
    private int rateType;
    private int term;
    private String extraDesc;
    private String merchantName;
    /**
     * These rates are stored as given doubles with no range check, and each defaults to 0.0.
     */
    private double penaltyRate;
    private double interestRate;
    private double serviceRate;
    private double feeRate;
    private String merchantClType;
    /**
     * These three lists are null until set, so callers must handle null as well as empty.
     */
    private List<RepayPlanBean> repayPlans;
    private List<RepayStatusBean> statusList;
    private List<SelectableItem> selectableItems;
    /**
     * This is an int like the amount bounds, so fractional values cannot be stored here.
     */
    private int termAmt;

    public void setStatusList(List<RepayStatusBean> statusList) {
        this.statusList = statusList;
    }

    public void setSelectableItems(List<SelectableItem> selectableItems) {
        this.selectableItems = selectableItems;
    }

    public int getTerm() {
        return term;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns true only when statusCode equals 1021 exactly. Any other code, including the default
     * 0 of an unset bean, gives false.
     */
    public boolean isStatusOk() {
        return statusCode == 1021;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinTerm(int minTerm) {
        this.minTerm = minTerm;
    }

    public void setMaxTerm(int maxTerm) {
        this.maxTerm = maxTerm;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }


    public void setTerm(int term) {
        this.term = term;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPenaltyRate(double penaltyRate) {
        this.penaltyRate = penaltyRate;
    }

    public double getPenaltyRate() {
        return penaltyRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public double getFeeRate() {
        return feeRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getInterestRate() {
        return interestRate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<RepayPlanBean> getRepayPlans() {
        return repayPlans;
    }

    /**
     * Returns the stored list reference, which is null until setStatusList is called.
     */
    public List<RepayStatusBean> getStatusList() {
        return statusList;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getProductName() {
        return productName;
    }

    public int getTermAmt() {
        return termAmt;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setMerchantClType(String merchantClType) {
        this.merchantClType = merchantClType;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setTermAmt(int termAmt) {
        this.termAmt = termAmt;
    }

    public void setRepayPlans(List<RepayPlanBean> repayPlans) {
        this.repayPlans = repayPlans;
    }
}
