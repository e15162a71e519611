/*
 * Pairs a contract number with its contract URL. Both are mutable strings that stay null until
 * their setters run.
 */
package com.ralrovik.k12.apply.model.bean;

public class ContractInfoBean {
    private String contractNo;
    private String contractUrl;

    public String getContractNo() {
        return contractNo;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }
}
