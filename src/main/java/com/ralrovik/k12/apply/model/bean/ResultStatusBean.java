/*
 * Serializable description of a result screen: title, status image resource id, status text,
 * button text and type, reason text with its H5 URL, and a tip text. The seven-argument
 * constructor sets every field except statusTipDesc, which stays null until setStatusTipDesc is
 * called.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

public class ResultStatusBean implements Serializable {

    private static final long serialVersionUID = 9202136177055725618L;

    private String titleDesc;
    /**
     * Android resource ids are generated per build, so a serialized value is only meaningful
     * within the same build of the app.
     */
    private int statusImageResId;
    private String statusDesc;
    private String buttonDesc;
    /**
     * Starts at 0 unless given through the constructor or setter.
     */
    private int buttonType;
    private String reasonDesc;
    private String reasonH5Url;
    private String statusTipDesc;

    public ResultStatusBean() {
    }

    /**
     * Arguments run title, image id, status text, button text, button type, reason text, reason
     * URL. Four of these are Strings that can be swapped by position without error.
     */
    public ResultStatusBean(String titleDesc, int statusImageResId, String statusDesc, String buttonDesc, int buttonType, String reasonDesc, String reasonH5Url) {
        this.titleDesc = titleDesc;
        this.statusImageResId = statusImageResId;
        this.statusDesc = statusDesc;
        this.buttonDesc = buttonDesc;
        this.buttonType = buttonType;
        this.reasonDesc = reasonDesc;
        this.reasonH5Url = reasonH5Url;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getReasonH5Url() {
        return reasonH5Url;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getStatusImageResId() {
        return statusImageResId;
    }

    public String getStatusTipDesc() {
        return statusTipDesc;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public void setReasonH5Url(String reasonH5Url) {
        this.reasonH5Url = reasonH5Url;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setStatusImageResId(int statusImageResId) {
        this.statusImageResId = statusImageResId;
    }

    public void setStatusTipDesc(String statusTipDesc) {
        this.statusTipDesc = statusTipDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

}
