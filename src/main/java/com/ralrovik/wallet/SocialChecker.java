package com.ralrovik.wallet;

public class SocialChecker {

    /**
     * Passes the tag "check_social" as is to HttpManager.cancelTag.
     */
    public void cancelCheckSocialRequest() {
        cn.caltelio.okhttp.HttpManager.cancelTag("check_social");
    }
}
