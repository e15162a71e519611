package com.ralrovik.k12.common.model.helper;

/**
 * What an API model tells its caller about one request: onStart when it goes out, onSuccess with
 * the data on code "000", onCodeError with the server's desc on any other code, onCancel when the
 * request did not get through, and onFinish when it has finished.
 */
public interface ResponseCallback<T> {

    default void onStart() {
    }

    void onSuccess(T data, String code);

    void onCodeError(String desc, String code);

    void onCancel();

    void onFinish();

    /**
     * The reply failed its signature check.
     */
    default void onSignError() {
    }
}
