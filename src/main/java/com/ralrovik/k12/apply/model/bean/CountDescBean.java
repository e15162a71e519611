/*
 * Holds a count with its description text. The count reads 0 and desc reads null until set.
 */
package com.ralrovik.k12.apply.model.bean;

public class CountDescBean {
    private int count;
    private String desc;

    public void setCount(int count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCount() {
        return count;
    }
}
