/*
 * Serializable record of one news message: the ids, send time, click type and status are held as
 * strings, alongside a NewsContentBean with the title, body and url. Two instances are equal when
 * their msgId strings are equal.
 */
package com.ralrovik.k12.notice.model.bean;

import java.io.Serializable;

public class NewsMsgBean implements Serializable {

    private static final long serialVersionUID = -7136466050730170013L;

    /**
     * These are int read-state values, while msgStatus is a String, so nothing in this class
     * compares the two.
     */
    public static final int FLAG_MSG_UNREAD = 0;

    public static final int FLAG_MSG_HAS_READ = 1;

    private String msgId;
    private String appId;
    private String sentTime;
    private String clickType;
    private String msgStatus;
    private NewsContentBean contentBean;

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at msgId, and the getClass check keeps a subclass instance from
        // equalling this class.
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            final NewsMsgBean newsMsg = (NewsMsgBean) obj;
            return msgId.equals(newsMsg.getMsgId());
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getClickType() {
        return clickType;
    }

    public NewsContentBean getContentBean() {
        return contentBean;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getSentTime() {
        return sentTime;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with the msgId equality, because equal objects must share a hash.
        // Every instance lands in the same bucket, so hash-based lookups fall back to comparing
        // msgId with equals one entry at a time.
        return 1;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setContentBean(NewsContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }


}
