/*
 * Date helpers. isAdult compares today's year, then month, then day of month with the given date
 * to decide whether 18 full years have passed. formatDate renders a date as year-month-day text.
 */
package com.ralrovik.wallet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static boolean isAdult(Date date) {
        boolean flag = true;
        Date curDate = new Date(System.currentTimeMillis());
        if (curDate.getYear() - 18 > date.getYear()) {

        } else if (curDate.getYear() - 18 == date.getYear()) {
            if (curDate.getMonth() > date.getMonth()) {

            } else if (curDate.getMonth() == date.getMonth()) {
                // With the year 18 back and the same month, the day must be reached, so the 18th
                // birthday itself counts as adult.
                if (curDate.getDate() >= date.getDate()) {

                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }


    public static String formatDate(Date date) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return ft.format(date);
    }
}
