/*
 * Receives either a LocationBean result or an int error code with text.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.LocationBean;

public interface LocationCallback {
    void onLocationError(int errorCode, String errorInfo);

    void onLocationResult(LocationBean bean);
}
