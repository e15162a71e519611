package cn.caltelio.utillib;

public class StringUtils {

    /**
     * True for null, for "" and for text of blanks only.
     */
    public static boolean isNull(String text) {
        return cn.lorreren.android.util.StringUtil.isEmpty(text);
    }
}
