package com.ralrovik.wallet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and the money and phone texts shown on screen.
 */
public class StringUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * True for null, "" and the word "null" (any case, spaces around it ignored), as
     * ValidateUtil.isNull.
     */
    public static boolean isNull(String str) {
        return ValidateUtil.isNull(str);
    }

    /**
     * True when the text has at least one character; blanks count.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * True when the text has something besides blanks.
     */
    public static boolean isValidText(String str) {
        return !cn.lorreren.android.util.StringUtil.isEmpty(str);
    }

    /**
     * True for digits only, e.g. "1500"; false for null, "" and "15.5".
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for an address of the form name@domain.tld.
     */
    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * Hides the middle four digits of an 11-digit phone, e.g. "13812345678" becomes
     * "138****5678"; any other text is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * A yuan amount with thousands separators and two decimals, e.g. 1234.5 becomes "1,234.50".
     */
    public static String formatAmount(double yuan) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.CHINA)).format(yuan);
    }

    /**
     * An amount in fen (cents) as yuan, e.g. 102500 becomes "1,025.00".
     */
    public static String formatAmount(int fen) {
        return formatAmount(fen / 100.0);
    }
}
