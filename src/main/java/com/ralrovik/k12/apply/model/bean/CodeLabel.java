/*
 * Pairs a text label with an integer code, set by the two-argument constructor; only the code can
 * be read back.
 */
package com.ralrovik.k12.apply.model.bean;

public class CodeLabel {
    private String label;
    private int code;

    public CodeLabel() {
    }

    public CodeLabel(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public int getCode() {
        return code;

    }
}
