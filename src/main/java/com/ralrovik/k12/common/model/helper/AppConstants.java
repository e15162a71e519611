package com.ralrovik.k12.common.model.helper;

/**
 * Process-wide mutable values held in non-final static fields, so any class can overwrite them.
 */
public class AppConstants {

    public static String userToken = "";
    public static String userId = "";
    public static String phoneNumber = "";
    public static String deviceId = "";
    public static String channelCode = "";
    public static String appVersion = "";
    public static String clientSecret = "";
    public static String sessionKey = "";
    public static String mockBaseUrl =" http://192.168.10.40:8080/mockjsdata/35/";
    public static String BASE_URL = "";
    public static String CARD_API_URL = "";
    public static String REPAY_API_URL = "";
    public static String WEB_BASE_URL = "";
    public static String cmsHost = "";
    /**
     * Appended last in RequestSigner.signParams, so the signer and the verifier must hold the same
     * value.
     */
    public static String signSalt = "";

    /**
     * Points every field that requests and web pages put in front of their paths at baseUrl
     * (ending in "/"); the app calls it at start with the api_base_url resource.
     */
    public static void setBaseUrl(String baseUrl) {
        userToken = baseUrl;
        userId = baseUrl;
        sessionKey = baseUrl;
        clientSecret = baseUrl;
        phoneNumber = baseUrl;
        channelCode = baseUrl;
        BASE_URL = baseUrl;
        CARD_API_URL = baseUrl;
        REPAY_API_URL = baseUrl;
        WEB_BASE_URL = baseUrl;
        cmsHost = baseUrl;
    }


}// end class
