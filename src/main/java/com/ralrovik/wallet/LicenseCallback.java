/*
 * LicenseTask calls onStart before authorizing and onResult with the Boolean outcome.
 */
package com.ralrovik.wallet;

public interface LicenseCallback {
    void onStart();

    void onResult(Boolean success);
}
