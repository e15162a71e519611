/*
 * Serializable description of one installment option: two rates kept as strings, the number of
 * terms, the principal and an extra text, each with a plain getter and setter.
 */
package com.ralrovik.k12.common.model.bean;

import java.io.Serializable;

public class StageInfoBean implements Serializable{

    /**
     * Fixed so Java serialization accepts earlier serialized forms as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7823861024808111182L;
    /**
     * 期数对应的年化利率
     */
    private String productApr;
    /**
     * 年化咨询费
     */
    private String productLoanFeeApr;
    /**
     * 期数
     */
    private int termAmt;
    /**
     * 订单本金数额
     */
    private int value;
    /**
     * 该期费用说明
     */
    private String extraDesc;

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getProductApr() {
        return productApr;
    }

    public String getProductLoanFeeApr() {
        return productLoanFeeApr;
    }

    public int getTermAmt() {
        return termAmt;
    }

    /**
     * Principal as a whole int; this class does no rounding or conversion.
     */
    public int getValue() {
        return value;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setProductApr(String productApr) {
        this.productApr = productApr;
    }

    public void setProductLoanFeeApr(String productLoanFeeApr) {
        this.productLoanFeeApr = productLoanFeeApr;
    }

    public void setTermAmt(int termAmt) {
        this.termAmt = termAmt;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
