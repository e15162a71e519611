/*
 * Formats Dates as text. formatDateTime runs the shared default-locale formatter while holding a
 * lock on it, because SimpleDateFormat keeps state between calls. formatNow builds a new
 * Locale.CHINA formatter for each pattern.
 */
package cn.caltelio.utillib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String formatDateTime(Date d) {
        synchronized (defaultFormat) {
            return formatDate(d, defaultFormat);
        }
    }

    public static String formatDate(Date d, SimpleDateFormat format) {
        return format.format(d);
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat dateFormatObj = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date();
        return dateFormatObj.format(date);
    }
}
