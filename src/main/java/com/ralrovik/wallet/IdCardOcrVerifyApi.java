/*
 * Reuses everything inherited from IdCardOcrApi except the endpoint, which becomes
 * ocr/idCardVerifyOCR under the token base URL.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.AppConstants;

public class IdCardOcrVerifyApi extends IdCardOcrApi {

    @Override
    protected String getRequestUrl() {
        return AppConstants.userToken + "ocr/idCardVerifyOCR";
    }

}
