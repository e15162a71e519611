package com.ralrovik.k12.notice.model.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message of the message list. status 0 is unread. Serializable, since the list is cached.
 */
public class NewsBean implements Serializable {
    private int id;
    private int status;
    private String channel;
    private String title;
    private String content;
    private String url;
    private String createTime;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The creation time as shown in the list: a time in milliseconds is written as
     * "yyyy-MM-dd HH:mm", any other text is shown as the server sent it.
     */
    public String getFormatTime() {
        if (createTime != null && createTime.matches("\\d+")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(createTime)));
        }
        return createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
