package com.ralrovik.k12.notice.model.bean;

import java.io.Serializable;

/**
 * 公告内容
 */
public class NewsContentBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable across recompiles
     * while the fields stay compatible.
     */
    private static final long serialVersionUID = 6823592834261088505L;

    /**
     * The bean does no validation: every field starts null, and each setter stores whatever it is
     * given.
     */
    private String msgContent;
    private String msgTitle;
    /**
     * The m-prefixed fields are reached through accessors without the prefix, for example
     * getOrderFlag and setOrderNo.
     */
    private String mOrderFlag;
    private String mOrderNo;
    private String url;

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getOrderFlag() {
        return mOrderFlag;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getUrl() {
        return url;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setOrderFlag(String mOrderFlag) {
        this.mOrderFlag = mOrderFlag;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
