package com.ralrovik.k12.common.model.helper;

import android.net.Uri;

/**
 * Reads the app's own links, such as mmd://checkLoginStatus or mmd://open?page=MainPage.
 */
public class MmdUrlUtil {

    /**
     * True when url is an mmd: link to the given host (both compared without case).
     */
    public static boolean isMmdUrlForHost(String url, String host) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "mmd".equalsIgnoreCase(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost());
    }
}
