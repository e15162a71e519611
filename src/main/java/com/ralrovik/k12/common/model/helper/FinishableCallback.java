package com.ralrovik.k12.common.model.helper;

/**
 * A ResponseCallback whose caller must also handle a reply that failed its signature check.
 */
public interface FinishableCallback<T> extends ResponseCallback<T> {

    @Override
    void onSignError();
}
