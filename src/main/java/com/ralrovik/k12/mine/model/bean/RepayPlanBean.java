/*
 * Holds one installment of a repayment plan, with two derived views: a term label and a repaid
 * flag. Several getters read fields with other names: getTermDesc returns dueDate, getTotalAmount
 * returns principal, getFee returns interest, getCapital returns fee and getPenalty returns
 * serviceFee.
 */
package com.ralrovik.k12.mine.model.bean;

public class RepayPlanBean {
    private int term;
    private String dueDate;
    private double principal;
    private double interest;
    private double fee;
    private double serviceFee;
    /**
     * This field is read only through isRepaid.
     */
    private int repayStatus;
    private int periodCount;

    public String getTermDesc() {
        return dueDate;
    }

    /**
     * termName
     *
     * @return string
     */
    public String getTermName() {
        // Formats the installment number over the count. For example, term 3 and periodCount 12
        // give "3/12期", and unset fields give "0/0期".
        return String.format("%1$s/%2$s期", term, periodCount);
    }

    /**
     * Only a status of 2 counts as repaid, so the default 0 reads as not repaid.
     */
    public boolean isRepaid() {
        return repayStatus == 2;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public double getTotalAmount() {
        return principal;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public double getFee() {
        return interest;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getCapital() {
        return fee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getPenalty() {
        return serviceFee;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }
}
