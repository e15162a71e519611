package com.ralrovik.k12.repay.model.bean;

import java.io.Serializable;

/**
 * What the payment result screen shows: the outcome, its picture and texts.
 */
public class ResultOfPayBean implements Serializable {
    public static final int PAY_RESULT_STATUS_SUCCESS = 1;
    public static final int PAY_RESULT_STATUS_FAIL = 2;

    private int payResultStatus;
    private int resultImg;
    private String title;
    private String result;
    private String content;
    private String btnContent;

    public int getPayResultStatus() {
        return payResultStatus;
    }

    public int getResultImg() {
        return resultImg;
    }

    public String getTitle() {
        return title;
    }

    public String getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setPayResultStatus(int payResultStatus) {
        this.payResultStatus = payResultStatus;
    }

    public void setResultImg(int resultImg) {
        this.resultImg = resultImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }
}
