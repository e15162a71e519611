package com.ralrovik.k12.login.model.bean;

import java.io.Serializable;

/**
 * The answer to the "order in progress" check, mapped by Gson from the whole response; content
 * is the JSON text of the order.
 */
public class SubmittingOrderBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
