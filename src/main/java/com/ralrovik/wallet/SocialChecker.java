package com.ralrovik.wallet;

public class SocialChecker {

    /**
     * Passes the tag "check_social" as is to cn.caltelio.okhttp.a.d.
     */
    public void cancelCheckSocialRequest() {
        cn.caltelio.okhttp.a.d("check_social");
    }
}
