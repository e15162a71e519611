/*
 * Carries one message's text, image link, time window, status label, extra data and id as plain
 * strings. Every field is filled through a setter, while only the title and the status label have
 * getters in this class.
 */
package com.ralrovik.k12.login.model.bean;

public class MessageInfo {

    private String title;
    private String content;
    private String imageUrl;
    /**
     * Start and end times stay as strings; no parsing or ordering check happens here.
     */
    private String startTime;
    private String endTime;
    private String statusText;
    private String extra;

    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }
}
