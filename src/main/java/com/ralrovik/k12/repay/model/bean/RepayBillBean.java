package com.ralrovik.k12.repay.model.bean;

import java.util.List;

/**
 * A repay order as the server creates it: its number, amount and the repay types it accepts.
 */
public class RepayBillBean {
    private String repayOrderNo;
    private int amount;
    private List<Integer> repayTypeList;
    private int orderId;
    private String productId;

    public String getRepayOrderNo() {
        return repayOrderNo;
    }

    public int getAmount() {
        return amount;
    }

    public List<Integer> getRepayTypeList() {
        return repayTypeList;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setRepayOrderNo(String repayOrderNo) {
        this.repayOrderNo = repayOrderNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRepayTypeList(List<Integer> repayTypeList) {
        this.repayTypeList = repayTypeList;
    }
}
