package com.ralrovik.k12.common.model.helper;

/**
 * A reply read by MmdRequestCallback.parseResponse: its code and the data taken from it.
 */
public class MmdResponse<T> {
    public String code;
    public T data;
}
