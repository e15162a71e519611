package com.ralrovik.wallet;

/**
 * Checks of the card-binding form's fields.
 */
public class CheckUtil {

    public static boolean isNull(String str) {
        return ValidateUtil.isNull(str);
    }

    /**
     * A real name: 2 to 20 Chinese characters, middle dots allowed.
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5\\u00b7\\u2022]{2,20}$");
    }

    /**
     * An SMS code: at least 4 characters.
     */
    public static boolean isValidCode(String code) {
        return !isNull(code) && code.length() >= 4;
    }
}
