package com.ralrovik.k12.repay.model.bean;

/**
 * The serial numbers of a repayment whose SMS code was sent; confirming the repayment sends them
 * back.
 */
public class RepayTransactionBean {
    private String upsTransNum;
    private String transOrderNo;

    public RepayTransactionBean(String upsTransNum, String transOrderNo) {
        this.upsTransNum = upsTransNum;
        this.transOrderNo = transOrderNo;
    }

    public String getUpsTransNum() {
        return upsTransNum;
    }

    public String getTransOrderNo() {
        return transOrderNo;
    }
}
