package com.ralrovik.k12.repay.model.bean;

import java.io.Serializable;

/**
 * A bound bank card as the card lists show it. itemType 0 is a card row; a row with a null
 * cardId is the "add card" row.
 */
public class WalletBankCardBean implements Serializable {
    private String cardId;
    private String bankNo;
    private String bankName;
    private String bigBankLogoImgUrl;
    private String smallBankLogoImgUrl;
    private String smallBankLogoImgUrlV2;
    private String bankBackgroundImgUrl;
    private String bankCardNo;
    private String bankCardNoNoHidden;
    private String cardType;
    private String name;
    private String idNo;
    private String idNoNoHidden;
    private String phone;
    private int itemType;
    private boolean withhold;
    private int purpose;

    public String getCardId() {
        return cardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBigBankLogoImgUrl() {
        return bigBankLogoImgUrl;
    }

    public String getSmallBankLogoImgUrlV2() {
        return smallBankLogoImgUrlV2;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCardNoNoHidden() {
        return bankCardNoNoHidden;
    }

    public String getCardType() {
        return cardType;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getPhone() {
        return phone;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean getWithhold() {
        return withhold;
    }

    public int getPurpose() {
        return purpose;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBigBankLogoImgUrl(String bigBankLogoImgUrl) {
        this.bigBankLogoImgUrl = bigBankLogoImgUrl;
    }

    public void setSmallBankLogoImgUrl(String smallBankLogoImgUrl) {
        this.smallBankLogoImgUrl = smallBankLogoImgUrl;
    }

    public void setSmallBankLogoImgUrlV2(String smallBankLogoImgUrlV2) {
        this.smallBankLogoImgUrlV2 = smallBankLogoImgUrlV2;
    }

    public void setBankBackgroundImgUrl(String bankBackgroundImgUrl) {
        this.bankBackgroundImgUrl = bankBackgroundImgUrl;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCardNoNoHidden(String bankCardNoNoHidden) {
        this.bankCardNoNoHidden = bankCardNoNoHidden;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdNoNoHidden(String idNoNoHidden) {
        this.idNoNoHidden = idNoNoHidden;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setWithhold(boolean withhold) {
        this.withhold = withhold;
    }

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }
}
