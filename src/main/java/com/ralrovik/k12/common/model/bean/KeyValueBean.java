/*
 * Mutable pair of strings whose package-private fields can also be set directly by classes in this
 * package.
 */
package com.ralrovik.k12.common.model.bean;

/**
 * @Description 键值对
 */
public class KeyValueBean {
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
