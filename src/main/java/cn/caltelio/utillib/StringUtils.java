package cn.caltelio.utillib;

public class StringUtils {

    /**
     * True for null, for "" and for text of blanks only.
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }
}
