/*
 * Holds a certificate type, a name and an ID number. These are assigned only through the
 * three-argument constructor; the no-argument constructor leaves certType 0 and both strings null.
 */
package com.ralrovik.k12.apply.model.bean;

public class IdentityBean {
    private int certType;
    private String name;
    private String idNo;

    public IdentityBean() {
    }

    public IdentityBean(int certType, String name, String idNo) {
        this.certType = certType;
        this.name = name;
        this.idNo = idNo;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getName() {
        return name;
    }



}
