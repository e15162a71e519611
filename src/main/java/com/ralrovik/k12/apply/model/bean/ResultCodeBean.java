/*
 * Read-only pair of code and content strings, exposed only through getters.
 */
package com.ralrovik.k12.apply.model.bean;

public class ResultCodeBean {
    private String code;
    private String content;


    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }



}
