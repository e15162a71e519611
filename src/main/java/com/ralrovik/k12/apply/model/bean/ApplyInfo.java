/*
 * Holds the state of one application form: a name, lower and upper limits, the current step and
 * status, paging values, contact and company details, a selected index and a flag for showing a
 * contact picker. Every member is a plain getter or setter with no checks. Callers fill it through
 * the setters and read back the values that have getters. The one static field is shared by every
 * instance rather than stored per object.
 */
package com.ralrovik.k12.apply.model.bean;

public class ApplyInfo {
    private String name;
    private int maxLimit;
    private int minLimit;
    private int currentStep;
    private int status;
    private int pageIndex;
    private int pageSize;
    private String contactPhone;
    private String contactName;
    private String relationship;
    private String companyName;
    private String companyPhone;

    public int getMaxLimit() {
        return maxLimit;
    }

    public int getMinLimit() {
        return minLimit;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public boolean isShowSelectContact() {
        return isShowSelectContact;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Defaults to false until setShowSelectContact is called, so a new instance reports the picker
     * as hidden.
     */
    private boolean isShowSelectContact;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setShowSelectContact(boolean showSelectContact) {
        isShowSelectContact = showSelectContact;
    }

    /**
     * Starts at -1 rather than the int default of 0, so a fresh instance can be told apart from
     * one where index 0 was set.
     */
    private int selectedIndex = -1;
    /**
     * Static and not final: there is one value for the whole process, shared by every instance,
     * and any code can overwrite it.
     */
    public static int defaultValue = 0;

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }


    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
