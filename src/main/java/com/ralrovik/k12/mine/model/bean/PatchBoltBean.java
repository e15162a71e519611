/*
 * Holds one Serializable entry made of a key, key type, image limit, status, value, tips and
 * reminder text, with plain accessors. The static ints name a pic type and the three status
 * values. The fixed serialVersionUID keeps saved or passed instances readable while the field set
 * changes.
 */
package com.ralrovik.k12.mine.model.bean;

import java.io.Serializable;

public class PatchBoltBean implements Serializable {

    /**
     * These ints are static but not final, so they are not compile-time constants and cannot be
     * used as switch case labels. The pic type shares the value 1 with the fail status.
     */
    public static int PATCH_BOLT_TYPE_PIC = 1;
    public static int PATCH_BOLT_TYPE_STATUS_DEFAULT = 0;
    public static int PATCH_BOLT_TYPE_STATUS_FAIL = 1;
    public static int PATCH_BOLT_TYPE_STATUS_SUCCESS = 2;

    /**
     * Serialization compares this number when it reads an instance back, so changing it makes
     * instances written earlier unreadable.
     */
    private static final long serialVersionUID = -9118898458111519495L;

    private String key;
    private int keyType;
    private int maxImageCount;
    private int patchBlotStatus;//此PatchBlot的状态，0是默认，1是不通过，2是通过

    public int getPatchBlotStatus() {
        return patchBlotStatus;
    }

    public void setPatchBlotStatus(int patchBlotStatus) {
        this.patchBlotStatus = patchBlotStatus;
    }

    private String value;
    private String tips;
    private String reminder;

    public String getKey() {
        return key;
    }

    public int getKeyType() {
        return keyType;
    }

    /**
     * No bound is enforced, and the value is 0 until set.
     */
    public int getMaxImageCount() {
        return maxImageCount;
    }

    public String getReminder() {
        return reminder;
    }

    public String getTips() {
        return tips;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
