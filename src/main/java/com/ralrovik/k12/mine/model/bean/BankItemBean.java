/*
 * Holds a bank name, code, account and item type with plain accessors. The fields have package
 * access, so other classes in this package can read and write them without the setters.
 */
package com.ralrovik.k12.mine.model.bean;

public class BankItemBean {

    String bankName;
    /**
     * No range check is made, and the value is 0 until set.
     */
    int itemType;
    String bankCode;
    String bankAccount;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
