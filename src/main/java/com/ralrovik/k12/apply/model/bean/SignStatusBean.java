/*
 * Signing state: a signed flag, an agreed flag, a sign URL and a sign date kept as an unparsed
 * String. The fields have no access modifier, so classes in the same package can read and write
 * them directly without going through the accessors.
 */
package com.ralrovik.k12.apply.model.bean;

public class SignStatusBean {

    boolean signed;
    boolean agreed;
    String signUrl;
    String signDate;

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public boolean isSigned() {
        return signed;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }
}
