/*
 * Pairs a display label with a code string. Both are plain get and set with no validation, and
 * both are null until set.
 */
package com.ralrovik.k12.mine.model.bean;

public class LabelBean {
    private String label;
    private String code;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
