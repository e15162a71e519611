/*
 * Pairs a string value with a string type tag. The fields are package-private, so same-package
 * code can reach them directly.
 */
package com.ralrovik.k12.apply.model.bean;

public class TypedValueBean {
    String value;
    String type;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
