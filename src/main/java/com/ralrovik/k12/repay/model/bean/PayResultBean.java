package com.ralrovik.k12.repay.model.bean;

/**
 * The server's answer to paying an order: its result code and texts.
 */
public class PayResultBean {
    private int payResultCode;
    private String title;
    private String content;

    public void setPayResultCode(int payResultCode) {
        this.payResultCode = payResultCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
