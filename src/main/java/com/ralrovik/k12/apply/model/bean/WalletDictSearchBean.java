package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

/**
 * One entry of a dictionary list (education, industry, grade, area, school): its name, its
 * value (the id, as text) and whether it has entries under it.
 */
public class WalletDictSearchBean implements Serializable {
    private String name;
    private String value;
    private String type;
    private boolean hasSub;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public boolean isHasSub() {
        return hasSub;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }
}
