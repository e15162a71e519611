package com.ralrovik.wallet;

public class ApplicantInfo {
    private String idNo;
    private String name;
    private int status;
    private int type;

    /**
     * A new applicant starts with status -1 and type 1, and keeps them until the setters replace
     * them.
     */
    public ApplicantInfo() {
        this.status = -1;
        this.type = 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public String getName() {
        return this.name;
    }

    public int getStatus() {
        return this.status;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }
}
