package com.ralrovik.wallet;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True for null, "" and the word "null" (any case, spaces around it ignored), as
     * ValidateUtil.isNull.
     */
    public static boolean isNull(String str) {
        return ValidateUtil.isNull(str);
    }
}
