/*
 * Mutable holder for the parameters of one application: loan number, contract URL, application id,
 * product id and name, installment count and merchant id. It is filled and read through plain
 * getters and setters with no validation, and the strings stay null until set.
 */
package com.ralrovik.k12.apply.model.bean;

public class ApplyParamBean {

    private String loanNo;
    private String contractUrl;
    private String appId;   //申请id
    private String productId;
    private String productName;
    /**
     * An int, so a bean whose count was never set reads 0 installments rather than null.
     */
    private int installmentNum;
    private String merchantId;

    public ApplyParamBean() {

    }

    public String getProductId() {
        return productId;
    }

    public void setInstallmentNum(int installmentNum) {
        this.installmentNum = installmentNum;
    }

    public String getProductName() {
        return productName;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getInstallmentNum() {
        return installmentNum;
    }

    public String getAppId() {
        return appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
