/*
 * Describes one choosable option by its name, code, description, remark, selection flag, sort
 * order and count. Each is written through its own setter with no validation.
 */
package com.ralrovik.k12.mine.model.bean;

public class SelectableItem {

    private String name;
    private String code;
    private String desc;
    private String remark;
    /**
     * This is false until setSelected(true) is called, and nothing here keeps selections exclusive
     * across items.
     */
    private boolean selected;

    /**
     * Both ints are 0 until set, and no ordering is applied by this class.
     */
    private int sortOrder;
    private int count;


    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
