/*
 * Builds the help center page URL by appending a fixed path to AppConstants.channelCode, and
 * separately holds a settable URL string.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.AppConstants;

public class HelpCenterUrl {

    private String mUrl;

    public String getHelpCenterUrl() {
        return AppConstants.channelCode + "help/help-center.html";
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
