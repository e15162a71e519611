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
    /**
     * Appended last in RequestSigner.signParams, so the signer and the verifier must hold the same
     * value.
     */
    public static String signSalt = "";


}// end class
