package cn.caltelio.utillib;

public class CharChecker {

    /**
     * True when the text holds a character that is neither a letter (Chinese included) nor a
     * digit, such as punctuation, symbols or spaces.
     */
    public static boolean isSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
